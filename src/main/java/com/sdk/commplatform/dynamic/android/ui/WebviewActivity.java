/*
 * Hosts one SDK web page in a JavaScript-enabled web view and turns the page's calls on the
 * gamesdk bridge into OperationCallback calls on the UI thread. onCreate reads the url and the
 * isPay and loginForPay flags from the extra bundle, builds the view, registers a receiver that
 * shows a loading dialog until the page finishes, and loads the url. The callback and the web view
 * are static, so setNdCommCallback must be called before the page reports, and loadURL reaches
 * whichever page was created last. close reports the end and the unlock at most once per activity
 * and always finishes it.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Shows an SDK web page (login, pay, recharge, records, subscribe). The page reports through the
 * JavaScript object JS_NAME, which drives the static OperationCallback.
 */
public class WebviewActivity extends BaseWebViewActivity {
    private static final String TAG = "WebviewActivity";
    public static final String JS_NAME = "gamesdk";
    /**
     * Static, so it can be set before the activity exists; every page, the licence page included,
     * reports to the last one set. Each use copies it into a local first because it may be
     * replaced or null.
     */
    private static OperationCallback callback;
    /**
     * Holds the view of the most recently created page; loadURL and getFastWebView both use it.
     */
    private static FastWebView webView;
    /**
     * True while the page is a pay page: a login inside it only starts the session.
     */
    public static boolean isPay;
    /**
     * Set when this login page was opened on behalf of pay: after the login the page stays open,
     * and pay results from it are not reported.
     */
    private boolean loginForPay;
    /**
     * The password typed on the login page, kept for the next auto login.
     */
    private String password;
    /**
     * Guards close, so operationEnd and operationUnLock fire at most once even when both back and
     * closeWeb close the page.
     */
    private boolean ended;
    private LoadingProgressDialog loadingDialog;

