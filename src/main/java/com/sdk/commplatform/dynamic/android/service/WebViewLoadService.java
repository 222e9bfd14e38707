/*
 * Preloads the pay page into a WebView that sits inside a layout which can be attached as a
 * window, so the page is cached before first real use. onStartCommand inflates the layout once
 * through the plugin context. On the first start while isRunning is false, it applies settings,
 * attaches clients and loads a URL. That URL is built from order fields, the app ID and the SIM
 * number, and is sent with headers from HttpHeadConfig. Finishing the page records that first use
 * has passed. refreshView and updateWindowView place the view in the window, and removeView takes
 * it out.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.FastWebView;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Service that loads the pay page in a WebView<br>
 */
public class WebViewLoadService extends BaseService {
    /**
     * WebViewLoadService: inflates a window layout, loads the pay page on the main thread, and
     * stops itself when the page finishes or fails.
     */
    private static final String TAG = "WebViewLoadService";

    /**
     * True between addView in updateWindowView and removeView. It keeps the view from being added
     * twice or removed when it is not in the window.
     */
    private boolean viewAdded = false;// Window screen is added

    private WindowManager windowManager;// Window screen manager

    /**
     * Window position and size; refreshView writes x and y into it before updateWindowView applies
     * it.
     */
    WindowManager.LayoutParams layoutParams;// Window screen parameters

