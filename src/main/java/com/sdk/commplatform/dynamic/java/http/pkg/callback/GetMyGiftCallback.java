/*
 * Gift-list outcomes added to the transport callbacks: a MyGiftList of MyGiftInfo with its total
 * count, or a failure without details.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

public interface GetMyGiftCallback extends IRequestCallBack {
    void getMyGiftSuccess(MyGiftList<MyGiftInfo> giftList);

    void getMyGiftFailure();
}
