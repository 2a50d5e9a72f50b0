/*
 * Stand-in for the 91 platform SDK's buy info, which ndUniPayAsyn takes.
 */
package com.nd.commplatform.entry;

import android.text.TextUtils;

public class NdBuyInfo {
    private String serial;
    private String productId;
    private String productName;
    private double productPrice;
    private double productOrginalPrice;
    private int count;
    private String payDescription;

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductOrginalPrice(double productOrginalPrice) {
        this.productOrginalPrice = productOrginalPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }

    /** True when no field is missing and price and count are above 0. */
    public boolean check() {
        return !TextUtils.isEmpty(serial) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productName)
                && productPrice > 0 && count > 0;
    }
}
