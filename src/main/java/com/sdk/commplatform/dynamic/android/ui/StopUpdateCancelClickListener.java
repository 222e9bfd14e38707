/*
 * Dismisses the stop prompt and nothing more, so the download and the update screen carry on.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Keeps downloading: only closes the dialog.
 */
class StopUpdateCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    StopUpdateCancelClickListener(UpdateActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