    /**
     * Each showLoading_action broadcast opens a new loading dialog, which is dismissed when a page
     * finishes loading or the activity is destroyed.
     */
    private final BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(TAG, "showLoading_action");
            loadingDialog = new LoadingProgressDialog(that, dynamicContext,
                    getOrientation() == Configuration.ORIENTATION_LANDSCAPE, null);
            loadingDialog.show();
        }
    };

    public static void setNdCommCallback(OperationCallback cb) {
        callback = cb;
    }

    /**
     * Does nothing until a page has been created.
     */
    public static void loadURL(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public FastWebView getFastWebView() {
        return webView;
    }

    @Override
    public OperationCallback getOperationCallback() {
        return callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The url and both flags come from the "extra.bundle" entry; a missing boolean reads as
        // false.
        Bundle bundle = savedInstanceState.getBundle("extra.bundle");
        mUrl = bundle.getString("url");
        isPay = bundle.getBoolean("isPay");
        loginForPay = bundle.getBoolean("loginForPay");
        webView = new FastWebView(that);
        // JavaScript must be on, or the page could not call the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses a dialog opened by the loading broadcast; when none was shown, nothing
                // happens.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Exposes JsBridge to the page under JS_NAME; only its @JavascriptInterface methods are
        // callable from the page.
        webView.addJavascriptInterface(new JsBridge(), JS_NAME);
        super.setContentView(webView);
        // Registered before the load, so a loading broadcast sent while the first page loads is
        // not missed; onDestroy unregisters it.
        that.registerReceiver(loadingReceiver, new IntentFilter("showLoading_action"));
        webView.loadUrl(mUrl);
    }

    /**
     * Ends the operation once: reports the end, releases the lock and closes the page.
     */
    final void close() {
        if (!ended) {
            ended = true;
            OperationCallback cb = callback;
            if (cb != null) {
                cb.operationEnd();
                cb.operationUnLock();
            }
        }
        // Finishes even after an earlier close, so a second back press still leaves the page.
        that.finish();
    }

    /**
     * True on the licence page, whose result is granted only by a success reported to onResult.
     */
    boolean isLicencePage() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press closes the page, not the release, so one back gesture closes it once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mFrom == FROM_INTERNAL) super.onDestroy();
        Logger.i(TAG, "onDestroy");
        // Pairs with the registration in onCreate; a dialog still showing is dismissed so it does
        // not outlive the activity.
        that.unregisterReceiver(loadingReceiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Page calls arrive on a background thread; each is handed to the UI thread.
     */
    class JsBridge implements WebViewCallbackInterface {

        @JavascriptInterface
        @Override
        public void loginSuccess(final String account, final String token, String userId,
                                 final String phoneNumber, final String expires) {
            Logger.i(TAG, "loginSuccess isPay = " + isPay);
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored before any callback: operationEnd tests the login status.
                    SDKSharePreference.setLoginAccountType(that, SDKSharePreference.LOGIN_ACCOUNT_TYPE);
                    SDKSharePreference.setLoginStatus(that, LoginStatus.AccountLogin.toString());
                    SDKSharePreference.setLoginAccount(that, account);
                    SDKSharePreference.setAuthAccount(that, account);
                    SDKSharePreference.setPhoneNumber(that, phoneNumber);
                    SDKSharePreference.setAutoLoginAccount(that, account);
                    // password holds the last password field value reported by inputOnFocus, or
                    // null if none was reported.
                    SDKSharePreference.setAutoLoginPassword(that, password);
                    OperationCallback cb = callback;
                    // With no callback the login is still stored, but the page stays open.
                    if (cb == null) {
                        return;
                    }
                    // The return keeps a pay page open after its inner login.
                    if (isPay) {
                        cb.innerLoginSuccess(token, expires);
                        return;
                    }
                    // Code 0 reports a completed login with its token and expiry.
                    cb.operationSuccess(token, expires, 0);
                    // On behalf of pay the callback has loaded the next page, which goes on.
                    if (!loginForPay) {
                        close();
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void payResult(final int resultCode) {
            Logger.i(TAG, "payResult resultCode = " + resultCode);
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context payContext = null;
                    // The order id is the orderID query parameter of the page url, or null when
                    // the url has none.
                    String order = Uri.parse(mUrl).getQueryParameter("orderID");
                    // An async order still being paid (20505) is polled until it settles.
                    boolean check = resultCode == 20505 && mUrl.contains("/tpf/i/payasyn.action");
                    // Example: code 20505 on a url containing /tpf/i/payasyn.action queues the
                    // order for CheckPayResultService, while the same code on any other url is
                    // only reported.
                    if (check) {
                        // Read before the callback runs, so it can be put back under the same
                        // order once the callback returns.
                        payContext = Commplatform.getInstance().getPayContextMap().get(order);
                        CheckPayResultService.addCheckOrder(order);
                        // The service starts through ProxyService, which is given the class to run
                        // by its name in extra.class.
                        Intent intent = new Intent(that, ProxyService.class);
                        intent.putExtra("extra.class", CheckPayResultService.class.getName());
                        that.startService(intent);
                    }
                    OperationCallback cb = callback;
                    // After a login for pay the callback is the login's, which a pay result must not reach;
                    // the licence page reports through onResult.
                    if (cb != null && !loginForPay && !isLicencePage()) {
                        // Token and expiry are null; the result code alone carries the pay
                        // outcome.
                        cb.operationSuccess(null, null, resultCode);
                    }
                    if (check) {
                        // The service delivers its result through the pay context.
                        Commplatform.getInstance().putPayContextMap(order, payContext);
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void closeWeb() {
            Logger.i(TAG, "closeWeb");
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Goes through close, not finish, so the end and the unlock are reported
                    // before the page goes.
                    close();
                }
            });
        }

        @JavascriptInterface
        @Override
        public void backToSdk() {
            Logger.i(TAG, "backToSdk");
            // Same as closeWeb: the page closes through close on the UI thread.
            closeWeb();
        }

        @JavascriptInterface
        @Override
        public void onResult(int requestType, final int resultCode, final String message, final String data,
                             String extra) {
            Logger.i(TAG, "onResult requestType = " + requestType + " resultCode = " + resultCode);
            // The licence page's success carries the expiry it grants in data.
            if (resultCode == 0 && isLicencePage()) {
                // Any other result code, or any result on another page, is only logged; message
                // and data fill the token and expiry arguments of operationSuccess.
                that.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperationCallback cb = callback;
                        if (cb != null) {
                            cb.operationSuccess(message, data, resultCode);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void inputOnFocus(String inputId, int inputType, String inputValue) {
            Logger.i(TAG, "inputOnFocus inputId = " + inputId);
            // Only password inputs are kept, so focusing another field leaves the stored password
            // as it was.
            if (inputType == PASSWORD_TYPE) {
                password = inputValue;
            }
        }

        @JavascriptInterface
        @Override
        public void jsReport(String eventType, String eventName, String eventData) {
            // Page events are only logged.
            Logger.i(TAG, "jsReport " + eventType + " " + eventName);
        }

        @JavascriptInterface
        @Override
        public void showActivity(int activityType) {
            // Only logged; no activity is opened.
            Logger.i(TAG, "showActivity activityType = " + activityType);
        }

        @JavascriptInterface
        @Override
        public void showActivityEx(int activityType, String firstParam, String secondParam, String thirdParam) {
            // Only logged; the three parameters are not used.
            Logger.i(TAG, "showActivityEx activityType = " + activityType);
        }
    }
}
