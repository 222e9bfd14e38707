/*
 * Bundle-info outcomes added to the transport callbacks: a BundleList of BundleInfo with its total
 * count, or a failure without details.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

public interface GetPkgInfoCallback extends IRequestCallBack {
    void getPkgInfoSuccess(BundleList<BundleInfo> bundleList);

    void getPkgInfoFail();
}
