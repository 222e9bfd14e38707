/*
 * Turns a tracing mode on or off and shows the device identifier so that it can be copied. The
 * on/off state lives in SDKSharePreference and is read into isTrace. initView uses isTrace to show
 * either the start button or the bottom bar that holds stop and hide. The start and stop handlers
 * write the preferences, set the trace header in HttpHeadConfig, start or stop a service through
 * ProxyServicePlusA, and switch the views themselves. As in the other proxied screens, `that` is
 * the host activity and the layouts come from dynamicContext.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class UserTraceActivity extends BasicActivity {
    private static final String TAG = "UserTraceActivity";
    RelativeLayout bottomLayout;
    /**
     * Class name sent to ProxyServicePlusA in the "extra.class" extra when tracing starts.
     */
    protected static String userTraceService = "com.sdk.commplatform.dynamic.android.service.UserTraceService";
    /**
     * Set once in initData from HttpHeadConfig and empty before that; rotations reuse the same
     * value.
     */
    String deviceId = "";
    Button startButton;
    private Button hideButton;
    private Button stopButton;
    private ImageView closeImage;
    private EditText idEditText;

    private boolean isBack = false;
    /**
     * Loaded in initData and again on rotation. The start and stop handlers switch the views
     * directly and leave this field as it is.
     */
    private boolean isTrace = false;

    private void initView() {
        this.closeImage = ((ImageView) findViewById(R.id.close));
        this.startButton = ((Button) findViewById(R.id.start_btn));
        this.idEditText = ((EditText) findViewById(R.id.tv_ID));
        // Neither focusable nor clickable, so the id cannot be edited, but long click stays
        // enabled for copying.
        this.idEditText.setFocusable(false);
        this.idEditText.setClickable(false);
        this.idEditText.setLongClickable(true);
        // deviceId must be loaded already, which is why onCreate runs initData before initView.
        this.idEditText.setText(this.deviceId);
        this.stopButton = ((Button) findViewById(R.id.stop_btn));
        this.hideButton = ((Button) findViewById(R.id.hide_btn));
        this.bottomLayout = ((RelativeLayout) findViewById(R.id.bottom));
        Logger.i(TAG, "initView isTrace = " + isTrace);
        // Tracing on shows the bottom bar and hides start; tracing off does the reverse.
        if (isTrace) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.startButton.setVisibility(View.GONE);
        } else {
            this.bottomLayout.setVisibility(View.GONE);
            this.startButton.setVisibility(View.VISIBLE);
        }
    }

    private void initData(Bundle savedInstanceState) {
        isTrace = SDKSharePreference.getIsTrace(that);
        Logger.i(TAG, "initData isTrace = " + isTrace);
        this.deviceId = HttpHeadConfig.getX_hw_dev_identifier();
    }

    private void bindListeners() {
        this.idEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) UserTraceActivity.this.that.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", UserTraceActivity.this.deviceId));
                Toast.makeText(UserTraceActivity.this.that, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        this.closeImage.setOnClickListener(new CloseClickListener(this));
        this.startButton.setOnClickListener(new StartTraceClickListener(this));
        this.stopButton.setOnClickListener(new StopTraceClickListener(this));
        this.hideButton.setOnClickListener(new HideClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "newConfig orientation = " + newConfig.orientation);
        // Skipped in the background and when the orientation has not changed.
        if (!isBack) {
            if (mOrientation != newConfig.orientation) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience_land, null));
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience, null));
                }
                // initData is not run again, so deviceId keeps its onCreate value; isTrace is read
                // again, as start and stop may have changed it.
                isTrace = SDKSharePreference.getIsTrace(that);
                initView();
                bindListeners();
                // Storing the new orientation makes the next call with the same value do nothing.
                mOrientation = newConfig.orientation;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title request is made before any setContentView, as Android requires.
        that.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience_land, null));
        } else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience, null));
        }
        Logger.i(TAG, "onCreate");
        // initData must come before initView, so that isTrace and deviceId are set when the views
        // are filled; bindListeners needs the views found by initView.
        initData(savedInstanceState);
        initView();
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
        // The base hook runs only when mFrom equals FROM_INTERNAL; isBack is set either way so
        // that background rotations are ignored.
        if (mFrom == FROM_INTERNAL) super.onPause();
        isBack = true;
        Logger.i(TAG, "onPause isBack = " + isBack);
    }

    @Override
    protected void onResume() {
        if (mFrom == FROM_INTERNAL) super.onResume();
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
        // From here on, every finish, toast, service and preference call in this class goes
        // through the proxy activity.
        that = this.mProxyActivity;
        this.mDexPath = dexPath;
    }

    private static class CloseClickListener
            implements View.OnClickListener {
        final UserTraceActivity activity;

        CloseClickListener(UserTraceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Logger.i("UserTraceActivity", "close");
            this.activity.that.finish();
        }
    }

    private static class StartTraceClickListener
            implements View.OnClickListener {
        final UserTraceActivity activity;

        StartTraceClickListener(UserTraceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Logger.i("UserTraceActivity", "start.onClick setIsTrace true");
            SDKSharePreference.setIsTrace(this.activity.that, true);
            // The expiry is now plus getTraceTime minutes in milliseconds. Example: a trace time
            // of 30 gives now + 30 × 60 × 1000 = now + 1,800,000 ms.
            SDKSharePreference.setTraceExpires(this.activity.that, System.currentTimeMillis() + SDKSharePreference.getTraceTime(this.activity.that) * 60 * 1000);
            Intent intent = new Intent();
            // The service is started through ProxyServicePlusA, with the target class named in
            // "extra.class".
            intent.setClass(this.activity.that, ProxyServicePlusA.class);
            intent.putExtra("extra.class", UserTraceActivity.userTraceService);
            this.activity.that.startService(intent);
            HttpHeadConfig.setX_hw_trace("1");
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.activity.startButton.setVisibility(View.GONE);
        }
    }

    private static class StopTraceClickListener
            implements View.OnClickListener {
        final UserTraceActivity activity;

        StopTraceClickListener(UserTraceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Logger.i("UserTraceActivity", "stop.onClick setIsTrace false");
            SDKSharePreference.setIsTrace(this.activity.that, false);
            // The expiry is reset to 0 together with the flag.
            SDKSharePreference.setTraceExpires(this.activity.that, 0L);
            HttpHeadConfig.setX_hw_trace("0");
            try {
                // The stop intent names only ProxyServicePlusA, without "extra.class". Any
                // exception is logged, and the views switch anyway.
                Intent intent = new Intent();
                intent.setClass(this.activity.that, ProxyServicePlusA.class);
                this.activity.that.stopService(intent);
            } catch (Exception e) {
                Logger.e("UserTraceActivity", "stopService UserTraceService", e);
            }
            this.activity.bottomLayout.setVisibility(View.GONE);
            this.activity.startButton.setVisibility(View.VISIBLE);
        }
    }

    private static class HideClickListener
            implements View.OnClickListener {
        final UserTraceActivity activity;

        HideClickListener(UserTraceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Hide only finishes the screen and leaves the preferences, the header and the service
            // as they are, so tracing keeps running.
            Logger.i("UserTraceActivity", "hide");
            this.activity.that.finish();
        }
    }
}
