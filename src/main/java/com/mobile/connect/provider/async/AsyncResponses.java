package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.provider.TransactionStatus;
import com.mobile.connect.provider.async.model.QueryStatusReponse;
import com.mobile.connect.provider.async.model.SessionJsonResponse;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Static evaluators for the async flow's HTTP responses. Each one throws PWException on any
 * rejected response. The registration and execute evaluators first move the transaction to the
 * validator's error state.
 */
public class AsyncResponses { 
	
	/**
	 * Evaluates the session (aka. registration) response for the asynchronous flow.
	 */
	public static void evalRegistrationResponse(final HttpResponse response,
			final Transaction transaction, final TransactionStateValidator transactionStateValidator) throws PWException {
		// we expect status code 201 - everything else is an error
		if (response.getStatusLine().getStatusCode() != 201) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}

		// check if we have a response object
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}

		// parsing json response
		final String str;
		try {
			str = EntityUtils.toString(entity);
		} catch (IOException ioe) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}
		final SessionJsonResponse responseObject = SessionJsonResponse.parseJson(str);

		// evaluate response object (validity check)
		if (responseObject.getMobileIdentifier() == null || responseObject.getMobileIdentifier().trim().length() == 0) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}
		if (responseObject.getSessionIdentifier() == null || responseObject.getSessionIdentifier().trim().length() == 0) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}

		// transaction was successfully created and is in the registered state now.
		transaction.setMobileIdentifier(responseObject.getMobileIdentifier());
		transaction.setSessionIdentifier(responseObject.getSessionIdentifier());
	}

	/**
	 * Evaluates the execution request for the asynchronous flow.
	 */
	public static void evalExecuteResponse(final HttpResponse response,
			final PWTransaction transaction, final TransactionStateValidator transactionStateValidator) throws PWException {
		// we expect status code 200 - everything else is an error
		if (response.getStatusLine().getStatusCode() != 200) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseExecuting());
		}

		// check if we have a response object
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseExecuting());
		}

		// get response as string
		final String str;
		try {
			str = EntityUtils.toString(entity);
		} catch (IOException ioe) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseExecuting());
		}

		// FUGLY. check if it's a validation error - better than nothing.
		final Pattern errorPattern = Pattern
				.compile(".*POST\\.VALIDATION.*");
		final Matcher errorMatcher = errorPattern.matcher(str);
		if (errorMatcher.matches()) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseExecuting());
		}

		// parsing url from response html 

		// option 1
		final Pattern patternOpt1 = Pattern
				.compile(".*document\\.location\\.href=\"(.*?)\".*");
		// option 2
		final Pattern patternOpt2 = Pattern
				.compile(".*URL=(.*?)\".*");

		// matchers for that
		final Matcher matcherOpt1 = patternOpt1.matcher(str);
		final Matcher matcherOpt2 = patternOpt2.matcher(str);

		// find url marker
		String clearUrl;
		// The document.location.href form is preferred over the URL= form when both occur. With
		// neither form present, the response is rejected.
		if (matcherOpt1.find()) {
			// ok option 1 was it
			clearUrl = matcherOpt1.group(1);
		} else {
			if (matcherOpt2.find()) {
				// ok option 2 was it
				clearUrl = matcherOpt2.group(1);
			} else {
				// no markers - didn't work
				transaction.setTransactionState(transactionStateValidator.getErrorState());
				throw new PWException(PWError._getConnectionIllegalResponseExecuting());
			}
		}

		// the "transaction not found" url is treated as an error
		if (clearUrl.equalsIgnoreCase("https://api.payments.example/transactions/async/transactionnotfound/result/failure/?")) {
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseExecuting());
		}

		// extracting stuff from that url string
		final Pattern extractPatter = Pattern
				.compile("https://api.payments.example/transactions/async/(\\w+)/result/(\\w+)\\?processorReturnCode=(.+)&processorUniqueIdentifier=(.+)&processorShortIdentifier=(.+)&processorTimestamp=(.+)&processorCustomIdentifier=(.*)&processorReturnMessage=(.*)");

		String shortResponseStatus;
		String processorReturnCode;
		String processorReturnMessage;

		// go ahead and match
		final Matcher extractMatcher = extractPatter.matcher(clearUrl);
		if (extractMatcher.find()) {
			// parsing relevant information
			transaction.setMobileIdentifier(extractMatcher.group(1));
			shortResponseStatus = extractMatcher.group(2);
			processorReturnCode = extractMatcher.group(3);
			final String processorUniqueIdentifier = extractMatcher.group(4);
			transaction.setProcessorUniqueIdentifier(processorUniqueIdentifier);
			final String processorShortIdentifier = extractMatcher.group(5);
			transaction.setProcessorShortIdentifier(processorShortIdentifier);
			// Only '+' and "%3A" are decoded, e.g. "a+b%3Ac" becomes "a b:c".
			final String timestamp = extractMatcher.group(6).replace("+", " ")
					.replace("%3A", ":");
			transaction.setProcessorDate(timestamp);
			final String customIdentifier = extractMatcher.group(7);
			transaction.getPaymentParams()
			.setCustomIdentifier(customIdentifier);
			// An undecodable return message becomes an empty string instead of failing the
			// response.
			try {
				processorReturnMessage = new String(
						URLCodec.decodeUrl(extractMatcher.group(8)
								.getBytes()));
			} catch (DecoderException de) {
				processorReturnMessage = "";
			}
		} else {
			// no match -regex didn't work
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._getConnectionIllegalResponseExecuting());
		}

		// Anything other than exactly "success" is a processor error that carries the parsed
		// return code and message.
		if (!shortResponseStatus.equals("success")) {
			// request execution went wrong

			// we have either a valid transaction or something went wrong completely
			transaction.setTransactionState(transactionStateValidator.getErrorState());
			throw new PWException(PWError._processorError(processorReturnCode, processorReturnMessage));
		}
	}
	
	/**
	 * Evaluates the query request for the asynchronous flow
	 */
	public static void evalQueryStatusResponse(final HttpResponse response, final TransactionStatus transactionStatus) throws PWException {
		// we only accept the return code 200
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
		}

		// check if we have a response object
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
		}

		// parsing json response
		final String str;
		try {
			str = EntityUtils.toString(entity);
		} catch (IOException ioe) {
			throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
		}
		
		final QueryStatusReponse responseObject = QueryStatusReponse.parseJson(str);

		// evaluate response object (validity check)
		if (responseObject.getMobileIdentifier() == null || responseObject.getMobileIdentifier().trim().length() == 0) {
			throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
		}
		
		transactionStatus.setMobileIdentifier(responseObject.getMobileIdentifier());
		transactionStatus.setTransactionState(responseObject.getTransactionState());
	}
	

}
