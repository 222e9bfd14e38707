/*
 * One ad read from the getAD reply by AdsHttpAdapter. order is its zero-based position in the
 * parsed list.
 */
package com.sdk.commplatform.dynamic.java.http.ads.data;

public class AD {
    /**
     * adType
     */
    public int adType;
    /**
     * link method
     */
    public int linkType;
    /**
     * link
     */
    public String link;
    /**
     * order
     */
    public int order;
    /**
     * url
     */
    public String picUrl;
}
