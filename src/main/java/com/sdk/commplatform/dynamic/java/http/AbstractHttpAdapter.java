/*
 * Sends XML requests over HTTP and routes each outcome to an IRequestCallBack. sendRequest builds
 * a getter through newHttpGetter, which adds headers read from HttpHeadConfig, then chains a Task
 * whose exec receives the getter's output and forks that chain. handleHttpGetterOut turns HTTP
 * failures into callbacks and passes a 200 or 206 body to the subclass's parseInterfaceRespXml.
 * That method can call parseRespXml, which pull-parses the body, reads operResultCode and reports
 * one of four outcomes (success, common error, interface error or parse error) to an
 * IParseRespXmlCallBack.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayInputStream;

import org.kxml2.io.KXmlParser;
import org.tantalum.Task;
import org.tantalum.net.HttpGetter;
import org.tantalum.net.HttpObject;
import org.tantalum.net.HttpTask;
import org.tantalum.util.LOR;

/**
 * Subclasses supply parseInterfaceRespXml and may override isSuccessResultCode, which parseRespXml
 * consults to decide whether a parsed code is a failure.
 */
public abstract class AbstractHttpAdapter {
  private static final String TAG = "AbstractHttpAdapter";
  /**
   * The 999x and 20xxx codes below feed isCommonError, except 20504 and 20505, which it does not
   * list.
   */
  public static final int RESULTCODE_9991 = 9991;
  public static final int RESULTCODE_9992 = 9992;
  public static final int RESULTCODE_9993 = 9993;
  public static final int RESULTCODE_9994 = 9994;
  public static final int RESULTCODE_9995 = 9995;
  public static final int RESULTCODE_9996 = 9996;
  public static final int RESULTCODE_9997 = 9997;
  public static final int RESULTCODE_9998 = 9998;
  public static final int RESULTCODE_9999 = 9999;
  public static final int RESULTCODE_20001 = 20001;
  public static final int RESULTCODE_20002 = 20002;
  public static final int RESULTCODE_20101 = 20101;
  public static final int RESULTCODE_20102 = 20102;
  public static final int RESULTCODE_20301 = 20301;
  public static final int RESULTCODE_20501 = 20501;
  public static final int RESULTCODE_20502 = 20502;
  public static final int RESULTCODE_20503 = 20503;
  public static final int RESULTCODE_20504 = 20504;
  public static final int RESULTCODE_20505 = 20505;
  public static final int RESULTCODE_20601 = 20601;
  public static final int RESULTCODE_20602 = 20602;
  public static final int RESULTCODE_20603 = 20603;
  public static final int RESULTCODE_20701 = 20701;
  public static final int RESULTCODE_20801 = 20801;
  /**
   * The only code that the default isSuccessResultCode accepts.
   */
  public static final int RESULTCODE_0 = 0;
  /**
   * Sent to onCommonInterfaceError when a 200 or 206 response has no LOR body, and it is also the
   * value parseRespXml keeps when no operResultCode element appears.
   */
  public static final int RESULTCODE_PARSE_RESP_XML_ERROR = -1;

  /**
   * Codes in this list go first to onCommonInterfaceError in parseRespXml; any other failing code,
   * including -1, 20504 and 20505, goes straight to onInterfaceError.
   */
  public static boolean isCommonError(int resultCode) {
    switch (resultCode) {
    case RESULTCODE_9991:
    case RESULTCODE_9992:
    case RESULTCODE_9993:
    case RESULTCODE_9994:
    case RESULTCODE_9995:
    case RESULTCODE_9996:
    case RESULTCODE_9997:
    case RESULTCODE_9998:
    case RESULTCODE_9999:
    case RESULTCODE_20001:
    case RESULTCODE_20002:
    case RESULTCODE_20101:
    case RESULTCODE_20102:
    case RESULTCODE_20301:
    case RESULTCODE_20501:
    case RESULTCODE_20502:
    case RESULTCODE_20503:
    case RESULTCODE_20601:
    case RESULTCODE_20602:
    case RESULTCODE_20603:
    case RESULTCODE_20701:
    case RESULTCODE_20801:
      return true;
    }
    return false;
  }

  /**
   * Receives the raw bytes of a 200 or 206 body together with the caller, path and params that
   * were given to sendRequest.
   */
  protected abstract void parseInterfaceRespXml(Object caller, String path, Map params, byte[] body,
      IRequestCallBack callback);

  protected boolean isSuccessResultCode(int resultCode) {
    return resultCode == RESULTCODE_0;
  }

