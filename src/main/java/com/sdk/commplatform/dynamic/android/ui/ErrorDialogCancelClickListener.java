/*
 * Closes the prompt, reports the cancelled update only when the update screen was not opened from
 * settings, then finishes the update screen.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Declines the full-package retry and closes the prompt.
 */
class ErrorDialogCancelClickListener implements View.OnClickListener {
    final UpdateActivity activity;
    final Dialog dialog;

    ErrorDialogCancelClickListener(UpdateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (!activity.isFromSetting) {
            activity.notifyUpdateCancel();
        }
        // Finishing comes last, so the cancel notice goes out before the screen closes.
        activity.that.finish();
    }
}
