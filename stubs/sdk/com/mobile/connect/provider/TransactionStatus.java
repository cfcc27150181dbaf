// Stand-in for the payment SDK's TransactionStatus: the state the gateway reports for a transaction.
package com.mobile.connect.provider;

public final class TransactionStatus {
    private String mobileIdentifier;
    private PWTransactionState transactionState;

    public String getMobileIdentifier() { return mobileIdentifier; }
    public void setMobileIdentifier(String mobileIdentifier) { this.mobileIdentifier = mobileIdentifier; }
    public PWTransactionState getTransactionState() { return transactionState; }
    public void setTransactionState(PWTransactionState transactionState) { this.transactionState = transactionState; }
}
