/*
 * Collects a feedback text and an optional contact and uploads them with a token through
 * CommPlatformImpl. The screen runs inside a proxy activity: `that` is the proxy given to
 * setProxy, and layouts are inflated from dynamicContext, so setProxy and setDynamicContext must
 * run before onCreate. onCreate picks the portrait or landscape layout, reads the token, then
 * finds the views and binds the listeners. onConfigurationChanged repeats the inflate, find and
 * bind steps. The isBack flag is set by the pause and stop hooks and keeps rotations from
 * rebuilding the views while the screen is in the background.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedBackCallback;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class UserFeedbackActivity extends BasicActivity {
    private static final String TAG = "UserFeedbackActivity";
    /**
     * Both fields are replaced by findViews after each layout swap, so reads and listeners must go
     * through the fields and not through views kept elsewhere.
     */
    EditText feedbackEditText;
    EditText contactInfoEditText;
    /**
     * Read once in initData and sent unchanged with every upload.
     */
    String token;
    private ImageView backImage;
    private ImageView closeImage;
    private RelativeLayout submitLayout;

    /**
     * True from onPause or onStop until the next onResume; while it is true,
     * onConfigurationChanged does nothing.
     */
    private boolean isBack = false;

    /**
     * Must run after setContentView, because each lookup reads the layout that was set last.
     */
    private void findViews() {
        feedbackEditText = (EditText) findViewById(R.id.edittext_feedback);
        contactInfoEditText = (EditText) findViewById(R.id.edittext_contact_info);
        backImage = (ImageView) findViewById(R.id.iv_back);
        submitLayout = (RelativeLayout) findViewById(R.id.rl_feedback_submit);
        closeImage = (ImageView) findViewById(R.id.iv_close);
    }

    private void initData(Bundle savedInstanceState) {
        // savedInstanceState must hold a nested bundle under "extra.bundle"; if that bundle has no
        // "token" entry, getString leaves the token null.
        Bundle mBundle = savedInstanceState.getBundle("extra.bundle");
        this.token = mBundle.getString("token");
    }

    private void bindListeners() {
        // Close and back both only finish the proxy activity, so anything typed is dropped.
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                that.finish();
            }

        });
        // The hint is cleared while the field has focus and restored when focus leaves; the
        // restored text comes from dynamicContext because the strings live in that context.
        feedbackEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    feedbackEditText.setHint("");
                } else {
                    feedbackEditText.setHint(dynamicContext.getString(R.string.feedback_hint));
                }
            }
        });
        contactInfoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    contactInfoEditText.setHint("");
                } else {
                    contactInfoEditText.setHint(dynamicContext.getString(R.string.feedback_connect_hint));
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                that.finish();
            }
        });

        // clickListener is a field set when the object is constructed, so it already exists when
        // onCreate calls this method.
        submitLayout.setOnClickListener(clickListener);
    }

    final void hideKeyboard() {
        // The system service and the window token both come from the proxy activity, because that
        // is the window showing the fields.
        InputMethodManager imm = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(that.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * One SubmitClickListener per activity; every bind after a rotation reuses it.
     */
    private View.OnClickListener clickListener = new SubmitClickListener(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "newConfig orientation = " + newConfig.orientation);
        Logger.i(TAG, "mOrientation = " + mOrientation);
        // Example: with mOrientation at portrait, a change to landscape inflates the _land layout,
        // rebinds and stores landscape, so a second landscape event is skipped.
        if (!isBack) {
            if (mOrientation != newConfig.orientation) {
                // The text is read before the new layout replaces the old views.
                CharSequence feedback = feedbackEditText.getText(), contact = contactInfoEditText.getText();
                // Any orientation other than landscape or portrait keeps the current layout; the
                // find, bind and text steps then run again on that same layout.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_feedback_land, null));
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_feedback, null));
                }
                findViews();
                bindListeners();
                // What the user typed moves to the new fields.
                feedbackEditText.setText(feedback);
                contactInfoEditText.setText(contact);
                mOrientation = newConfig.orientation;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags and the no-title request go to the proxy's window, and
        // requestWindowFeature is called before any setContentView, as Android requires.
        that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        that.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_feedback_land, null));
        } else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_feedback, null));
        }
        // The token is read first; findViews must come before bindListeners, which uses the fields
        // it fills.
        initData(savedInstanceState);
        findViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyDown keyCode = " + keyCode);
        // Only the key-down of Back finishes the screen, and the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            that.finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The base hook runs only when mFrom equals FROM_INTERNAL, but isBack is set in every case
        // so that rotations are ignored in the background.
        if (mFrom == FROM_INTERNAL) super.onPause();
        isBack = true;
        Logger.i(TAG, "onPause isBack = " + isBack);
    }

    @Override
    protected void onResume() {
        if (mFrom == FROM_INTERNAL) super.onResume();
        // Clearing isBack turns rotation handling back on once the screen is in front again.
        isBack = false;
        Logger.i(TAG, "onResume isBack = " + isBack);
    }

    @Override
    protected void onStop() {
        if (mFrom == FROM_INTERNAL) super.onStop();
        isBack = true;
        Logger.i(TAG, "onStop isBack = " + isBack);
    }

    @Override
    public void setDynamicContext(Context ctx) {
        Log.i(TAG, "setDynamicContext");
        dynamicContext = ctx;
    }

    @Override
    public void setProxy(Activity proxyActivity, String dexPath) {
        Log.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        this.mProxyActivity = proxyActivity;
        // From here on, every finish, toast and system-service call in this class goes through the
        // proxy activity.
        that = this.mProxyActivity;
        this.mDexPath = dexPath;
    }

    private static class SubmitClickListener
            implements View.OnClickListener {
        /**
         * Kept so that the static listener can reach the fields, the token and the proxy activity.
         */
        final UserFeedbackActivity activity;

        SubmitClickListener(UserFeedbackActivity activity) { this.activity = activity; }

        @Override
        public void onClick(View view) {
            // Both fields go as typed; the request escapes them for XML.
            String content = this.activity.feedbackEditText.getText().toString();
            String contact = this.activity.contactInfoEditText.getText().toString();
            // Only the feedback text is required; an empty contact is sent as an empty string.
            // Example: an empty feedback field shows the empty-feedback toast and sends nothing.
            if ((content == null) || ("".equals(content))) {
                Toast.makeText(this.activity.that.getApplicationContext(), this.activity.dynamicContext.getString(R.string.toast_feedback_empty), Toast.LENGTH_LONG).show();
                return;
            }
            // Connectivity is checked before the request; when offline, only a toast is shown and
            // the screen stays open with its text.
            if (PlatformTools.isInternetConnected(this.activity.that)) {
                Logger.i("userFeedback", "feedbackString=" + content);
                // The success toast and finish() follow at once and do not wait for the
                // reply in FeedbackReplyCallback.
                CommPlatformImpl.getInstance().userFeedback(this.activity.token, content, contact, new FeedbackReplyCallback(this));
                Toast.makeText(this.activity.that.getApplicationContext(), this.activity.dynamicContext.getString(R.string.toast_feedback_success), Toast.LENGTH_LONG).show();
                // The keyboard is hidden while the proxy's window still exists, just before
                // finish.
                this.activity.hideKeyboard();
                this.activity.that.finish();
                return;
            }
            Logger.i("userFeedback", "userFeedback no net");
            Toast.makeText(this.activity.that.getApplicationContext(), this.activity.dynamicContext.getString(R.string.toast_no_network), Toast.LENGTH_LONG).show();
        }

        /**
         * Reply to the feedback upload. The screen has already closed, so every outcome is only logged.
         */
        private static class FeedbackReplyCallback
                implements FeedBackCallback {
            final SubmitClickListener parent;

            FeedbackReplyCallback(SubmitClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onFeedbackSuccess() {
                Logger.i("userFeedback", "onFeedbackSuccess");
            }

            @Override
            public void onFeedbackFailed(int code, String msg) {
                Logger.i("userFeedback", "onFeedbackFailed code = " + code + " msg = " + msg);
            }

            @Override
            public void onCanceled(Object params) {
                Logger.i("userFeedback", "onCanceled");
            }

            @Override
            public boolean onCommonInterfaceError(Object params, int code, String msg) {
                Logger.i("userFeedback", "onCommonInterfaceError code = " + code);
                return false;
            }

            @Override
            public void onConnectError(Object params, int code) {
                Logger.i("userFeedback", "onConnectError code = " + code);
            }

            @Override
            public void onHttpError(Object params, int code) {
                Logger.i("userFeedback", "onHttpError code = " + code);
            }

            @Override
            public void onRequestTimeout(Object params) {
                Logger.i("userFeedback", "onRequestTimeout");
            }
        }
    }
}
