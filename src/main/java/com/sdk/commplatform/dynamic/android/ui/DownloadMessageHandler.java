/*
 * Turns messages from DownloadService into changes on the update screen: the progress bar, the
 * downloaded-size text, error dialogs and closing the screen. It writes straight into the
 * activity's package-private fields. The isDownloading flag it keeps decides how the back key
 * behaves. It runs on the Looper that UpdateActivity's handler field was created on.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Handler;
import android.os.Message;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.java.log.Logger;

class DownloadMessageHandler extends Handler {
    final UpdateActivity activity;

    DownloadMessageHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // download finished
            case DownloadService.DOWNLOAD_COMPLETE: {
                activity.isDownloading = false;
                activity.progressBar.setProgress(100);
                // The total size text is used for both placeholders, so the label reads complete.
                activity.downloadSizeView.setText(activity.dynamicContext.getString(
                        R.string.tv_update_process_tip, activity.totalSizeText, activity.totalSizeText));
                break;
            }
            // download progress, msg.obj is the percentage
            case DownloadService.DOWNLOAD_PROCESS: {
                activity.isDownloading = true;
                int progress = (Integer) msg.obj;
                // msg.obj is a percentage of packageSize. For example, with packageSize 2048 and
                // progress 50 this gives 1024, which formatSize shows as 1.0 in the MB unit.
                String size = activity.formatSize((float) ((activity.packageSize * progress) / 100.0));
                Logger.i("UpdateActivity", "download Porcess: " + progress);
                Logger.i("UpdateActivity", "download size: " + size);
                activity.progressBar.setProgress(progress);
                activity.downloadSizeView.setText(activity.dynamicContext.getString(
                        R.string.tv_update_process_tip, size, activity.totalSizeText));
                break;
            }
            case DownloadService.DOWNLOAD_PATCH_SUCCESS_HASH_ERROR: {
                // A patch hash error matters only while a patch is being used. The dialog opened
                // with true offers to switch to the full package.
                if (!activity.isFullUpdate) {
                    activity.showUpdateErrorDialog(true);
                    Logger.i("UpdateActivity", "DOWNLOAD_SUCCESS_HASH_ERROR");
                }
                break;
            }
            case DownloadService.DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR: {
                // Passing false shows the invalid-package message with only an OK button.
                activity.showUpdateErrorDialog(false);
                Logger.i("UpdateActivity", "DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR");
                break;
            }
            case DownloadService.DOWNLOAD_AND_INSTALL: {
                // Reports the cancel through the SDK callback before the proxy activity is closed.
                activity.notifyUpdateCancel();
                activity.that.finish();
                break;
            }
            default:
                break;
        }
    }
}
