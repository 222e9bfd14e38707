/*
 * Keeps SDK session, login, configuration and tracking values as key/value pairs in one private
 * SharedPreferences file, read and written through static getter/setter pairs. Each method checks
 * its Context first: a getter returns a fixed fallback and a setter does nothing when it is null.
 * Otherwise the method reopens the file and either reads with a default or writes through an
 * Editor and commit(). Three values (the auto-login password, the session ID and the subscribe
 * check) are stored as hex text of AES output and turned back into plain text on read. Storing the
 * login status or the phone number also updates HttpHeadConfig, so those writes change request
 * header settings too.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class SDKSharePreference {

    /**
     * Tag passed to every Logger call in this class, for both the info lines and the exception
     * lines.
     */
    private static final String logTag = "SDKSharePreference";

    /**
     * Name of the single file opened by every method; changing it would leave values written under
     * the old name unreachable through these methods.
     */
    private static final String sessionPrefsName = "session";
    /**
     * Each key below is written with one value type only (int, long, boolean or String). Reading a
     * key with a different type than it was stored with makes SharedPreferences throw
     * ClassCastException, so a key's type must not change while stored data may still exist.
     */
    private static final String isFirstUseKey = "isfirstuse";
    private static final String sessionIdKey = "sessionId";
    private static final String sessionExpiresKey = "sessionExpires";
    private static final String expiresTimeKey = "expiresTime";
    private static final String loginStatusKey = "loginstatus";
    private static final String loginAccountTypeKey = "loginAccountType";
    private static final String accountKey = "account";
    private static final String phoneNumberKey = "phoneNumber";
    private static final String appKeyKey = "sdkappkey";
    private static final String uuidImeiKey = "uuidimei";
    private static final String isTraceKey = "isTrace";
    private static final String traceTimeKey = "Trace_Time";
    private static final String traceExpiresKey = "Trace_expires";
    private static final String queryIntervalsKey = "queryIntervals";
    private static final String maxQueryIntervalKey = "maxQueryInterVal";
    private static final String appIdKey = "sdkappid";
    private static final String initAppIdKey = "initappid";
    private static final String autoLoginAccountKey = "autoLoginAccount";
    private static final String autoLoginPasswordKey = "autoLoginPassword";
    private static final String gstorePackageNameKey = "gstorePackageName";
    private static final String adTimeStampKey = "adTimeStamp";
    private static final String screenOrientationKey = "screenOrientation";
    private static final String isInitKey = "isinit";
    private static final String authSubExpireTimeKey = "authSubExpireTime";
    private static final String authAccountKey = "authAccount";
    private static final String checkSubscribeKey = "checkSubscribe";
    private static final String runModeKey = "runmode";
    private static final String spPhoneNumberKey = "spPhoneNumber";
    private static final String spKeyValueKey = "spKeyValue";
    private static final String isNormalExitKey = "isNormalExit";
    /**
     * Written by setActiveRecordStopTime and read by getExitTime, so those two methods share this
     * key even though their names differ.
     */
    private static final String exitTimeKey = "exitTime";
    private static final String activeRecordStartTimeKey = "activeRecordStartTime";
    private static final String resolutionKey = "resolution";
    private static final String checkUpdateStartKey = "checkupdatestart";
    private static final String dynamicForceUpgradeRestartKey = "dynamicforceupgraderestart";

    /**
     * Values for the run-mode key. getRunMode falls back to RELEASE both without a context and
     * when nothing was stored.
     */
    public static final String RELEASE = "release";
    public static final String DEBUG = "debug";

    /**
     * Constants meant for the login account type key. getLoginAccountType returns -1, which
     * matches neither constant, when no type was stored or no context was given.
     */
    public static final int LOGIN_ACCOUNT_TYPE = 1;
    public static final int LOGIN_EX_TYPE = 2;

    /**
     * Every method reassigns this field before reading it, so no method depends on what an earlier
     * call left here. It only holds the most recently fetched instance.
     */
    private static SharedPreferences preferences;

    /**
     * A null context yields true, but an opened file without this key yields false. A missing
     * context and a never-written flag therefore give opposite answers.
     */
    public static boolean getIsNeedDynamicForceUpgrade(Context context) {
        if (context == null) {
            return true;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        return preferences.getBoolean(dynamicForceUpgradeRestartKey, false);
    }

    public static void setIsNeedDynamicForceUpgrade(Context context, boolean upgrade) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putBoolean(dynamicForceUpgradeRestartKey, upgrade);
        // commit() writes to storage synchronously before returning; its boolean result is not
        // passed back to the caller.
        editor_sessionID.commit();
    }

    public static boolean getIsCheckUpdateStart(Context context) {
        if (context == null) {
            return true;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Defaults to true both for a null context and for a missing key, so the flag reads true
        // until false has been stored.
        return preferences.getBoolean(checkUpdateStartKey, true);
    }

    public static void setIsCheckUpdateStart(Context context, boolean checkUpdate) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putBoolean(checkUpdateStartKey, checkUpdate);
        editor_sessionID.commit();
    }


    public static void setInitAppId(Context context, String initAppId) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        // Stored as a String under its own key, apart from the int kept under appIdKey by
        // setAppid; the two values are not linked here.
        editor_sessionID.putString(initAppIdKey, initAppId);
        editor_sessionID.commit();
    }

    public static String getInitAppID(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns "" both when no context is given and when nothing was stored.
        return preferences.getString(initAppIdKey, "");
    }


    public static void setScreenOrientation(Context context, int screenOrientation) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        // Stored as a raw int with no range check, and read back by getScreenOrientation with a
        // fallback of 2.
        editor_sessionID.putInt(screenOrientationKey, screenOrientation);
        editor_sessionID.commit();
    }

    public static int getScreenOrientation(Context context) {
        if (context == null) {
            return 2;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns 2 both for a null context and when nothing was stored, so callers cannot tell
        // those cases apart from an explicitly stored 2.
        return preferences.getInt(screenOrientationKey, 2);
    }

    public static void setMaxQueryInterval(Context context, String maxQueryInterval) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        // Kept as text, not as a number; nothing here checks that it parses.
        editor_sessionID.putString(maxQueryIntervalKey, maxQueryInterval);
        editor_sessionID.commit();
    }

    public static String getMaxQueryInterval(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // A missing key yields "3600", but a null context yields "". A caller that parses this as
        // a number must handle the empty string as well.
        return preferences.getString(maxQueryIntervalKey, "3600");
    }

    public static String getGstorePackageName(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns "" when no context is given or nothing was stored.
        return preferences.getString(gstorePackageNameKey, "");
    }

    public static void setGstorePackageName(Context context, String gstorePackageName) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putString(gstorePackageNameKey, gstorePackageName);
        editor_sessionID.commit();
    }

    public static String getAutoLoginAccount(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Stored and returned as plain text, unlike the auto-login password, which is kept
        // encrypted.
        return preferences.getString(autoLoginAccountKey, "");
    }

    public static void setAutoLoginAccount(Context context, String autoLoginAccount) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putString(autoLoginAccountKey, autoLoginAccount);
        editor_sessionID.commit();
    }

    public static String getAutoLoginPassword(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        String password = preferences.getString(autoLoginPasswordKey, "");
        // An empty value means nothing was stored, or null or "" was written, so no decryption is
        // attempted.
        if (!password.equals("")) {
            try {
                // Reverses setAutoLoginPassword: hexToByte turns the stored text back into bytes,
                // then aes128decrypt with the same AESKEY.getKey1() key gives the plain password.
                return AES.aes128decrypt(AES.hexToByte(password), AESKEY.getKey1());
            } catch (InvalidKeyException e) {
                Logger.e(logTag, "e = ", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(logTag, "e = ", e);
            } catch (Exception e) {
                Logger.e(logTag, "e = ", e);
            }
        }
        // Reached when nothing was stored or when decryption threw. In the second case the stored
        // hex text itself is returned, whereas getSessionID and getCheckSubscribe return "" when
        // decryption fails.
        return password;
    }

    public static void setAutoLoginPassword(Context context, String autoLoginPassword) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        // Null or empty passwords skip encryption and are written as given. putString with null
        // removes the key, so getAutoLoginPassword then returns "".
        if (autoLoginPassword != null && !autoLoginPassword.equals("")) {
            try {
                // The encrypted result goes through bytesToHex so it fits a String preference;
                // getAutoLoginPassword undoes the two steps in reverse order.
                String password = AES.bytesToHex(AES.aes128encrypt(autoLoginPassword, AESKEY.getKey1()));
                editor_sessionID.putString(autoLoginPasswordKey, password);
                // commit() sits inside the try, so if encryption throws nothing is written and any
                // earlier stored password stays in place.
                editor_sessionID.commit();
            } catch (InvalidKeyException e) {
                Logger.e(logTag, "e = ", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(logTag, "e = ", e);
            } catch (Exception e) {
                Logger.e(logTag, "e = ", e);
            }
        } else {
            editor_sessionID.putString(autoLoginPasswordKey, autoLoginPassword);
            editor_sessionID.commit();
        }
    }

    public static int getAppID(Context context) {
        if (context == null) {
            return -1;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // -1 is returned both for a null context and for a missing key, so it stands for "no app
        // ID available".
        return preferences.getInt(appIdKey, -1);
    }

    public static void setAppid(Context context, int appid) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putInt(appIdKey, appid);
        editor_sessionID.commit();
    }

    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Stored and returned as plain text; "" when there is no context or nothing was stored.
        return preferences.getString(appKeyKey, "");
    }

    public static void setAppKey(Context context, String appkey) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putString(appKeyKey, appkey);
        editor_sessionID.commit();
    }

    public static String getQueryInterval(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // The default is a comma-separated list returned as one string, and splitting it is left
        // to the caller. A null context yields "" instead of this list, which would split into a
        // single empty entry.
        return preferences.getString(queryIntervalsKey, "10,15,30,60,120,180");
    }

    public static void setQueryInterval(Context context, String interval) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        // Stored as given; nothing here checks that the text is a comma-separated list like the
        // default.
        editor_sessionID.putString(queryIntervalsKey, interval);
        editor_sessionID.commit();
    }

    public static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns "" when absent; the resolution is kept as free text with no format check.
        return preferences.getString(resolutionKey, "");
    }

    public static void setResolution(Context context, String resolution) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putString(resolutionKey, resolution);
        editor_sessionID.commit();
    }

    public static int getTraceTime(Context context) {
        if (context == null) {
            return 0;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);

        // A missing key yields 60, but a null context yields 0.
        return preferences.getInt(traceTimeKey, 60);
    }

    public static void setTraceTime(Context context, int traceTime) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionTimer = preferences.edit();
        editor_sessionTimer.putInt(traceTimeKey, traceTime);
        editor_sessionTimer.commit();
    }

    public static long getTraceExpires(Context context) {
        if (context == null) {
            return 0;
        }

        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);

        // Returns 0 both for a null context and for a missing key, so an expiry never set and one
        // set to 0 read the same.
        return preferences.getLong(traceExpiresKey, 0);
    }

    public static void setTraceExpires(Context context, long expires) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionTimer = preferences.edit();
        editor_sessionTimer.putLong(traceExpiresKey, expires);
        editor_sessionTimer.commit();
    }

    /**
     * 获取当前app是否需要跟踪
     *
     * @param context 上下文
     * @return true代表需要跟踪, false代表不需要跟踪
     */
    public static Boolean getIsTrace(Context context) {
        if (context == null) {
            return false;
        }
        // Although the return type is a boxed Boolean, both paths return a concrete value, so this
        // method never returns null.
        Boolean isTrace = false;
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        isTrace = preferences.getBoolean(isTraceKey, false);
        Logger.i(logTag, "getIsTrace = " + isTrace);
        return isTrace;
    }

    public static void setIsTrace(Context context, Boolean isTrace) {
        if (context == null) {
            return;
        }
        // The value is logged before the preferences are fetched. The write itself goes
        // through putBoolean, which takes a primitive.
        Logger.i(logTag, "setIsTrace = " + isTrace);
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        editor_sessionID.putBoolean(isTraceKey, isTrace);
        editor_sessionID.commit();
    }

    public static boolean getIsFirstUse(Context context) {
        if (context == null) {
            return true;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Defaults to true, so a fresh file reports first use until setIsFirstUse(false) has been
        // stored.
        boolean isfirst = preferences.getBoolean(isFirstUseKey, true);
        Logger.i(logTag, "getIsFirstUse isfirst = " + isfirst);
        return isfirst;
    }

    public static void setIsFirstUse(Context context, boolean isfirst) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(isFirstUseKey, isfirst);
        editor.commit();
    }

    public static String getSessionID(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // The stored value is either hex text written by setSessionID or "" after a cleared
        // session.
        String sess = preferences.getString(sessionIdKey, "");
        Logger.i(logTag, "getSessionID AES sess= " + sess);
        if (!sess.equals("")) {
            try {
                // Same decode path as getAutoLoginPassword: hex text back to bytes, then
                // aes128decrypt with AESKEY.getKey1(). On success the plain ID is returned at
                // once.
                sess = AES.aes128decrypt(AES.hexToByte(sess), AESKEY.getKey1());
                Logger.i(logTag, "getSessionID decrypted");
                return sess;
            } catch (InvalidKeyException e) {
                Logger.e(logTag, "e = ", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(logTag, "e = ", e);
            } catch (Exception e) {
                Logger.e(logTag, "e = ", e);
            }
        }
        // Reached when nothing is stored or when decryption threw. Either way the caller gets "",
        // so a stored value that cannot be decrypted looks the same as having no session.
        return "";

    }

    public static void setSessionID(Context context, String sessionID) {
        if (context == null) {
            return;
        }
        Logger.i(logTag, "setSessionID");
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionID = preferences.edit();
        // equals is called on sessionID, so it must be non-null. An empty string clears the
        // session by writing "", which getSessionID then reports as no session.
        if (!sessionID.equals("")) {
            try {
                // Encrypted and then hex-encoded, the exact inverse of the decode in getSessionID.
                String sess = AES.bytesToHex(AES.aes128encrypt(sessionID, AESKEY.getKey1()));
                Logger.i(logTag, "setSessionID AES sess= " + sess);
                editor_sessionID.putString(sessionIdKey, sess);
                // Because commit() is inside the try, an encryption failure leaves the previously
                // stored ID untouched.
                editor_sessionID.commit();
            } catch (InvalidKeyException e) {
                Logger.e(logTag, "e = ", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(logTag, "e = ", e);
            } catch (Exception e) {
                Logger.e(logTag, "e = ", e);
            }
        } else {
            editor_sessionID.putString(sessionIdKey, "");
            editor_sessionID.commit();
        }
    }

    public static int getSessionExpires(Context context) {
        if (context == null) {
            return 0;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Stored as an int, apart from the long kept under expiresTimeKey. Returns 0 when missing
        // or when no context is given.
        return preferences.getInt(sessionExpiresKey, 0);
    }

    public static void setSessionExpires(Context context, int sessionExpires) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_sessionExpires = preferences.edit();
        editor_sessionExpires.putInt(sessionExpiresKey, sessionExpires);
        editor_sessionExpires.commit();
    }

    public static long getExpiresTime(Context context) {
        if (context == null) {
            return 0;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns a long defaulting to 0 for both a null context and a missing key.
        return preferences.getLong(expiresTimeKey, 0);
    }

    public static void setExpiresTime(Context context, long expiresTime) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_expiresTime = preferences.edit();
        editor_expiresTime.putLong(expiresTimeKey, expiresTime);
        editor_expiresTime.commit();
    }

    public static String getPreferencesLoginStatus(Context context) {
        if (context == null) {
            return LoginStatus.NotLogin.toString();
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // The default is the string form of LoginStatus.NotLogin, so a missing key and a null
        // context both read as not logged in.
        return preferences.getString(loginStatusKey, LoginStatus.NotLogin.toString());
    }

    /**
     * 设置登录状态
     *
     * @param context     上下文
     * @param loginStatus 登录后的状态
     */
    public static void setLoginStatus(Context context, String loginStatus) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // 这里保存登录状态
        Editor editor_loginStatus = preferences.edit();
        editor_loginStatus.putString(loginStatusKey, loginStatus);
        editor_loginStatus.commit();

        // equals is called on the constant, so a null loginStatus takes the else-less branch and
        // sets "1". For example, storing the AccountLogin string sets user type "2", while storing
        // the NotLogin string or any other value sets "1".
        if (!LoginStatus.AccountLogin.toString().equals(loginStatus)) {
            HttpHeadConfig.setUserType("1");
        } else {
            HttpHeadConfig.setUserType("2");
        }
        Logger.i(logTag, "setLoginStatus UserType = " + HttpHeadConfig.getUserType());
    }

    public static int getLoginAccountType(Context context) {
        if (context == null) {
            return -1;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns -1 when missing or when no context is given; see LOGIN_ACCOUNT_TYPE and
        // LOGIN_EX_TYPE.
        return preferences.getInt(loginAccountTypeKey, -1);
    }

    public static void setLoginAccountType(Context context, int type) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(loginAccountTypeKey, type);
        editor.commit();
    }

    public static String getLoginAccount(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        return preferences.getString(accountKey, "");
    }

    public static void setLoginAccount(Context context, String account) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_account = preferences.edit();
        // Stored as plain text, unlike the encrypted session ID.
        editor_account.putString(accountKey, account);
        editor_account.commit();
    }

    public static String getPhoneNumber(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        return preferences.getString(phoneNumberKey, "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(phoneNumberKey, phoneNumber);
        editor.commit();
        // After saving, the same number is passed to HttpHeadConfig.setX_hw_user_id, so the stored
        // value and the header setting change together. A null context skips both.
        HttpHeadConfig.setX_hw_user_id(phoneNumber);
    }

    public static String getSPPhoneNumber(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Uses spPhoneNumberKey, a different key from phoneNumberKey, so this number is
        // independent of getPhoneNumber.
        return preferences.getString(spPhoneNumberKey, "");
    }

    public static void setSPPhoneNumer(Context context, String phoneNumber) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Unlike setPhoneNumber, this setter only stores the value and does not touch
        // HttpHeadConfig.
        editor.putString(spPhoneNumberKey, phoneNumber);
        editor.commit();
    }

    public static String getSPKeyValue(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Returns "" when absent; the value is stored as plain text.
        return preferences.getString(spKeyValueKey, "");
    }

    public static void setSPKeyvalue(Context context, String keyvalue) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(spKeyValueKey, keyvalue);
        editor.commit();
    }

    public static String getCheckSubscribe(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // The stored value is hex text of the encrypted subscribe check, written by
        // setCheckSubscribe.
        String checkSubscribe = preferences.getString(checkSubscribeKey, "");
        Logger.i(logTag, "CHECK_SUBSCRIBE AES checkSubscribe= " + checkSubscribe);
        if (!checkSubscribe.equals("")) {
            try {
                // Decoded the same way as the session ID; the plain text is returned at once on
                // success.
                checkSubscribe = AES.aes128decrypt(AES.hexToByte(checkSubscribe), AESKEY.getKey1());
                Logger.i(logTag, "getSessionID = " + checkSubscribe);
                return checkSubscribe;
            } catch (InvalidKeyException e) {
                Logger.e(logTag, "e = ", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(logTag, "e = ", e);
            } catch (Exception e) {
                Logger.e(logTag, "e = ", e);
            }
        }
        // A missing key and a failed decryption both return "".
        return "";
    }

    public static void setCheckSubscribe(Context context, String checkSubscribe) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // checkSubscribe must be non-null. An empty string writes nothing at all, so an earlier
        // stored value stays readable through getCheckSubscribe.
        if (!checkSubscribe.equals("")) {
            try {
                // The parameter variable is reused to hold the hex text. commit() is inside the
                // try, so an encryption failure writes nothing.
                checkSubscribe = AES.bytesToHex(AES.aes128encrypt(checkSubscribe, AESKEY.getKey1()));
                editor.putString(checkSubscribeKey, checkSubscribe);
                editor.commit();
            } catch (InvalidKeyException e) {
                Logger.e(logTag, "e = ", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(logTag, "e = ", e);
            } catch (Exception e) {
                Logger.e(logTag, "e = ", e);
            }
        }
    }

    public static String getAuthAccount(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Stored and returned as plain text, with "" when absent.
        return preferences.getString(authAccountKey, "");
    }

    public static void setAuthAccount(Context context, String authAccount) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(authAccountKey, authAccount);
        editor.commit();
    }

    public static String getAuthSubExpireTime(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Kept as a string and never parsed or compared here, so its format is whatever the caller
        // stored.
        return preferences.getString(authSubExpireTimeKey, "");
    }

    public static void setAuthSubExpireTime(Context context, String authSubExpireTime) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(authSubExpireTimeKey, authSubExpireTime);
        editor.commit();
    }

    public static boolean getIsInit(Context context) {
        if (context == null) {
            return false;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Defaults to false both for a null context and for a missing key.
        return preferences.getBoolean(isInitKey, false);
    }

    public static void setIsInit(Context context, boolean isputInfoFlag) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor_isinit = preferences.edit();
        // Stored under isInitKey, so getIsInit returns this value.
        editor_isinit.putBoolean(isInitKey, isputInfoFlag);
        editor_isinit.commit();
    }

    public static String getADTimeStamp(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Stored as a string, not a number; returns "" when absent.
        return preferences.getString(adTimeStampKey, "");
    }

    public static void setADTimeStamp(Context context, String adTimeStamp) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(adTimeStampKey, adTimeStamp);
        editor.commit();
    }

    public static String getRunMode(Context context) {
        if (context == null) {
            return RELEASE;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Any string can be stored, and this getter does not check that it is RELEASE or DEBUG.
        return preferences.getString(runModeKey, RELEASE);
    }

    public static void setRunMode(Context context, String runMode) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Not restricted to the RELEASE and DEBUG constants; the given string is stored as-is.
        editor.putString(runModeKey, runMode);
        editor.commit();
    }

    public static void setUuidImei(Context context, String uuidimei) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Stored as plain text; read back by getUuidImei, which returns "" when absent.
        editor.putString(uuidImeiKey, uuidimei);
        editor.commit();
    }

    public static String getUuidImei(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        return preferences.getString(uuidImeiKey, "");
    }

    public static boolean getIsNormalExit(Context context) {
        if (context == null) {
            return false;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Defaults to false, so a flag that was never written reads as not a normal exit.
        return preferences.getBoolean(isNormalExitKey, false);
    }

    public static void setIsNormal(Context context, boolean normal) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Writes isNormalExitKey, which is read back by getIsNormalExit.
        editor.putBoolean(isNormalExitKey, normal);
        editor.commit();
    }

    public static String getExitTime(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Reads exitTimeKey, which only setActiveRecordStopTime writes.
        return preferences.getString(exitTimeKey, "");
    }

    public static void setActiveRecordStopTime(Context context, String time) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Writes under exitTimeKey, so this value comes back through getExitTime.
        editor.putString(exitTimeKey, time);
        editor.commit();
    }

    public static String getStartTime(Context context) {
        if (context == null) {
            return "";
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        // Reads the value written by setActiveRecordStartTime. Start and stop times are separate
        // strings, and nothing here checks their order.
        return preferences.getString(activeRecordStartTimeKey, "");
    }

    public static void setActiveRecordStartTime(Context context, String time) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(sessionPrefsName,
                Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The time is stored as given text; getStartTime returns "" until it has been set.
        editor.putString(activeRecordStartTimeKey, time);
        editor.commit();
    }
}
