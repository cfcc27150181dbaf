// Stand-in for the payment SDK's PWTransactionState: where a transaction stands at the gateway.
package com.mobile.connect.provider;

public enum PWTransactionState { NEW, PREAUTHORIZED, DEBITED, CAPTURED, TOKEN_OBTAINED, ERROR }
