/*
 * Describes one pay method offered in a pre-order: its code, display name, icon and a
 * default-choice flag. It is Parcelable so that a PreOrderResult can carry a list of them. It
 * writes three strings and one int and reads them back in the same order through the Parcel
 * constructor and CREATOR.
 */
package com.zc.jwxsdk.entity.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预下单支付类型
 */
public class SdkPayType implements Parcelable {
    /** 支付方式代码 */
    String pay_code;
    /** 支付方式名称  */
    String pay_name;
    /** 支付方式ICON */
    String pay_icon;
    /** 是否默认选择*/
    int is_first_choice;

    public SdkPayType(String pay_code, String pay_name, String pay_icon, int is_first_choice) {
        this.pay_code = pay_code;
        this.pay_name = pay_name;
        this.pay_icon = pay_icon;
        this.is_first_choice = is_first_choice;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_icon() {
        return pay_icon;
    }

    public String getPay_name() {
        return pay_name;
    }

    /**
     * Returns the raw int flag, not a boolean, so compare it with a number.
     */
    public int isIs_first_choice() {
        return is_first_choice;
    }

    public void setIs_first_choice(int is_first_choice) {
        this.is_first_choice = is_first_choice;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public void setPay_icon(String pay_icon) {
        this.pay_icon = pay_icon;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }
    @Override
    public String toString() {
        return "SdkPayType{" +
                "pay_code='" + pay_code + '\'' +
                ", pay_name='" + pay_name + '\'' +
                ", pay_icon='" + pay_icon + '\'' +
                ", is_first_choice=" + is_first_choice +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pay_code);
        dest.writeString(this.pay_name);
        dest.writeString(this.pay_icon);
        // Written as an int to match the readInt call in the Parcel constructor.
        dest.writeInt(this.is_first_choice);
    }

    /**
     * Reads must follow writeToParcel's order: pay_code, pay_name, pay_icon, then the int flag.
     */
    public SdkPayType(Parcel in) {
        this.pay_code = in.readString();
        this.pay_name = in.readString();
        this.pay_icon = in.readString();
        this.is_first_choice = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR when unmarshalling, and PreOrderResult
     * passes it to createTypedArrayList to rebuild each list entry.
     */
    public static final Parcelable.Creator<SdkPayType> CREATOR = new Parcelable.Creator<SdkPayType>() {
        @Override
        public SdkPayType createFromParcel(Parcel source) {
            return new SdkPayType(source);
        }

        @Override
        public SdkPayType[] newArray(int size) {
            return new SdkPayType[size];
        }
    };
}
