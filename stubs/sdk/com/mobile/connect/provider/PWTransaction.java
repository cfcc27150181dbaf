// Stand-in for the payment SDK's PWTransaction: a payment, its state and the gateway's identifiers for it.
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentParams;

public abstract class PWTransaction {
    private final PWPaymentParams paymentParams;
    private PWTransactionState transactionState = PWTransactionState.NEW;
    private String mobileIdentifier;
    private String sessionIdentifier;
    private String processorUniqueIdentifier;
    private String processorShortIdentifier;
    private String processorDate;

    PWTransaction(PWPaymentParams paymentParams) {
        this.paymentParams = paymentParams;
    }

    public PWPaymentParams getPaymentParams() { return paymentParams; }
    public PWTransactionState getTransactionState() { return transactionState; }
    public void setTransactionState(PWTransactionState transactionState) { this.transactionState = transactionState; }
    public String getMobileIdentifier() { return mobileIdentifier; }
    public void setMobileIdentifier(String mobileIdentifier) { this.mobileIdentifier = mobileIdentifier; }
    public String getSessionIdentifier() { return sessionIdentifier; }
    public void setSessionIdentifier(String sessionIdentifier) { this.sessionIdentifier = sessionIdentifier; }
    public String getProcessorUniqueIdentifier() { return processorUniqueIdentifier; }
    public void setProcessorUniqueIdentifier(String id) { processorUniqueIdentifier = id; }
    public void setProcessorShortIdentifier(String id) { processorShortIdentifier = id; }
    public void setProcessorDate(String date) { processorDate = date; }
}
