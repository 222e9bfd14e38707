package com.sdk.commplatform.dynamic.java.http;

/**
 * Portal base addresses, filled from the SDK config by SDKConfig.loadSystemConfig. While unset,
 * getPortalONEHttpsAddr() is "https://:" (9 chars), which callers take as "load the config".
 */
public class ServerUrl {
    private static String portalONEAddr = "";
    private static String portalONEPort = "";
    private static String portalONEHttpsPort = "";

    public static void setPortalONEAddr(String addr) {
        portalONEAddr = addr;
    }

    public static void setPortalONEPort(String port) {
        portalONEPort = port;
    }

    public static void setPortalONEHttpsPort(String port) {
        portalONEHttpsPort = port;
    }

    public static String getPortalONEHttpsAddr() {
        return "https://" + portalONEAddr + ":" + portalONEHttpsPort;
    }

    public static String getPortalONEHttpAddr() {
        return "http://" + portalONEAddr + ":" + portalONEPort;
    }
}
