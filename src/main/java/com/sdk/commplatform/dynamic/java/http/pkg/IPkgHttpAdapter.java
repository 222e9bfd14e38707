/*
 * Bundle and gift queries made under a login token: the user's gifts, one bundle's details by
 * content code, and the bundle list.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface IPkgHttpAdapter {
    void getMyGift(String token, IRequestCallBack callback);

    void getPkgInfo(String token, String contentCode, IRequestCallBack callback);

    void getPkgList(String token, String contentCode, IRequestCallBack callback);
}
