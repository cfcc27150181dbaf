// Stand-in for the payment SDK's transaction types (billing).
package com.oppwa.mobile.connect.provider;

public enum TransactionType { SYNC, ASYNC }
