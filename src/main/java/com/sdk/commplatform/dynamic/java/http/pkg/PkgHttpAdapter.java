/*
 * Requests bundle and gift data from the portal over HTTPS and turns each XML reply into entry
 * objects for a caller's callback. Each public get method builds a form-style query string and
 * passes it to sendRequest with one of three path constants. When the reply arrives,
 * parseInterfaceRespXml picks a parser by comparing the path it receives against those same
 * constants. Each parse uses a fresh parser object that keeps state across start and end tag
 * events and adds nested items when their closing tag arrives. It then hands the collected list to
 * the callback's success method or reports failure.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;

public class PkgHttpAdapter extends AbstractHttpAdapter implements IPkgHttpAdapter {
    private static final String LOG_TAG = "PkgHttpAdapter";

    /**
     * These paths are appended to the portal HTTPS address and are also the keys that
     * parseInterfaceRespXml dispatches on, so changing one changes both the request and the choice
     * of parser.
     */
    public static final String GET_PKG_INFO = "/tpf/i/queryBundle.action";//获取礼包信息
    public static final String GET_PKG_LIST = "/tpf/i/getSubBundle.action";//获取用户的礼包列表及订购状态
    public static final String GET_GIFT_LIST = "/tpf/i/getSubGiftList.action";//获取用户的礼品列表

    public PkgHttpAdapter() {

    }

    @Override
    public void getMyGift(String token, IRequestCallBack callback) {
        // Asks for page 1 with page size 100 in one request; no further pages are requested here.
        StringBuffer buffer = new StringBuffer();

        buffer.append("token=").append(token);
        buffer.append("&pageNo=").append(1);
        buffer.append("&pageSize=").append(100);

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GIFT_LIST, buffer.toString(),
                null, null, callback);
    }

    @Override
    public void getPkgInfo(String token, String contentCode, IRequestCallBack callback) {
        // Uses the same query string as getPkgList; only the path differs, and that path alone
        // decides which parser handles the reply.
        StringBuffer buffer = new StringBuffer();

        buffer.append("token=").append(token);
        buffer.append("&contentCode=").append(contentCode);

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_PKG_INFO, buffer.toString(),
                null, null, callback);
    }

    @Override
    public void getPkgList(String token, String contentCode, IRequestCallBack callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("token=").append(token);
        buffer.append("&contentCode=").append(contentCode);

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_PKG_LIST, buffer.toString(),
                null, null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object httpMsg, String servletName, Map headersMap,
                                         byte[] respBody, IRequestCallBack callback) {
        Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + servletName);
        // Logs the whole body, decoded with the platform default charset.
        Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(respBody));
        // servletName must be non-null because equals is called on it. A name that matches none of
        // the three paths falls through, with no parse and no callback.
        if(servletName.equals(GET_PKG_INFO)) {
            // The cast assumes the caller passed the callback type that matches this path; any
            // other type throws ClassCastException here.
            parsePkgInfoResp(httpMsg, headersMap, respBody, (GetPkgInfoCallback)callback);
        }
        else if(servletName.equals(GET_PKG_LIST)) {
            parsePkgListResp(httpMsg, headersMap, respBody, (GetPkgListCallback)callback);
        }
        else if(servletName.equals(GET_GIFT_LIST)) {
            parseMyGiftResp(httpMsg, headersMap, respBody, (GetMyGiftCallback) callback);
        }
    }

    private void parseMyGiftResp(Object httpMsg, Map headersMap, byte[] respBody,
                                 GetMyGiftCallback callback) {
        // A new parser for each reply keeps parse state from carrying over between responses.
        parseRespXml(httpMsg, respBody, new MyGiftParser(this, callback));
    }

    private void parsePkgInfoResp(Object httpMsg,Map headersMap, byte[] respBody,
                                  GetPkgInfoCallback callback) {
        parseRespXml(httpMsg, respBody, new PkgInfoParser(this, callback));
    }

    private void parsePkgListResp(Object httpMsg, Map headersMap, byte[] respBody,
                                  GetPkgListCallback callback) {
        parseRespXml(httpMsg, respBody, new PkgListParser(this, callback));
    }

    /**
     * Collects gifts from the gift-list reply. Each giftDetailInfo start opens a new MyGiftInfo
     * and privilege list, child tags fill them, and the matching end tag stores the privilege ids
     * and appends the gift.
     */
    private static class MyGiftParser implements IParseRespXmlCallBack {
        MyGiftList<MyGiftInfo> gifts;
        MyGiftInfo gift;
        /**
         * Privilege id strings for the gift currently open; replaced at each giftDetailInfo start.
         */
        List privilegeIds;
        /**
         * Number of giftDetailInfo start tags seen so far, mirrored into gifts.totalCount.
         */
        int giftCount;

        final PkgHttpAdapter adapter;
        final GetMyGiftCallback callback;

        MyGiftParser(PkgHttpAdapter adapter, GetMyGiftCallback callback) {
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
            // A new list is made at every giftSubscriptionList start, so gifts appended under an
            // earlier one are dropped while giftCount keeps counting them. This start must come
            // before the first giftDetailInfo end, which appends to the list.
            if("giftSubscriptionList".equals(parser.getName())) {
                this.gifts.giftList = new ArrayList();
            }

            // The later branches write to this.gift and this.privilegeIds, so their tags must
            // appear after a giftDetailInfo start or they hit a null reference.
            if("giftDetailInfo".equals(parser.getName())) {
                this.gift = new MyGiftInfo();
                this.privilegeIds = new ArrayList();
                // For example, after three giftDetailInfo starts totalCount is 3, even before the
                // third gift has been appended.
                ++this.giftCount;
                this.gifts.totalCount = this.giftCount;
            } else if("giftID".equals(parser.getName())) {
                // nextText reads the element's text and leaves the parser on its end tag; it
                // throws if the element has child elements.
                this.gift.giftId = parser.nextText();
            } else if("giftName".equals(parser.getName())) {
                this.gift.giftName = parser.nextText();
            } else if("giftType".equals(parser.getName())) {
                String type = parser.nextText();
                // An empty or missing giftType keeps the default type. Non-numeric text makes
                // parseInt throw NumberFormatException out of this method.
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
                // Repeated privilegeID tags accumulate in document order for the current gift.
                this.privilegeIds.add(parser.nextText());
            }

        }

        @Override
        public void onEndTag(KXmlParser parser, String name) {
            if("giftDetailInfo".equals(parser.getName())) {
                // Turns the collected ids into a String array. For example, ids a and b give a
                // propertyId of length 2, and a gift with no privilegeID tag gets an empty array.
                this.gift.propertyId = (String[])this.privilegeIds.toArray(new String[this.privilegeIds.size()]);
                this.gifts.giftList.add(this.gift);
            }

        }

        @Override
        public boolean onCommonInterfaceError(Object httpMsg, int resultCode, String desc) {
            Logger.d("PkgHttpAdapter", "onCommonInterfaceError");
            // Reports failure without passing on any gifts parsed so far.
            this.callback.getMyGiftFailure();
            return false;
        }

        @Override
        public void onParseXmlError() {
            Logger.d("PkgHttpAdapter", "onParseXmlError");
            this.callback.getMyGiftFailure();
        }

        @Override
        public void onInterfaceError(Object httpMsg, KXmlParser parser, int resultCode, String errMsg) {
            Logger.d("PkgHttpAdapter", "onInterfaceError");
            this.callback.getMyGiftFailure();
        }

        @Override
        public void onInterfaceSuccess(Object httpMsg) {
            Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
            // Delivers the list built so far. Gifts whose giftDetailInfo never closed are counted
            // in totalCount but are absent from giftList.
            this.callback.getMyGiftSuccess(this.gifts);
        }
    }

    /**
     * Collects the user's bundle subscriptions from the getSubBundle reply. Commodity tags build
     * ProductInfo entries and product tags build Price entries for the current bundle.
     */
    private static class PkgListParser implements IParseRespXmlCallBack {
        MyBundleList<MyBundleInfo> bundles;
        MyBundleInfo bundle;
        List products;
        ProductInfo product;
        List prices;
        Price price;
        /**
         * Count of bundle start tags, copied into bundles.totalCount.
         */
        int bundleCount;

        final PkgHttpAdapter adapter;
        final GetPkgListCallback callback;

        PkgListParser(PkgHttpAdapter adapter, GetPkgListCallback callback) {
            this.adapter = adapter;
            this.callback = callback;
            this.bundles = new MyBundleList();
            this.bundle = null;
            this.products = null;
            this.product = null;
            this.prices = null;
            this.price = null;
            this.bundleCount = 0;
        }

        @Override
        public void onGetResultCode(int resultCode) {
        }

        @Override
        public void onStartTag(KXmlParser parser, String name) throws Exception {
            if("bundleSubscription".equals(parser.getName())) {
                // The list is created only once, so every bundleSubscription appends to the same
                // list.
                if(this.bundles.bundleList == null) {
                    this.bundles.bundleList = new ArrayList();
                }
            }

            // Starting a bundle resets products and prices, so when bundleSubscription closes they
            // hold only the items of the latest bundle.
            if("bundle".equals(parser.getName())) {
                this.bundle = new MyBundleInfo();
                this.products = new ArrayList();
                this.prices = new ArrayList();
                ++this.bundleCount;
                this.bundles.totalCount = this.bundleCount;
            } else if("bundleID".equals(parser.getName())) {
                // Bundle identity goes into the nested bundleInfo, while the subscription fields
                // further down go on the MyBundleInfo itself.
                this.bundle.bundleInfo.bundleId = parser.nextText();
            } else if("bundleName".equals(parser.getName())) {
                this.bundle.bundleInfo.bundleName = parser.nextText();
            } else if("bundleDesc".equals(parser.getName())) {
                this.bundle.bundleInfo.desc = parser.nextText();
            } else if("commodity".equals(parser.getName())) {
                // Commodity and product field tags need a current bundle and a current item; a
                // field tag that comes before its parent's start meets a null reference.
                this.product = new ProductInfo();
            } else if("commodityID".equals(parser.getName())) {
                this.product.productId = parser.nextText();
            } else if("commodityName".equals(parser.getName())) {
                this.product.productName = parser.nextText();
            } else if("commodityDesc".equals(parser.getName())) {
                this.product.desc = parser.nextText();
            } else if("commodityPicPath".equals(parser.getName())) {
                this.product.picUrl = parser.nextText();
            } else if("product".equals(parser.getName())) {
                // A product tag starts a Price, not a ProductInfo; its fields are productID,
                // chargeMode, autoRenew, fee and currency.
                this.price = new Price();
            } else if("productID".equals(parser.getName())) {
                this.price.priceObjId = parser.nextText();
            } else if("chargeMode".equals(parser.getName())) {
                String chargeMode = parser.nextText();
                if(chargeMode != null && !chargeMode.equals("")) {
                    // Empty text keeps the default value; non-numeric text throws from parseInt,
                    // and the same applies to autoRenew and subScriptionState below.
                    this.price.chargeMode = Integer.parseInt(chargeMode);
                }
            } else if("autoRenew".equals(parser.getName())) {
                String autoRenew = parser.nextText();
                if(autoRenew != null && !autoRenew.equals("")) {
                    this.price.autoRenew = Integer.parseInt(autoRenew);
                }
            } else if("fee".equals(parser.getName())) {
                this.price.price = parser.nextText();
            } else if("currency".equals(parser.getName())) {
                this.price.currency = parser.nextText();
            } else if("subTime".equals(parser.getName())) {
                // These subscription fields land on whichever MyBundleInfo was started last, even
                // if they come after its bundle tag has closed, because nothing is added to the
                // list on a bundle end tag.
                this.bundle.subTime = parser.nextText();
            } else if("unSubTime".equals(parser.getName())) {
                this.bundle.unSubTime = parser.nextText();
            } else if("subExpireTime".equals(parser.getName())) {
                this.bundle.subExpireTime = parser.nextText();
            } else if("subScriptionState".equals(parser.getName())) {
                String status = parser.nextText();
                if(status != null && !status.equals("")) {
                    this.bundle.status = Integer.parseInt(status);
                }
            }

        }

        @Override
        public void onEndTag(KXmlParser parser, String name) {
            // The bundle is added when bundleSubscription closes, not when bundle closes. For
            // example, a bundleSubscription holding one bundle with two commodity elements and one
            // product element appends one MyBundleInfo whose product array has length 2 and whose
            // price array has length 1.
            if("bundleSubscription".equals(parser.getName())) {
                this.bundle.bundleInfo.price = (Price[])this.prices.toArray(new Price[this.prices.size()]);
                this.bundle.bundleInfo.product = (ProductInfo[])this.products.toArray(new ProductInfo[this.products.size()]);
                this.bundles.bundleList.add(this.bundle);
            } else if("commodity".equals(parser.getName())) {
                // Items are added at their end tag, so all of their child fields are already set.
                this.products.add(this.product);
            } else if("product".equals(parser.getName())) {
                this.prices.add(this.price);
            }

        }

        @Override
        public boolean onCommonInterfaceError(Object httpMsg, int resultCode, String desc) {
            this.callback.getPkgListFail();
            Logger.d("PkgHttpAdapter", "onCommonInterfaceError");
            return false;
        }

        @Override
        public void onParseXmlError() {
            Logger.d("PkgHttpAdapter", "onParseXmlError");
            this.callback.getPkgListFail();
        }

        @Override
        public void onInterfaceError(Object httpMsg, KXmlParser parser, int resultCode, String errMsg) {
            Logger.d("PkgHttpAdapter", "onInterfaceError");
            this.callback.getPkgListFail();
        }

        @Override
        public void onInterfaceSuccess(Object httpMsg) {
            Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
            // Passes the MyBundleList. If no bundleSubscription tag was seen, bundleList keeps
            // whatever value MyBundleList starts with.
            this.callback.getPkgListSuccess(this.bundles);
        }
    }

    /**
     * queryBundle parser, with the tag names of PkgListParser: bundle is a BundleInfo, committed when it closes;
     * commodity a ProductInfo, product a Price.
     */
    private static class PkgInfoParser implements IParseRespXmlCallBack {
        BundleList<BundleInfo> bundles;
        BundleInfo bundle;
        List products;
        ProductInfo product;
        List prices;
        Price price;

        final PkgHttpAdapter adapter;
        final GetPkgInfoCallback callback;

        PkgInfoParser(PkgHttpAdapter adapter, GetPkgInfoCallback callback) {
            this.adapter = adapter;
            this.callback = callback;
            this.bundles = new BundleList();
            // Creating the list up front means a reply with no bundle tags still yields a
            // non-null, empty bundleList.
            this.bundles.bundleList = new ArrayList();
        }

        @Override
        public void onGetResultCode(int resultCode) {
        }

        @Override
        public void onStartTag(KXmlParser parser, String name) throws Exception {
            // Fields go directly on BundleInfo, and subscription tags such as subTime are not read
            // here.
            if("bundle".equals(parser.getName())) {
                this.bundle = new BundleInfo();
                this.products = new ArrayList();
                this.prices = new ArrayList();
            } else if("bundleID".equals(parser.getName())) {
                this.bundle.bundleId = parser.nextText();
            } else if("bundleName".equals(parser.getName())) {
                this.bundle.bundleName = parser.nextText();
            } else if("bundleDesc".equals(parser.getName())) {
                this.bundle.desc = parser.nextText();
            } else if("commodity".equals(parser.getName())) {
                this.product = new ProductInfo();
            } else if("commodityID".equals(parser.getName())) {
                this.product.productId = parser.nextText();
            } else if("commodityName".equals(parser.getName())) {
                this.product.productName = parser.nextText();
            } else if("commodityDesc".equals(parser.getName())) {
                this.product.desc = parser.nextText();
            } else if("commodityPicPath".equals(parser.getName())) {
                this.product.picUrl = parser.nextText();
            } else if("product".equals(parser.getName())) {
                this.price = new Price();
            } else if("productID".equals(parser.getName())) {
                this.price.priceObjId = parser.nextText();
            } else if("chargeMode".equals(parser.getName())) {
                String chargeMode = parser.nextText();
                if(chargeMode != null && !chargeMode.equals("")) {
                    this.price.chargeMode = Integer.parseInt(chargeMode);
                }
            } else if("autoRenew".equals(parser.getName())) {
                String autoRenew = parser.nextText();
                if(autoRenew != null && !autoRenew.equals("")) {
                    this.price.autoRenew = Integer.parseInt(autoRenew);
                }
            } else if("fee".equals(parser.getName())) {
                this.price.price = parser.nextText();
            } else if("currency".equals(parser.getName())) {
                this.price.currency = parser.nextText();
            }
        }

        @Override
        public void onEndTag(KXmlParser parser, String name) {
            if("bundle".equals(parser.getName())) {
                // The lists were reset at this bundle's start, so items from earlier bundles are
                // not carried into its arrays.
                this.bundle.price = (Price[])this.prices.toArray(new Price[this.prices.size()]);
                this.bundle.product = (ProductInfo[])this.products.toArray(new ProductInfo[this.products.size()]);
                this.bundles.bundleList.add(this.bundle);
                // totalCount follows the list size after each add; after the second bundle closes
                // it is 2.
                this.bundles.totalCount = this.bundles.bundleList.size();
            } else if("commodity".equals(parser.getName())) {
                this.products.add(this.product);
            } else if("product".equals(parser.getName())) {
                this.prices.add(this.price);
            }
        }

        @Override
        public boolean onCommonInterfaceError(Object httpMsg, int resultCode, String desc) {
            // onInterfaceError follows and reports the failure once.
            Logger.d("PkgHttpAdapter", "onCommonInterfaceError");
            return false;
        }

        @Override
        public void onParseXmlError() {
            Logger.d("PkgHttpAdapter", "onParseXmlError");
            // Parse errors and interface errors both end in getPkgInfoFail.
            this.callback.getPkgInfoFail();
        }

        @Override
        public void onInterfaceError(Object httpMsg, KXmlParser parser, int resultCode, String errMsg) {
            Logger.d("PkgHttpAdapter", "onInterfaceError");
            this.callback.getPkgInfoFail();
        }

        @Override
        public void onInterfaceSuccess(Object httpMsg) {
            Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
            // Delivers only the bundles whose end tag was reached.
            this.callback.getPkgInfoSuccess(this.bundles);
        }
    }
}
