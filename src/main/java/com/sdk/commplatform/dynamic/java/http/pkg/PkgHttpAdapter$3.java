package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;

/**
 * queryBundle parser, with the tag names of $2: bundle is a BundleInfo, committed when it closes;
 * commodity a ProductInfo, product a Price.
 */
class PkgHttpAdapter$3 implements IParseRespXmlCallBack {
    BundleList<BundleInfo> bundles;
    BundleInfo bundle;
    List products;
    ProductInfo product;
    List prices;
    Price price;

    final PkgHttpAdapter adapter;
    final GetPkgInfoCallback callback;

    PkgHttpAdapter$3(PkgHttpAdapter adapter, GetPkgInfoCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
        this.bundles = new BundleList();
        this.bundles.bundleList = new ArrayList();
    }

    @Override
    public void onGetResultCode(int resultCode) {
    }

    @Override
    public void onStartTag(KXmlParser parser, String name) throws Exception {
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
            this.bundle.price = (Price[])this.prices.toArray(new Price[this.prices.size()]);
            this.bundle.product = (ProductInfo[])this.products.toArray(new ProductInfo[this.products.size()]);
            this.bundles.bundleList.add(this.bundle);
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
        this.callback.getPkgInfoFail();
    }

    @Override
    public void onInterfaceError(Object httpMsg, KXmlParser parser, int result, String errorCode) {
        Logger.d("PkgHttpAdapter", "onInterfaceError");
        this.callback.getPkgInfoFail();
    }

    @Override
    public void onInterfaceSuccess(Object httpMsg) {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        this.callback.getPkgInfoSuccess(this.bundles);
    }
}
