package com.dormevo.sync.bean;

/**
 * One Google Play purchase as sent to the server for verification and returned by it when
 * verified. The fields carry the names of the Play purchase JSON.
 */
public class GooglePurchase {

    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String purchaseToken;

    public GooglePurchase() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "GooglePurchase{" + "orderId='" + orderId + '\'' + ", packageName='" + packageName + '\''
                + ", productId='" + productId + '\'' + ", purchaseTime=" + purchaseTime + '}';
    }
}
