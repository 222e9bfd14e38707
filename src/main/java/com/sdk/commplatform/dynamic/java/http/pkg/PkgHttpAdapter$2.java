package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;

/**
 * Tag mapping: bundle is a MyBundleInfo, commodity a ProductInfo, product a Price. Commodities and
 * products collect per bundle.
 */
class PkgHttpAdapter$2 implements IParseRespXmlCallBack {
    MyBundleList<MyBundleInfo> bundles;
    MyBundleInfo bundle;
    List products;
    ProductInfo product;
    List prices;
    Price price;
    int bundleCount;

    final PkgHttpAdapter adapter;
    final GetPkgListCallback callback;

    PkgHttpAdapter$2(PkgHttpAdapter adapter, GetPkgListCallback callback) {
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
            // Created only once, so repeated bundleSubscription tags append to the same list.
            if(this.bundles.bundleList == null) {
                this.bundles.bundleList = new ArrayList();
            }
        }

        if("bundle".equals(parser.getName())) {
            this.bundle = new MyBundleInfo();
            // Fresh lists per bundle keep one bundle's commodities and prices from leaking into
            // the next.
            this.products = new ArrayList();
            this.prices = new ArrayList();
            ++this.bundleCount;
            // totalCount counts opened bundle tags, not committed ones.
            this.bundles.totalCount = this.bundleCount;
        } else if("bundleID".equals(parser.getName())) {
            this.bundle.bundleInfo.bundleId = parser.nextText();
        } else if("bundleName".equals(parser.getName())) {
            this.bundle.bundleInfo.bundleName = parser.nextText();
        } else if("bundleDesc".equals(parser.getName())) {
            this.bundle.bundleInfo.desc = parser.nextText();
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
            // A product tag yields a Price, not a ProductInfo.
            this.price = new Price();
        } else if("productID".equals(parser.getName())) {
            this.price.priceObjId = parser.nextText();
        } else if("chargeMode".equals(parser.getName())) {
            String chargeMode = parser.nextText();
            // Empty text keeps the default value. Non-numeric text throws NumberFormatException.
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
        } else if("subTime".equals(parser.getName())) {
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
        // The bundle is committed when bundleSubscription closes, not bundle, so each subscription
        // should hold one bundle. Two bundle tags in one subscription give totalCount 2 but only
        // the later bundle in the list.
        if("bundleSubscription".equals(parser.getName())) {
            this.bundle.bundleInfo.price = (Price[])((Price[])this.prices.toArray(new Price[this.prices.size()]));
            this.bundle.bundleInfo.product = (ProductInfo[])((ProductInfo[])this.products.toArray(new ProductInfo[this.products.size()]));
            this.bundles.bundleList.add(this.bundle);
        } else if("commodity".equals(parser.getName())) {
            // Added on close so all commodity fields are set first.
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
    public void onInterfaceError(Object httpMsg, KXmlParser parser, int result, String errorCode) {
        Logger.d("PkgHttpAdapter", "onInterfaceError");
        this.callback.getPkgListFail();
    }

    @Override
    public void onInterfaceSuccess(Object httpMsg) {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        // With no bundleSubscription in the response, bundleList is still null here.
        this.callback.getPkgListSuccess(this.bundles);
    }
}