  /**
   * Uses the given timeout; the returned Task is already forked, so the callback fires from the
   * task's exec or onCanceled rather than from this call.
   */
  protected Task sendRequest(final Object caller, String mRouteUrl, final String path, String query, byte[] body, final Map params,
      int timeout, final IRequestCallBack callback) {
    Logger.i(TAG, "sendRequest");
    Logger.i(TAG, "AbstractHttpAdapter Thread id = " + Thread.currentThread().getName());

    HttpGetter httpGetter = newHttpGetter(mRouteUrl, path, query, body, timeout);
    return httpGetter.chain(new Task() {
      protected Object exec(Object out) {
        Logger.i(AbstractHttpAdapter.TAG, "new Task() exec Thread id = " + Thread.currentThread().getName());
        Logger.i(AbstractHttpAdapter.TAG, "http out type:" + out.getClass().getName());
        AbstractHttpAdapter.this.handleHttpGetterOut(caller, path, params, out, callback);
        return null;
      }

      // Reason 0 is reported as a timeout, 1 as a connect error with code 0, and 2 as
      // cancellation; any other reason, or a null callback, produces no callback.
      protected void onCanceled(String errorMsg, int reason) {
        Logger.i(AbstractHttpAdapter.TAG, "onCanceled reasonCode:" + reason);
        Logger.i(AbstractHttpAdapter.TAG, "new Task() onCanceled Thread id = " + Thread.currentThread().getName());
        if (callback != null) {
          switch (reason) {
          case 0:
            callback.onRequestTimeout(caller);
            break;
          case 1:
            callback.onConnectError(caller, 0);
            break;
          case 2:
            callback.onCanceled(caller);
          }
        }
      }
    }).fork();
  }

  /**
   * Same chain as the overload above, but newHttpGetter's four-argument form applies a timeout of
   * 15000.
   */
  protected Task sendRequest(final Object caller, String mRouteUrl, final String path, String query, byte[] body, final Map params,
      final IRequestCallBack callback) {
    Logger.i(TAG, "sendRequest");
    Logger.i(TAG, "AbstractHttpAdapter Thread id = " + Thread.currentThread().getName());

    HttpGetter httpGetter = newHttpGetter(mRouteUrl, path, query, body);
    return httpGetter.chain(new Task() {
      protected Object exec(Object out) {
        Logger.i(AbstractHttpAdapter.TAG, "new Task() exec Thread id = " + Thread.currentThread().getName());
        Logger.i(AbstractHttpAdapter.TAG, "http out type:" + out.getClass().getName());
        AbstractHttpAdapter.this.handleHttpGetterOut(caller, path, params, out, callback);
        return null;
      }

      protected void onCanceled(String errorMsg, int reason) {
        Logger.i(AbstractHttpAdapter.TAG, "onCanceled reasonCode:" + reason);
        Logger.i(AbstractHttpAdapter.TAG, "new Task() onCanceled Thread id = " + Thread.currentThread().getName());
        if (callback != null) {
          switch (reason) {
          case 0:
            callback.onRequestTimeout(caller);
            break;
          case 1:
            callback.onConnectError(caller, 0);
            break;
          case 2:
            callback.onCanceled(caller);
          }
        }
      }
    }).fork();
  }

  /**
   * No request body; params still reach handleHttpGetterOut and the parser.
   */
  protected Task sendRequest(final Object caller, String mRouteUrl, final String path, String query, final Map params,
      final IRequestCallBack callback) {
    return sendRequest(caller, mRouteUrl, path, query, null, params, callback);
  }

  /**
   * Neither body nor params, so parseInterfaceRespXml receives null params.
   */
  protected Task sendRequest(final Object caller, String mRouteUrl, final String path, String query, final IRequestCallBack callback) {
    return sendRequest(caller, mRouteUrl, path, query, null, null, callback);
  }

  protected HttpGetter newHttpGetter(String mRouteUrl, String path, String query, byte[] body) {
    return newHttpGetter(mRouteUrl, path, query, body, 15000);
  }

