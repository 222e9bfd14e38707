package com.sdk.commplatform.dynamic.java.http.ads.data;

/**
 * A stored ad: the fields of AD plus the local path of its downloaded picture.
 */
public class AdShowModel {
    public int order;
    public String picUrl;
    public String link;
    public int adType;
    public int linkType;
    public String filePath;
}
