/*
 * Handles OK in the update-error dialog. After a failed patch it switches to downloading the full
 * package. Otherwise it only dismisses the dialog.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Dialog;
import android.view.View;

class ErrorDialogOkClickListener implements View.OnClickListener {
    final UpdateActivity activity;
    final boolean isConfirmed;
    final Dialog dialog;

    ErrorDialogOkClickListener(UpdateActivity activity, boolean isConfirmed, Dialog dialog) {
        this.activity = activity;
        this.isConfirmed = isConfirmed;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isConfirmed) {
            dialog.dismiss();
            // packageSize and totalSizeText have to change before the download view is shown.
            // showDownloadingState and the progress messages read them.
            activity.packageSize = activity.updateInfo.getAppSize();
            activity.totalSizeText = activity.formatSize(activity.updateInfo.getAppSize());
            activity.showDownloadingState();
            activity.startDownload(true);
        } else {
            dialog.dismiss();
        }
    }
}
