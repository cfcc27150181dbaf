package com.mobile.connect.provider.async;

/**
 * What a transaction does at the gateway: REGISTRATION stores the account for a token.
 */
enum TransactionMethod {
	DEBIT, PREAUTHORIZATION, CAPTURE, REGISTRATION
}
