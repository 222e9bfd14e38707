/*
 * Collects the app, SDK and device fields of an init request and turns them into an initReq XML
 * string, either in full through toXML or through toLog, which drops the app credentials. Callers
 * set the public fields directly before serializing, and the numeric fields keep their defaults
 * otherwise. Both methods write the same elements in the same order with a StringBuffer and
 * replace the device identifier with a lower-case hex digest. Every other value is appended
 * verbatim, so a null String field becomes the text null.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.UnsupportedEncodingException;

/**
 * Class for get init data
 */
public class InitModel implements XmlInterface {
    /**
     * Log tag used when the identifier digest cannot be computed.
     */
    private static final String TAG = "InitModel";
    /**
     * WIFI network, the value could be {@value}
     */
    public static final int NET_TYPE_WIFI = 0;

    /**
     * 0:WIFI,1:CELLULAR, the value could be {@value}
     */
    public static final int NET_TYPE_CELLULAR = 1;

    /**
     * 0:WIFI,1:CELLULAR
     */
    public int netType = NET_TYPE_CELLULAR;

    /**
     * apply ID
     */
    public String appID;

    /**
     * appKey
     */
    public String appKey;

    /**
     * version code of application
     */
    public String appVersion;

    /**
     * Fingerprint of signature data
     */
    public String signatures;

    /**
     * package name
     */
    public String packageName;

    public String sdkVersion;

    public int sdkType = 1;
    
    /**
     * Hardware Ident
     */
    public String imei;

    public String vendor;

    /**
     * device model
     */
    public String model;

    public String osType;

    /**
     * operating system version
     */
    public String osVersion;

    /**
     * screen resolution
     */
    public String resolution;

    /**
     * static sdk version
     */
    public String sdkStaticVersion;

    /**
     * testFlag and appType, like sdkType, start at 1 and are written as plain integers.
     */
    public int testFlag = 1;

    public int appType = 1;

    /**
     * Passed through as text in the adTimeStamp element; if left null it is written as null.
     */
    public String adTimeStamp;

    /**
     * XML data for Login interface
     */
    @Override
    public String toXML() {
        // toLog repeats this element sequence, so adding or reordering an element here needs the
        // same change there.
        StringBuffer sb = new StringBuffer();
        sb.append("<initReq>");
        sb.append("<netType>").append(netType).append("</netType>");
        sb.append("<appID>").append(appID).append("</appID>");
        // The appKey field goes out under the element name appAuthCode.
        sb.append("<appAuthCode>").append(appKey).append("</appAuthCode>");
        sb.append("<versionCode>").append(appVersion).append("</versionCode>");
        sb.append("<signatures>").append(signatures).append("</signatures>");
        sb.append("<packageName>").append(packageName).append("</packageName>");
        sb.append("<sdkVersion>").append(sdkVersion).append("</sdkVersion>");
        sb.append("<sdkType>").append(sdkType).append("</sdkType>");
        String imeiHash;
        try {
            // imei is encoded as UTF-8, digested by Sha256.digestByOriginal, turned to hex by
            // AES.bytesToHex and lower-cased, so the raw value is never written. A null imei
            // throws NullPointerException here, because the catch only covers the encoding
            // exception.
            imeiHash = AES.bytesToHex(new Sha256().digestByOriginal(imei.getBytes("utf-8"))).toLowerCase();
        } catch (UnsupportedEncodingException e) {
            // Falls back to an empty imei element and logs the error, so the request is still
            // built.
            imeiHash = "";
            Logger.e(TAG, "e = ", e);
        }
        sb.append("<imei>").append(imeiHash).append("</imei>");
        sb.append("<vendor>").append(vendor).append("</vendor>");
        sb.append("<model>").append(model).append("</model>");
        // The osType element always holds the literal android, whatever any field holds.
        sb.append("<osType>").append("android").append("</osType>");
        sb.append("<osVersion>").append(osVersion).append("</osVersion>");
        sb.append("<resolution>").append(resolution).append("</resolution>");
        sb.append("<sdkStaticVersion>").append(sdkStaticVersion).append("</sdkStaticVersion>");
        sb.append("<testFlag>").append(testFlag).append("</testFlag>");
        sb.append("<appType>").append(appType).append("</appType>");
        sb.append("<adTimeStamp>").append(adTimeStamp).append("</adTimeStamp>");
        sb.append("</initReq>");
        return sb.toString();
    }

    /**
     * XML data for logging, without appID and appAuthCode
     */
    public String toLog() {
        StringBuffer sb = new StringBuffer();
        sb.append("<initReq>");
        sb.append("<netType>").append(netType).append("</netType>");
        sb.append("<versionCode>").append(appVersion).append("</versionCode>");
        sb.append("<signatures>").append(signatures).append("</signatures>");
        sb.append("<packageName>").append(packageName).append("</packageName>");
        sb.append("<sdkVersion>").append(sdkVersion).append("</sdkVersion>");
        sb.append("<sdkType>").append(sdkType).append("</sdkType>");
        String imeiHash;
        try {
            // Uses the same digest as toXML, so log lines show the hashed identifier rather than
            // the raw one.
            imeiHash = AES.bytesToHex(new Sha256().digestByOriginal(imei.getBytes("utf-8"))).toLowerCase();
        } catch (UnsupportedEncodingException e) {
            imeiHash = "";
            Logger.e(TAG, "e = ", e);
        }
        sb.append("<imei>").append(imeiHash).append("</imei>");
        sb.append("<vendor>").append(vendor).append("</vendor>");
        sb.append("<model>").append(model).append("</model>");
        sb.append("<osType>").append("android").append("</osType>");
        sb.append("<osVersion>").append(osVersion).append("</osVersion>");
        sb.append("<resolution>").append(resolution).append("</resolution>");
        sb.append("<sdkStaticVersion>").append(sdkStaticVersion).append("</sdkStaticVersion>");
        sb.append("<testFlag>").append(testFlag).append("</testFlag>");
        sb.append("<appType>").append(appType).append("</appType>");
        sb.append("<adTimeStamp>").append(adTimeStamp).append("</adTimeStamp>");
        sb.append("</initReq>");
        return sb.toString();
    }
}
