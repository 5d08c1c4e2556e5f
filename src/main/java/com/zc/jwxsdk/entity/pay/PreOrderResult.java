/*
 * Holds a pre-order's id, amount and currency as strings, plus the list of offered pay methods,
 * and can be passed between Android components as a Parcelable. writeToParcel writes the three
 * strings and then the typed list, and the Parcel constructor reads them back in that same order,
 * with SdkPayType.CREATOR rebuilding each list item.
 */
package com.zc.jwxsdk.entity.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 预下单信息
 */
public class PreOrderResult implements Parcelable {
    String my_order_id;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    String amt;
    String currency;
    List<SdkPayType> pay_types;

    public PreOrderResult(String my_order_id, String amt, String currency, List<SdkPayType> pay_types) {
        this.my_order_id = my_order_id;
        this.amt = amt;
        this.currency = currency;
        this.pay_types = pay_types;
    }

    public String getAmt() {
        return amt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMy_order_id() {
        return my_order_id;
    }

    public List<SdkPayType> getPay_types() {
        return pay_types;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMy_order_id(String my_order_id) {
        this.my_order_id = my_order_id;
    }

    public void setPay_types(List<SdkPayType> pay_types) {
        this.pay_types = pay_types;
    }

    @Override
    public String toString() {
        return "PreOrderResult{" +
                "my_order_id='" + my_order_id + '\'' +
                ", amt='" + amt + '\'' +
                ", currency='" + currency + '\'' +
                ", pay_types=" + pay_types +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.my_order_id);
        dest.writeString(this.amt);
        dest.writeString(this.currency);
        // A null list is written as a marker, and createTypedArrayList reads it back as null, so
        // null survives the round trip.
        dest.writeTypedList(this.pay_types);
    }

    /**
     * Reads must match writeToParcel field for field and in the same order; adding a field to one
     * side without the other misaligns every later read.
     */
    public PreOrderResult(Parcel in) {
        this.my_order_id = in.readString();
        this.amt = in.readString();
        this.currency = in.readString();
        this.pay_types = in.createTypedArrayList(SdkPayType.CREATOR);
    }

    public static final Parcelable.Creator<PreOrderResult> CREATOR = new Parcelable.Creator<PreOrderResult>() {
        @Override
        public PreOrderResult createFromParcel(Parcel source) {
            return new PreOrderResult(source);
        }

        @Override
        public PreOrderResult[] newArray(int size) {
            return new PreOrderResult[size];
        }
    };
}
