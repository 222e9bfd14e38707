package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;

/**
 * Collects gifts while tags stream in. All state lives only for this one response.
 */
class PkgHttpAdapter$1 implements IParseRespXmlCallBack {
    MyGiftList<MyGiftInfo> gifts;
    MyGiftInfo gift;
    List privilegeIds;
    int giftCount;

    final PkgHttpAdapter adapter;
    final GetMyGiftCallback callback;

    PkgHttpAdapter$1(PkgHttpAdapter adapter, GetMyGiftCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
        this.gifts = new MyGiftList();
        this.gift = null;
        this.privilegeIds = null;
        this.giftCount = 0;
    }

    @Override
    public void onGetResultCode(int resultCode) {
    }

    @Override
    public void onStartTag(KXmlParser parser, String name) throws Exception {
        // giftList exists only once this wrapper tag is seen, and each later occurrence replaces
        // it. giftDetailInfo must sit inside it, or the add in onEndTag meets a null list.
        if("giftSubscriptionList".equals(parser.getName())) {
            this.gifts.giftList = new ArrayList();
        }

        if("giftDetailInfo".equals(parser.getName())) {
            this.gift = new MyGiftInfo();
            this.privilegeIds = new ArrayList();
            // totalCount counts opened gifts, so three giftDetailInfo tags give 3.
            ++this.giftCount;
            this.gifts.totalCount = this.giftCount;
        } else if("giftID".equals(parser.getName())) {
            // Field tags rely on a giftDetailInfo having opened first, otherwise gift is null.
            this.gift.giftId = parser.nextText();
        } else if("giftName".equals(parser.getName())) {
            this.gift.giftName = parser.nextText();
        } else if("giftType".equals(parser.getName())) {
            String type = parser.nextText();
            // Empty text keeps the default type. Non-numeric text throws NumberFormatException.
            if(type != null && !type.equals("")) {
                this.gift.type = Integer.parseInt(type);
            }
        } else if("validTime".equals(parser.getName())) {
            this.gift.validTime = parser.nextText();
        } else if("expireTime".equals(parser.getName())) {
            this.gift.expireTime = parser.nextText();
        } else if("applyPercent".equals(parser.getName())) {
            this.gift.percent = parser.nextText();
        } else if("giftBriefDesc".equals(parser.getName())) {
            this.gift.briefDesc = parser.nextText();
        } else if("giftDesc".equals(parser.getName())) {
            this.gift.detailDesc = parser.nextText();
        } else if("privilegeID".equals(parser.getName())) {
            this.privilegeIds.add(parser.nextText());
        }

    }

    @Override
    public void onEndTag(KXmlParser parser, String name) {
        if("giftDetailInfo".equals(parser.getName())) {
            // Two privilegeID tags inside one gift, for example, give a two-element propertyId.
            this.gift.propertyId = (String[])((String[])this.privilegeIds.toArray(new String[this.privilegeIds.size()]));
            this.gifts.giftList.add(this.gift);
        }

    }

    @Override
    public boolean onCommonInterfaceError(Object httpMsg, int resultCode, String desc) {
        Logger.d("PkgHttpAdapter", "onCommonInterfaceError");
        this.callback.getMyGiftFailure();
        return false;
    }

    @Override
    public void onParseXmlError() {
        Logger.d("PkgHttpAdapter", "onParseXmlError");
        this.callback.getMyGiftFailure();
    }

    @Override
    public void onInterfaceError(Object httpMsg, KXmlParser parser, int result, String errorCode) {
        Logger.d("PkgHttpAdapter", "onInterfaceError");
        this.callback.getMyGiftFailure();
    }

    @Override
    public void onInterfaceSuccess(Object httpMsg) {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        // With no giftSubscriptionList in the response, giftList is still null here.
        this.callback.getMyGiftSuccess(this.gifts);
    }
}
