/*
 * Sends the async flow's prepared requests through the caller's Apache HttpClient, choosing a host
 * for each step. Registration and execution pass their transaction and validator, so a failed
 * connection leaves the transaction in its error state. The status query passes neither and only
 * gets the exception.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransaction;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends the async flow's requests. The system properties telverel.payment.url (registration,
 * status) and telverel.payment.async.url (execution) override the provider's hosts.
 */
final class AsyncHttpUtils {

	static HttpResponse executeRegistration(final DefaultHttpClient httpClient, final HttpHost host,
			final HttpPost request, final PWTransaction transaction, final TransactionStateValidator validator)
			throws PWException {
		// Registration and the status query read the same property, so both reach one server.
		return execute(httpClient, host("telverel.payment.url", host), request, transaction, validator);
	}

	static HttpResponse executeTransaction(final DefaultHttpClient httpClient, final HttpHost host,
			final HttpPost request, final PWTransaction transaction, final TransactionStateValidator validator)
			throws PWException {
		return execute(httpClient, host("telverel.payment.async.url", host), request, transaction, validator);
	}

	static HttpResponse executeQueryStatus(final DefaultHttpClient httpClient, final HttpHost host,
			final HttpGet request) throws PWException {
		return execute(httpClient, host("telverel.payment.url", host), request, null, null);
	}

	private static HttpHost host(final String property, final HttpHost host) {
		// With the property unset, the default is the given host's own URI, which HttpHost.create
		// parses back into an equal host. A property that is set must hold text that create can
		// parse.
		return HttpHost.create(System.getProperty(property, host.toURI()));
	}

	/**
	 * A request that can't be sent moves the transaction, if any, to the validator's error state.
	 */
	private static HttpResponse execute(final DefaultHttpClient httpClient, final HttpHost host,
			final HttpRequest request, final PWTransaction transaction, final TransactionStateValidator validator)
			throws PWException {
		try {
			return httpClient.execute(host, request);
		} catch (IOException ioe) {
			// The status query passes null for both, and this check keeps validator untouched on
			// that path.
			if (transaction != null) {
				transaction.setTransactionState(validator.getErrorState());
			}
			throw new PWException(PWError._getConnectionError());
		}
	}
}
