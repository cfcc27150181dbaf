/*
 * Builds the async flow's HTTP requests as form fields that begin with the same three caller
 * values. The registration form describes the payment from the transaction's payment params. The
 * execute form adds the transaction's session identifier and every account-data entry, and the
 * status query sends the caller values in its URL. A form body that cannot be encoded sets the
 * transaction's error state and throws the PWError chosen for that step.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.Transaction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the async flow's requests. Their paths are relative to the host they are sent to. The
 * session request carries what is paid, the execute request the account data for that session.
 */
final class AsyncRequests {

	static HttpPost configRegistrationRequest(final Transaction transaction, final TransactionMethod transactionMethod,
			final String applicationIdentifier, final String deviceIdentifier, final String profileToken,
			final TransactionStateValidator validator) throws PWException {
		final PWPaymentParams params = transaction.getPaymentParams();
		final List<NameValuePair> form = caller(applicationIdentifier, deviceIdentifier, profileToken);
		form.add(new BasicNameValuePair("method", transactionMethod.name()));
		form.add(new BasicNameValuePair("scheme", params.getScheme().name()));
		// Locale.US fixes the decimal point and the pattern rounds to two places, so an amount of
		// 12.5 is sent as 12.50 and not as 12,50.
		form.add(new BasicNameValuePair("amount", String.format(Locale.US, "%.2f", params.getAmount())));
		form.add(new BasicNameValuePair("currency", params.getCurrency()));
		form.add(new BasicNameValuePair("subject", params.getSubject()));
		form.add(new BasicNameValuePair("customIdentifier", params.getCustomIdentifier()));
		form.add(new BasicNameValuePair("referenceMobileIdentifier", transaction.getReferenceMobileIdentifier()));
		// The error passed here tells the caller that registering, not executing, failed.
		return post("/transactions/async", form, transaction, validator, PWError._getConnectionIllegalResponseRegistering());
	}

	static HttpPost configExecuteRequest(final PWTransaction transaction, final TransactionMethod transactionMethod,
			final String applicationIdentifier, final String deviceIdentifier, final String profileToken,
			final TransactionStateValidator validator) throws PWException {
		final List<NameValuePair> form = caller(applicationIdentifier, deviceIdentifier, profileToken);
		form.add(new BasicNameValuePair("method", transactionMethod.name()));
		form.add(new BasicNameValuePair("sessionIdentifier", transaction.getSessionIdentifier()));
		// Each entry becomes its own field named by its map key. A key equal to one of the fields
		// above is sent twice, since the list keeps duplicates.
		for (Map.Entry<String, String> field : transaction.getPaymentParams().getAccountData().entrySet()) {
			form.add(new BasicNameValuePair(field.getKey(), field.getValue()));
		}
		return post("/payment", form, transaction, validator, PWError._getConnectionIllegalResponseExecuting());
	}

	static HttpGet configQueryStatusRequest(final String mobileIdentifier, final String applicationIdentifier,
			final String deviceIdentifier, final String profileToken) {
		// The caller values form a UTF-8 encoded query such as
		// applicationIdentifier=a&deviceIdentifier=d&profileToken=t, while mobileIdentifier is
		// placed in the path as given.
		return new HttpGet("/transactions/async/" + mobileIdentifier + "?"
				+ URLEncodedUtils.format(caller(applicationIdentifier, deviceIdentifier, profileToken), "UTF-8"));
	}

	private static List<NameValuePair> caller(final String applicationIdentifier, final String deviceIdentifier,
			final String profileToken) {
		// A new mutable list on every call lets each builder append its own fields without
		// touching another request's.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
		params.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
		params.add(new BasicNameValuePair("profileToken", profileToken));
		return params;
	}

	private static HttpPost post(final String path, final List<NameValuePair> form, final PWTransaction transaction,
			final TransactionStateValidator validator, final PWError error) throws PWException {
		final HttpPost request = new HttpPost(path);
		try {
			// Java requires every platform to support UTF-8, so this encoding failure is not
			// expected in practice.
			request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		} catch (UnsupportedEncodingException uee) {
			transaction.setTransactionState(validator.getErrorState());
			throw new PWException(error);
		}
		return request;
	}
}
