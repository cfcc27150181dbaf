package com.mobile.connect.provider.async.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mobile.connect.provider.PWTransactionState;

/**
 * The status query answer: {"mobileIdentifier": ..., "transactionState": a PWTransactionState
 * name}. An unreadable answer gives an empty response, which the caller rejects.
 */
public final class QueryStatusReponse {
	private String mobileIdentifier;
	private PWTransactionState transactionState;

	public static QueryStatusReponse parseJson(final String json) {
		try {
			final QueryStatusReponse response = new Gson().fromJson(json, QueryStatusReponse.class);
			if (response != null) {
				return response;
			}
		} catch (JsonParseException jpe) {
			// rejected by the caller
		}
		return new QueryStatusReponse();
	}

	public String getMobileIdentifier() {
		return mobileIdentifier;
	}

	public PWTransactionState getTransactionState() {
		return transactionState;
	}
}
