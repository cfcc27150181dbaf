// Stand-in for a payment SDK error (billing): the reason a payment did not go through.
package com.oppwa.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentError implements Parcelable {
    private final String message;

    public PaymentError(String message) {
        this.message = message;
    }

    @Override
    public String toString() { return message; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeString(message); }

    public static final Creator<PaymentError> CREATOR = new Creator<PaymentError>() {
        @Override
        public PaymentError createFromParcel(Parcel in) { return new PaymentError(in.readString()); }

        @Override
        public PaymentError[] newArray(int size) { return new PaymentError[size]; }
    };
}
