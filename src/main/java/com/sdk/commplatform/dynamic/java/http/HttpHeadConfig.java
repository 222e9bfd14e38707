/*
 * Process-wide request-header values are kept in static fields, which
 * AbstractHttpAdapter.newHttpGetter reads while it builds each request. The setters replace those
 * shared values, so a request sends whatever was set before it was built. getSecurity and
 * getUTCTimestamp compute new values on each call from the clock and the current fields, and
 * getLangue derives the language from the default locale.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.encrypt.Sha256;
import com.huawei.tools.Base64;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HttpHeadConfig {
  private static final String TAG = "HttpHeadConfig";
  public static final String TRACE_ON = "1";
  public static final String TRACE_OFF = "0";
  /**
   * Overwritten by getLangue whenever the default locale's language contains "zh" or "fa", so that
   * choice stays until setLangue or another match replaces it.
   */
  private static String language = "en_US";
  private static String deviceId = "Example_ODP";
  private static String security = "";
  private static String timestamp = "";
  private static String userType = "1";
  private static String userAgent = "BrowserUA";
  private static String modelId = "";

  private static String timezone = "";
  private static String userId = "";
  private static String devIdentifier = "";
  private static String project = "";
  private static String subproject = "";
  /**
   * Sent in no header of its own; it only enters the getSecurity hash.
   */
  private static String portalOnePwd = "";
  private static String channel = "";

  private static String resolution = "";
  private static int density = 0;
  private static String protocolVersion = "1.1";

  /**
   * Expected to hold TRACE_ON or TRACE_OFF, and it is sent as the x-hw-trace header.
   */
  private static String trace = "0";

  public static String getX_hw_dev_identifier() {
    return devIdentifier;
  }

  public static void setX_hw_dev_identifier(String devIdentifier) {
    HttpHeadConfig.devIdentifier = devIdentifier;
  }

  public static String getX_hw_project() {
    return project;
  }

  public static void setX_hw_project(String project) {
    HttpHeadConfig.project = project;
  }

  public static String getX_hw_subproject() {
    return subproject;
  }

  /**
   * Null is ignored, so the previous subproject value stays in place.
   */
  public static void setX_hw_subproject(String subproject) {
    if (subproject != null)
      HttpHeadConfig.subproject = subproject;
  }

  public static String getDeviceID() {
    return deviceId;
  }

  public static String getUserType() {
    return userType;
  }

  public static String getX_hw_resolution() {
    return resolution;
  }

  public static int getX_hw_density() {
    return density;
  }

  public static String getX_hw_timezone() {
    return timezone;
  }

  /**
   * A language containing "zh" gives zh_CN and one containing "fa" gives fa_IR; any other language
   * returns the stored value, which is en_US unless something has changed it.
   */
  public static String getLangue() {
    String localeLanguage = Locale.getDefault().getLanguage();
    Logger.i("HttpHeadConfig", "language " + localeLanguage);
    if ((localeLanguage != null) && (localeLanguage.contains("zh"))) {
      language = "zh_CN";
    } else if ((localeLanguage != null) && (localeLanguage.contains("fa"))) {
      language = "fa_IR";
    }

    return language;
  }

  public static void setLangue(String language) {
    HttpHeadConfig.language = language;
  }

  // Base64 of the SHA-256 over URI, device ID, password, timestamp and user ID.
  public static String getSecurity(String strURI) {
    StringBuffer sb = new StringBuffer();
    // The fields are joined with no separators in a fixed order, so path "/p", device "D",
    // password "P", timestamp T and user "U" hash "/pDPTU"; reordering them changes every
    // signature.
    sb.append(strURI).append(deviceId).append(portalOnePwd).append(getUTCTimestamp()).append(userId);
    // Hashed in a local, so requests built at once each get their own; a value from setSecurity is
    // not used here.
    String security = sb.toString();
    try {
      // The concatenation is encoded as UTF-8 before SHA-256, and the digest bytes are
      // Base64-encoded.
      security = Base64.encode(new Sha256().digestByOriginal(security.getBytes("utf-8")));
    } catch (Exception e) {
      Logger.i("HttpHeadConfig", "getSecurity Exception e = ", e);
    }
    return security;
  }

  /**
   * Fourteen digits in GMT, yyyyMMddHHmmss, built with a fresh formatter on each call so that no
   * formatter is shared between threads.
   */
  public static String getUTCTimestamp() {
    SimpleDateFormat timestampDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    timestampDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
    String gmtTime = timestampDateFormat.format(new Date(System.currentTimeMillis()));
    Logger.i("HttpHeadConfig", "gmtTime: " + gmtTime);
    return gmtTime;
  }

  public static String getX_hw_model_id() {
    return modelId;
  }

  public static void setX_hw_model_id(String modelId) {
    HttpHeadConfig.modelId = modelId;
  }

  public static String getX_hw_ua() {
    return userAgent;
  }

  public static void setX_hw_ua(String userAgent) {
    HttpHeadConfig.userAgent = userAgent;
  }

  public static String getX_hw_user_id() {
    return userId;
  }

  public static void setX_hw_user_id(String userId) {
    HttpHeadConfig.userId = userId;
  }

  public static void setDeviceID(String deviceId) {
    HttpHeadConfig.deviceId = deviceId;
  }

  public static void setUserType(String userType) {
    HttpHeadConfig.userType = userType;
  }

  public static void setX_hw_resolution(String resolution) {
    HttpHeadConfig.resolution = resolution;
  }

  public static void setX_hw_density(int density) {
    HttpHeadConfig.density = density;
  }

  public static void setX_hw_timezone(String timezone) {
    HttpHeadConfig.timezone = timezone;
  }

  public static void setTimestamp(String timestamp) {
    HttpHeadConfig.timestamp = timestamp;
  }

  public static void setSecurity(String security) {
    HttpHeadConfig.security = security;
  }

  public static void setPortalONEPwd(String pwd) {
    portalOnePwd = pwd;
  }

  public static void setChannel(String channelId) {
    channel = channelId;
  }

  public static String getChannel() {
    return channel;
  }

  public static String getX_hw_protocol_version() {
    return protocolVersion;
  }

  public static void setX_hw_protocol_version(String protocolVersion) {
    HttpHeadConfig.protocolVersion = protocolVersion;
  }

  public static String getX_hw_trace() {
    return trace;
  }

  public static void setX_hw_trace(String trace) {
    HttpHeadConfig.trace = trace;
  }
}
