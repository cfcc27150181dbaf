// Stand-in for the payment SDK's Provider: what a payment provider offers, and the transactions it makes.
package com.mobile.connect.provider;

import android.content.Context;
import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;

public abstract class Provider {
    private final Context context;

    protected Provider(Context context, PWConnect.PWProviderMode providerMode, String name) {
        this.context = context;
    }

    protected Context getContext() { return context; }

    protected Transaction createTransaction(PWPaymentParams params) { return new Transaction(params, null); }

    protected Transaction createTransaction(PWPaymentParams params, String referenceMobileIdentifier) {
        return new Transaction(params, referenceMobileIdentifier);
    }

    public abstract PWPaymentParamsFactory getPaymentParamsFactory();
    public abstract PWAccountFactory getAccountFactory();
    public abstract void createAndRegisterDebitTransaction(PWPaymentParams params, PWTransactionListener listener) throws PWException;
    public abstract void createAndRegisterPreauthorizationTransaction(PWPaymentParams params, PWTransactionListener listener) throws PWException;
    public abstract void createAndRegisterCaptureTransaction(PWPaymentParams params, String referenceMobileIdentifier, PWTransactionListener listener) throws PWException;
    public abstract void createAndRegisterObtainTokenTransaction(PWPaymentParams params, PWTransactionListener listener) throws PWException;
    public abstract void debitTransaction(PWTransaction transaction, PWTransactionListener listener) throws PWException;
    public abstract void obtainTokenTransaction(PWTransaction transaction, PWTransactionListener listener, PWTokenObtainedListener tokenListener) throws PWException;
    public abstract void preauthorizeTransaction(PWTransaction transaction, PWTransactionListener listener) throws PWException;
    public abstract void captureTransaction(PWTransaction transaction, PWTransactionListener listener) throws PWException;
    public abstract void queryTransactionStatus(String mobileIdentifier, PWTransactionStatusListener listener) throws PWException;
}
