/*
 * Starts the update download when the user confirms. It switches the screen to its download view,
 * starts the patch or full download already chosen, then saves the check-on-start choice.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    ConfirmDownloadClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDownloadingState();
        activity.startDownload(activity.isFullUpdate);
        activity.saveCheckUpdateState();
    }
}
