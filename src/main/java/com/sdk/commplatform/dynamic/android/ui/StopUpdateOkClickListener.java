/*
 * Confirms stopping: dismisses the dialog, stops the download service, clears the downloading
 * flag, reports cancellation unless the screen was opened from settings, and finishes the update
 * screen.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Stops the download and closes the prompt.
 */
class StopUpdateOkClickListener implements View.OnClickListener {
    final UpdateActivity activity;
    final Dialog dialog;

    StopUpdateOkClickListener(UpdateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.downloadService.stopDownload();
        // Cleared so the activity's flag matches the stopped service.
        activity.isDownloading = false;
        if (!activity.isFromSetting) {
            activity.notifyUpdateCancel();
        }
        activity.that.finish();
    }
}
