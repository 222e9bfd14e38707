package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;
import android.widget.Toast;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Submit handler for the feedback form.
 */
class UserFeedbackActivity$1
        implements View.OnClickListener {
    final UserFeedbackActivity activity;

    UserFeedbackActivity$1(UserFeedbackActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        // Both fields go as typed; the request escapes them for XML.
        String content = this.activity.feedbackEditText.getText().toString();
        String contact = this.activity.contactInfoEditText.getText().toString();
        // Only the feedback body is required; the contact field may be empty.
        if ((content == null) || ("".equals(content))) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity.that.getApplicationContext(), this.activity.dynamicContext.getString(R.string.toast_feedback_empty), 1).show();
            return;
        }
        if (PlatformTools.isInternetConnected(this.activity.that)) {
            Logger.i("userFeedback", "feedbackString=" + content);
            // The success toast and finish() follow at once and do not wait for the
            // UserFeedbackActivity$1$1 callback.
            CommPlatformImpl.getInstance().userFeedback(this.activity.token, content, contact, new UserFeedbackActivity$1$1(this));
            Toast.makeText(this.activity.that.getApplicationContext(), this.activity.dynamicContext.getString(R.string.toast_feedback_success), 1).show();
            this.activity.hideKeyboard();
            this.activity.that.finish();
            return;
        }
        // With no network nothing is sent, and the form stays open with its text.
        Logger.i("userFeedback", "userFeedback no net");
        Toast.makeText(this.activity.that.getApplicationContext(), this.activity.dynamicContext.getString(R.string.toast_no_network), 1).show();
    }
}
