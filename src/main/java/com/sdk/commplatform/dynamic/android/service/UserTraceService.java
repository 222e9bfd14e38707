/*
 * Uploads locally stored trace records once a minute while tracing is switched on and not yet
 * expired in shared preferences. onStartCommand registers a signal-strength listener that keeps
 * the static power-strength strings current, then starts one timer. Each tick either calls
 * sendRecordData or stops the service. sendRecordData reads every stored record, empties the table
 * and posts the batch with user, device and app identifiers and a time range taken from its first
 * and last records. onDestroy flushes one last batch, then clears the trace settings and the trace
 * header. All context work goes through `that`, the proxy service, so setService must run before
 * any lifecycle method.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * User traced,<br>
 * uses startService()+timer to send record data every minute<br>
 */
public class UserTraceService extends BaseService {

    private static final String TAG = "UserTraceService";

    private MyPhoneStateListener phoneStateListener;

    private TelephonyManager telephonyManager;

    /**
     * Latest CDMA dBm reading as text, written by MyPhoneStateListener. It is empty until the
     * first signal callback arrives.
     */
    public static String CPowerStrength = "";

    public static String EPowerStrength = "";

    public static String GPowerStrength = "";

    /**
     * Created together with timerTask in startTimer and cleared with it in onDestroy.
     */
    private Timer timer;

    /**
     * A non-null task means the timer is already scheduled, which makes startTimer a no-op.
     */
    private TimerTask timerTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "onStartCommand");
        // One listener for the service, so a later start does not add a second one.
        if (phoneStateListener == null) {
            phoneStateListener = new MyPhoneStateListener();
        }
        // Looked up again on every start. onDestroy reads this field to unregister the listener,
        // so a start must come before destruction.
        telephonyManager = (TelephonyManager) that
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // startTimer returns early once a task exists, so repeated starts keep a single schedule.
        startTimer();
        // After the system kills the service it is not recreated; tracing resumes only with a new
        // explicit start.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs on the Timer thread from each tick, and on the caller's thread from onDestroy.
     */
    final void sendRecordData() {
        Logger.i(TAG, "sendRecordData");
        ArrayList<RecordModel2> list = RecordDataTable2Adapter
                .queryRecordData2(that);

        // The table is emptied right after the read, before the upload result is known. The
        // callback does not write records back.
        RecordDataTable2Adapter.delete(that);
        // A null or empty result skips the request entirely.
        if (list != null && list.size() > 0) {
            RecordData2ReqModel recordData = new RecordData2ReqModel();
            recordData.userid = SDKSharePreference.getLoginAccount(that);

            TelephonyManager tm = (TelephonyManager) that
                    .getSystemService(Context.TELEPHONY_SERVICE);
            recordData.IMEI = tm.getDeviceId();

            recordData.gameID = SDKSharePreference.getInitAppID(that);

            // Record timestamps are read as 14-digit yyyyMMddHHmmss strings in GMT. Dividing
            // getTime() by 1000 turns milliseconds into epoch seconds.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
            try {
                // The range uses the first and last entries in the order the query returns them.
                Date startTime = formatter.parse(list.get(0).timeStamp);
                Date stopTime = formatter.parse(list.get(list.size() - 1).timeStamp);
                recordData.startTime = startTime.getTime() / 1000;
                recordData.stopTime = stopTime.getTime() / 1000;
            } catch (Exception e) {
                Logger.e(TAG, "sendRecordData e = ", e);
            }

            recordData.recordList = list;
            // The callback only logs success and failure; the other outcomes are ignored and
            // nothing is retried.
            CommPlatformImpl.getInstance().recordData(recordData,
                    new RecordDataCallback() {

                        @Override
                        public void recordDataSuccess(String result) {
                            Logger.i(TAG, "recordData success");
                        }

                        @Override
                        public void recordDataFailed(int code, String msg) {
                            Logger.i(TAG, "recordData failed code=" + code);
                        }

                        @Override
                        public void onCanceled(Object params) {}

                        @Override
                        public boolean onCommonInterfaceError(Object params, int code, String msg) {
                            return false;
                        }

                        @Override
                        public void onConnectError(Object params, int code) {}

                        @Override
                        public void onHttpError(Object params, int code) {}

                        @Override
                        public void onRequestTimeout(Object params) {}
                    });
        }
    }

    // Mobile network signal strength monitor
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Each reading is stored with String.valueOf. CDMA and EVDO values are dBm, while the
            // GSM value is the raw signal-strength figure from SignalStrength.
            CPowerStrength = String.valueOf(signalStrength.getCdmaDbm());
            EPowerStrength = String.valueOf(signalStrength.getEvdoDbm());
            GPowerStrength = String.valueOf(signalStrength.getGsmSignalStrength());
        }

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Cancelling first stops any further tick from starting another upload or stopSelf during
        // teardown.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        // Flushes whatever was recorded since the last tick, then clears the table again.
        sendRecordData();
        RecordDataTable2Adapter.delete(that);
        // With the expiry at 0 and the flag false, any later timer tick would stop the service at
        // once.
        SDKSharePreference.setTraceExpires(that, 0);
        Log.i(TAG, "SDKSharePreference.setIsTrace(that, false)");
        SDKSharePreference.setIsTrace(that, false);
        HttpHeadConfig.setX_hw_trace("0");
        // Stops signal updates, so the static strength strings keep their last values.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
    }

    public void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Logger.i(TAG, "mTimer.schedule(mTimerTask, 60000, 1)");
                    long expiresTime = SDKSharePreference.getTraceExpires(that);
                    boolean isTrace = SDKSharePreference.getIsTrace(that);
                    Logger.i(TAG, "expiresTime = " + expiresTime + " isTrace = " + isTrace);
                    // The expiry is compared with currentTimeMillis, so it is stored as epoch
                    // milliseconds. For example, an expiry of 0 stops the service on the first
                    // tick.
                    if (System.currentTimeMillis() >= expiresTime || !isTrace) {
                        Logger.i(TAG, "recorddata report expires, stopSelf");
                        that.stopSelf();
                    } else {
                        // Tracing is active: send the data collected so far
                        sendRecordData();
                    }
                }
            };

            // The schedule is fixed-delay with a 60000 ms period, and the first run starts at
            // once.
            timer = new Timer();
            // Runs immediately, then every minute
            timer.schedule(timerTask, 0, 60000);
        }
    }

    @Override
    public void setService(Service proxyService, String dexPath) {
        Log.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        // `that` is the proxy service used for system services, preferences and stopSelf
        // throughout this class.
        this.mProxyService = proxyService;
        that = proxyService;
        this.mDexPath = dexPath;
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        Log.i(TAG, "setDynamicContext");
        // Stored for the base class; this service's own code does not read it.
        this.dynamicContext = dynamicContext;
    }
}
