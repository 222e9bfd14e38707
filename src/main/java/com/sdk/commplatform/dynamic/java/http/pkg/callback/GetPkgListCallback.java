/*
 * Subscribed-bundle outcomes added to the transport callbacks: a MyBundleList of MyBundleInfo with
 * its total count, or a failure without details.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;

public interface GetPkgListCallback extends IRequestCallBack {
    void getPkgListSuccess(MyBundleList<MyBundleInfo> bundleList);

    void getPkgListFail();
}