  /**
   * The URL is route plus path, with "?" and the query added only when the query is non-blank:
   * route "R", path "/p" and query "q=1" give "R/p?q=1", while a query of " " gives "R/p".
   */
  protected HttpGetter newHttpGetter(String mRouteUrl, String path, String query, byte[] body, int timeout) {
    String fullUrl = query == null || query.trim().length() == 0 ? mRouteUrl + path : mRouteUrl + path + "?" + query;
    Logger.i(TAG, "fullUrl= " + fullUrl);

    HttpGetter task = HttpTask.getHttpTask(7, fullUrl, timeout, body, null, null);
    if (body != null) {
      task.setRequestProperty("Content-Type", "text/xml");
    } else {
      task.setRequestProperty("Content-Type", "text/xml");
    }
    task.setRequestProperty("Accept", "*/*");
    task.setRequestProperty("Langue", HttpHeadConfig.getLangue());
    task.setRequestProperty("deviceID", HttpHeadConfig.getDeviceID());
    // The signed string leaves out the route URL and applies the same blank-query rule as fullUrl,
    // so the example above signs "/p?q=1".
    task.setRequestProperty("security", HttpHeadConfig.getSecurity(query == null || query.trim().length() == 0 ? path : path + "?" + query));
    // This timestamp is read from the clock separately from the one getSecurity hashes.
    task.setRequestProperty("timestamp", HttpHeadConfig.getUTCTimestamp());
    task.setRequestProperty("userType", HttpHeadConfig.getUserType());
    task.setRequestProperty("x-hw-ua", HttpHeadConfig.getX_hw_ua());
    task.setRequestProperty("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
    task.setRequestProperty("x-hw-dev-identifier", HttpHeadConfig.getX_hw_dev_identifier());
    task.setRequestProperty("x-hw-project", HttpHeadConfig.getX_hw_project());
    task.setRequestProperty("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
    task.setRequestProperty("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());
    task.setRequestProperty("Accept-Encoding", "gzip");
    task.setRequestProperty("x-hw-chnl", HttpHeadConfig.getChannel());
    task.setRequestProperty("x-hw-protocol-version", HttpHeadConfig.getX_hw_protocol_version());
    task.setRequestProperty("x-hw-trace", HttpHeadConfig.getX_hw_trace());
    return task;
  }

  /**
   * Output that is not an HttpObject triggers no callback; any status other than 200 or 206 goes
   * to onHttpError with that status.
   */
  protected void handleHttpGetterOut(Object caller, String path, Map params, Object out, IRequestCallBack callback) {
    if ((out instanceof HttpObject)) {
      HttpObject httpObj = (HttpObject) out;
      Logger.i(TAG, "handleHttpGetterOut:" + httpObj.httpResultCode);
      if ((httpObj.httpResultCode == 200) || (httpObj.httpResultCode == 206)) {
        // A success status with a missing or non-LOR body is reported as a parse error (-1)
        // instead of reaching the subclass.
        if ((httpObj.out == null) || (!(httpObj.out instanceof LOR))) {
          Logger.w(TAG, "handleHttpGetterOut httpObj out cannot be null");
          if (callback != null)
            callback.onCommonInterfaceError(caller, RESULTCODE_PARSE_RESP_XML_ERROR, null);
        } else {
          parseInterfaceRespXml(caller, path, params, ((LOR) httpObj.out).getBytes(), callback);
        }
      } else if (callback != null)
        callback.onHttpError(caller, httpObj.httpResultCode);
    }
  }

  /**
   * Fires callbacks in document order: onGetResultCode for the operResultCode element and
   * onStartTag or onEndTag for the other elements. After that it reports exactly one final
   * outcome, which is onInterfaceSuccess or a failure path. Exceptions thrown by these callbacks
   * while the loop or the error reporting is running are caught here like parser errors.
   */
  protected void parseRespXml(Object caller, byte[] body, IParseRespXmlCallBack callback) {
    boolean success = true;
    boolean findTag = false;
    boolean commonErrorHandled = false;
    Logger.i(TAG, "parseRespXml begin");
    long startParseTime = System.currentTimeMillis();
    KXmlParser parser = new KXmlParser();

    // Stays -1 when no operResultCode element exists, and that value then fails
    // isSuccessResultCode.
    int resultCode = -1;
    try {
      parser.setInput(new ByteArrayInputStream(body), "UTF-8");
      parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
      // Text and other events are skipped.
      for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser.next())
        switch (event) {
        case KXmlParser.START_TAG:
          findTag = true;
          if ("operResultCode".equals(parser.getName())) {
            // nextText moves past the element's end tag, so onEndTag is not called for
            // operResultCode; a non-numeric value throws NumberFormatException, which the catch
            // treats as a parse error.
            resultCode = Integer.parseInt(parser.nextText());
            callback.onGetResultCode(resultCode);
            Logger.i(TAG, "operResultCode:" + resultCode);
          } else {
            // Only the tag name is passed with the parser, so the callback must read attributes or
            // text before the loop advances.
            callback.onStartTag(parser, parser.getName());
          }

          break;
        case KXmlParser.END_TAG:
          callback.onEndTag(parser, parser.getName());
        }
      // Example: code 9991 is common, so onCommonInterfaceError runs, and onInterfaceError follows
      // only if that call returns false; code 20504 goes straight to onInterfaceError.
      if (!isSuccessResultCode(resultCode)) {
        success = false;
        if (isCommonError(resultCode))
          commonErrorHandled = callback.onCommonInterfaceError(caller, resultCode, null);
        Logger.i(TAG, "parseRespXml handled:" + commonErrorHandled);
        if (!commonErrorHandled)
          callback.onInterfaceError(caller, parser, resultCode, null);
      }
      Logger.i(TAG, "pull parse cost:" + (System.currentTimeMillis() - startParseTime));
    } catch (Exception e) {
      success = false;
      Logger.e(TAG, "pullParse", e);
      // A throw before any start tag is reported once, by the check below.
      if (findTag)
        callback.onParseXmlError();
    }

    // A failure that never saw a start tag reports onParseXmlError.
    if ((!success) && (!findTag))
      callback.onParseXmlError();
    // Runs outside the try, so an exception from onInterfaceSuccess reaches the caller of this
    // method.
    if (success)
      callback.onInterfaceSuccess(caller);
    Logger.i(TAG, "parseRespXml end");
  }
}
