package com.mobile.connect.provider.async.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The session (registration) answer: {"mobileIdentifier": ..., "sessionIdentifier": ...}. An
 * unreadable answer gives an empty response, which the caller rejects.
 */
public final class SessionJsonResponse {
	private String mobileIdentifier;
	private String sessionIdentifier;

	public static SessionJsonResponse parseJson(final String json) {
		try {
			final SessionJsonResponse response = new Gson().fromJson(json, SessionJsonResponse.class);
			if (response != null) {
				return response;
			}
		} catch (JsonParseException jpe) {
			// rejected by the caller
		}
		return new SessionJsonResponse();
	}

	public String getMobileIdentifier() {
		return mobileIdentifier;
	}

	public String getSessionIdentifier() {
		return sessionIdentifier;
	}
}
