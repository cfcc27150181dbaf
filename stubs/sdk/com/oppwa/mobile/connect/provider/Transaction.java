// Stand-in for a payment SDK transaction (billing): its type and the payment parameters sent.
package com.oppwa.mobile.connect.provider;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.HashMap;
import java.util.Map;

public final class Transaction implements Parcelable {
    private final PaymentParams paymentParams;
    private final TransactionType transactionType;

    public Transaction(PaymentParams paymentParams, TransactionType transactionType) {
        this.paymentParams = paymentParams;
        this.transactionType = transactionType;
    }

    public PaymentParams getPaymentParams() { return paymentParams; }
    public TransactionType getTransactionType() { return transactionType; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeMap(paymentParams.params);
        out.writeString(transactionType.name());
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            Map<String, String> params = new HashMap<>();
            in.readMap(params, String.class.getClassLoader());
            return new Transaction(new PaymentParams(params), TransactionType.valueOf(in.readString()));
        }

        @Override
        public Transaction[] newArray(int size) { return new Transaction[size]; }
    };

    public static final class PaymentParams {
        private final Map<String, String> params;

        public PaymentParams(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getParamsForRequest() { return params; }
    }
}
