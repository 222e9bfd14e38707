/*
 * Handles the cancel button: saves the checkbox choice, closes the proxy activity and reports the
 * cancel unless the screen was opened from settings.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    ExitClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCheckUpdateState();
        activity.that.finish();
        if (!activity.isFromSetting) {
            activity.notifyUpdateCancel();
        }
    }
}
