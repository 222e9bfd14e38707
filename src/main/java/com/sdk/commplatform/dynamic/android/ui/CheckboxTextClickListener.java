package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

/**
 * A click on the text next to the checkbox toggles the checkbox.
 */
class CheckboxTextClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    CheckboxTextClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkBox.setChecked(!activity.checkBox.isChecked());
    }
}
