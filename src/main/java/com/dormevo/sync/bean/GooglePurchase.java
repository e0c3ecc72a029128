/*
 * Carries the five purchase fields as plain data. Its only logic is the parcel round trip, where
 * CREATOR and writeToParcel must agree field by field.
 */
package com.dormevo.sync.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Google Play purchase as sent to the server for verification and returned by it when
 * verified. The fields carry the names of the Play purchase JSON. It is parcelable so that
 * PurchaseJobService's intent can carry a list of them.
 */
public class GooglePurchase implements Parcelable {

    /**
     * Reads back in writeToParcel's order: orderId, packageName, productId, purchaseTime as a
     * long, then purchaseToken. Adding, removing or reordering a field in one without the other
     * shifts every later read and corrupts the object.
     */
    public static final Creator<GooglePurchase> CREATOR = new Creator<GooglePurchase>() {
        @Override
        public GooglePurchase createFromParcel(Parcel in) {
            GooglePurchase purchase = new GooglePurchase();
            purchase.orderId = in.readString();
            purchase.packageName = in.readString();
            purchase.productId = in.readString();
            purchase.purchaseTime = in.readLong();
            purchase.purchaseToken = in.readString();
            return purchase;
        }

        @Override
        public GooglePurchase[] newArray(int size) {
            return new GooglePurchase[size];
        }
    };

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
    public int describeContents() {
        // None of the fields is a file descriptor, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel writes a null string and reads it back as null, so unset fields survive the round
        // trip.
        out.writeString(orderId);
        out.writeString(packageName);
        out.writeString(productId);
        out.writeLong(purchaseTime);
        out.writeString(purchaseToken);
    }

    @Override
    public String toString() {
        // purchaseToken is left out of the printed form.
        return "GooglePurchase{" + "orderId='" + orderId + '\'' + ", packageName='" + packageName + '\''
                + ", productId='" + productId + '\'' + ", purchaseTime=" + purchaseTime + '}';
    }
}
