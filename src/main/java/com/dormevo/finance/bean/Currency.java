package com.dormevo.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the currency table: code, sign, description and whether it is one of the built-in
 * currencies. Parcelable so the picker can return it as the "currency" extra.
 */
public class Currency implements Parcelable {

    // ISO code, e.g. USD
    private String code;
    // display sign, e.g. $
    private String sign;
    // description
    private String desc;
    // built-in rather than added by the user
    private boolean isDefault;

    public Currency() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Currency(Parcel in) {
        code = in.readString();
        sign = in.readString();
        desc = in.readString();
        isDefault = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(sign);
        dest.writeString(desc);
        dest.writeInt(isDefault ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        return "Currency{" + "code='" + code + '\'' + ", sign='" + sign + '\'' + ", desc='" + desc + '\''
                + ", isDefault=" + isDefault + '}';
    }
}