    private View contentView;
    // Whether the loading thread has been started
    boolean isRunning = false;
    // Webview control
    static FastWebView webView;
    /**
     * Top of the visible display frame, measured once. It stays cached once it is non-zero.
     */
    private int statusBarHeight;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The view is taken out of the window before isRunning is cleared, so the next start
        // inflates nothing new but loads the page again.
        removeView();
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "isRun = " + isRunning);
        // The layout is inflated with dynamicContext so its resources resolve, while system
        // services come from the proxy service.
        // A later start keeps the view it made, which may already be in the window.
        if (contentView == null) {
            // With a null root, the XML root's layout attributes are not applied; placement comes
            // from layoutParams when the view is added.
            contentView = LayoutInflater.from(dynamicContext).inflate(
                    R.layout.webviewloadservice, null);
            windowManager = (WindowManager) that
                    .getSystemService(Context.WINDOW_SERVICE);
            // The view with id mwebview must be a FastWebView or this cast throws.
            webView = (FastWebView) contentView.findViewById(R.id.mwebview);
        }
        // Only a start that finds isRunning false launches the loader.
        if (!isRunning) {
            // Turn on strict mode,
            // strict allow network connection via non-threaded operations.
            try {
                // permitAll lets this main thread run network and disk calls without StrictMode
                // penalties. VM policy violations are only sent to the drop box.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll()
                        .build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().build());
            } catch (Exception e) {
                Logger.d(TAG, "StrictMode enable for android version is to low");
            }
            // The WebView is used only on the thread that made it, this main thread.
            isRunning = true;
            // Settings and clients are attached before loadUrl, so the first page events reach
            // this service's WebViewClient.
            applySettings(webView);
            setClients(webView);
            loadPayPage(webView);
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * WebView environment setup
     *
     * @param webView
     */
    final void applySettings(FastWebView webView) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // Handle "viewport" parameters
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Set the zoom function
            int densityDpi = that.getResources().getDisplayMetrics().densityDpi;
            // Only the three named densities change the zoom: DENSITY_HIGH (240) gives FAR and
            // DENSITY_LOW (120) gives CLOSE. Any other value, such as 320, keeps MEDIUM.
            ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = ZoomDensity.CLOSE;
                    break;
                default:
                    break;
            }
            webSettings.setDefaultZoom(zoomDensity);
            // Turn on JavaScript support
            webSettings.setJavaScriptEnabled(true);
            // Set High Priority
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
            // Set Cache.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // No initial focus when the page is loaded
            webSettings.setNeedInitialFocus(false);
            // Set text encoding
            webSettings.setDefaultTextEncodingName("utf-8");
        }
    }

    /**
     * Refresh the display window
     */
    final void updateWindowView() {
        Logger.d(TAG, "refresh");
        // The first call adds the view to the window; later calls only move or resize it.
        if (viewAdded) {
            windowManager.updateViewLayout(contentView, layoutParams);
        } else {
            windowManager.addView(contentView, layoutParams);
            viewAdded = true;
        }
    }

    /**
     * Set listener
     *
     * @param webView
     */
    final void setClients(FastWebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i(TAG, "onPageFinished url = " + url);
                    Log.i(TAG, "Finished end time = " + System.currentTimeMillis());
                    // Finishing the page ends the service. onDestroy then removes the window and
                    // clears isRunning. The cache is warm, so later inits skip the preload.
                    SDKSharePreference.setIsFirstUse(that, false);
                    that.stopSelf();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.i(TAG, "onPageStarted url = " + url);
                    Log.i(TAG, "Started start time = " + System.currentTimeMillis());
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    Logger.i(TAG, "mWebviewclient onReceivedError");
                    // Any load error also ends the service, and the first-use flag stays as it
                    // was, so a later start will try the preload again.
                    that.stopSelf();
                }

                @Override
                public void onReceivedSslError(
                        WebView view,
                        SslErrorHandler handler,
                        SslError error) {

                    Logger.i(TAG, "mWebviewclient onReceivedSslError");
                    // Cancelling makes the WebView refuse the page on any SSL error. The service
                    // is not stopped here.
                    handler.cancel();
                }
            });
            // This sets the client on the static field, which is the same view passed in when
            // onStartCommand calls this method.
            WebViewLoadService.webView.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Builds the pay page URL
     */
    private String buildPayUrl() {
        // The result looks like base + /tpf/i/pay.action?token=…&appID=…&simMsisdn=…, followed by
        // the order fields. Only orderID, goodsName and desc go through URLEncoder.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/pay.action");
        String token = "12345678912";
        String appID = SDKSharePreference.getInitAppID(that);

        // Local phone number
        String simMsisdn = PlatformTools.getSimCardNumber(that);
        String orderID = "123456789";
        String goodsID = "685994";
        String goodsName = "goodsNameTest";

        String price = "1.0";
        String originalPrice = "1.0";
        String count = "1";
        String desc = "descTest";

        urlBuffer.append("?token=").append(token);
        urlBuffer.append("&appID=").append(appID);
        urlBuffer.append("&simMsisdn=").append(simMsisdn);
        try {
            // The key is appended before encoding runs, so if encoding throws, the URL keeps
            // "&orderID=" with an empty value and the build continues.
            urlBuffer.append("&orderID=").append(URLEncoder.encode(orderID, "utf-8"));
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
        }
        urlBuffer.append("&goodsID=").append(goodsID);
        try {
            urlBuffer.append("&goodsName=").append(URLEncoder.encode(goodsName, "utf-8"));
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
        }
        urlBuffer.append("&price=").append(price);
        urlBuffer.append("&originalPrice=").append(originalPrice);
        urlBuffer.append("&count=").append(count);
        try {
            urlBuffer.append("&desc=").append(URLEncoder.encode(desc, "utf-8"));
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
        }

        return urlBuffer.toString();
    }

    /**
     * WebView to load the website
     *
     * @param webView
     */
    final void loadPayPage(FastWebView webView) {
        if (webView != null) {
            String url = buildPayUrl();
            Logger.i(TAG, "loadUrl url = " + url);
            // The headers are derived from the same URL string, so the security value matches the
            // path actually requested.
            webView.loadUrl(url, getHttpHead(url));
        }

    }

    /**
     * Set the HTTP protocol header
     */
    protected Map<String, String> getHttpHead(String url) {
        Map<String, String> httpHead = new HashMap<String, String>();
        // Path starting at "/tpf/i"
        String tempurl = url.substring(url.indexOf("/tpf/i"));
        Logger.i(TAG, "getHttpHead tempurl = " + tempurl);
        httpHead.put("Langue", HttpHeadConfig.getLangue());
        httpHead.put("deviceID", HttpHeadConfig.getDeviceID());
        httpHead.put("security", HttpHeadConfig.getSecurity(tempurl));
        httpHead.put("timestamp", HttpHeadConfig.getUTCTimestamp());
        httpHead.put("userType", HttpHeadConfig.getUserType());
        httpHead.put("x-hw-ua", HttpHeadConfig.getX_hw_ua());
        httpHead.put("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
        httpHead.put("x-hw-dev-identifier",
                HttpHeadConfig.getX_hw_dev_identifier());
        httpHead.put("x-hw-project", HttpHeadConfig.getX_hw_project());
        httpHead.put("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
        httpHead.put("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());

        // Asks the server for a gzip body; the WebView decodes it.
        httpHead.put("Accept-Encoding", "gzip");
        httpHead.put("x-hw-chnl", HttpHeadConfig.getChannel());
        httpHead.put("x-hw-density",
                String.valueOf(HttpHeadConfig.getX_hw_density()));
        httpHead.put("x-hw-protocol-version",
                HttpHeadConfig.getX_hw_protocol_version());
        // Reflects the current trace state, for example "0" once UserTraceService has been
        // destroyed.
        httpHead.put("x-hw-trace", HttpHeadConfig.getX_hw_trace());
        return httpHead;
    }

    public void refreshView(int x, int y) {
        // Measured only while the cached value is 0, which needs contentView to be inflated and
        // attached for a non-zero top.
        if (statusBarHeight == 0) {
            View rootView = contentView.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        layoutParams.x = x;
        // Converts a screen y into window coordinates. For example, y = 300 with a 48-pixel status
        // bar gives 252.
        layoutParams.y = y - statusBarHeight;
        updateWindowView();
    }

    public void removeView() {
        // Safe to call repeatedly; only the first call after an add touches the WindowManager.
        if (viewAdded) {
            windowManager.removeView(contentView);
            viewAdded = false;
        }
    }

    @Override
    public void setService(Service proxyService, String dexPath) {
        Log.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        this.mProxyService = proxyService;
        // The proxy supplies system services, resources, preferences and stopSelf for this class.
        that = proxyService;
        this.mDexPath = dexPath;
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        Log.i(TAG, "setDynamicContext");
        // Used only for inflating the layout, so its resources resolve from the plugin package.
        this.dynamicContext = dynamicContext;
    }
}
