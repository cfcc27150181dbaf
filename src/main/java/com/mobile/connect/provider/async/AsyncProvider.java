/*
 * Runs payment operations against a remote gateway, each on a new background thread, and reports
 * the outcome through listener callbacks. Every public operation first checks the payment scheme
 * against that operation's allow list and throws PWException on the caller's thread if the scheme
 * is rejected. The createAndRegister methods send a session request to _host, which on success
 * gives the transaction its mobile and session identifiers. The debit, preauthorize, capture and
 * token methods then send an execute request to _asyncHost and move the transaction to the
 * validator's target state. Status queries go to _host and need only a mobile identifier.
 */
package com.mobile.connect.provider.async;

import android.content.Context;
import android.util.Log;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.AccountFactory;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.PaymentParamsFactory;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.Provider;
import com.mobile.connect.provider.TokenType;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.provider.TransactionStatus;
import com.mobile.connect.util.HttpUtils;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AsyncProvider extends Provider {
	/**
	 * Host for session (registration) and status-query requests; only makeExecuteRequest uses
	 * _asyncHost instead.
	 */
	private HttpHost _host;
	private HttpHost _asyncHost;
	private String _applicationIdentifier;
	/**
	 * Passed unchanged as the profile token argument to every request builder in this class.
	 */
	private String _profileToken;
	private PWConnect.PWProviderMode _providerMode;

	/**
	 * Both factories are created once in the constructor, and the getters return that same
	 * instance on every call.
	 */
	private PaymentParamsFactory _paymentParamsFactory;
	private PWAccountFactory _accountFactory;

	public AsyncProvider(final Context context, final PWConnect.PWProviderMode providerMode,
			final String applicationIdentifier, final String profileToken) {
		super(context, providerMode, "asyncprovider");

		_applicationIdentifier = applicationIdentifier;
		_profileToken = profileToken;
		_providerMode = providerMode;

		Log.i("test", "applicationId: " + _applicationIdentifier);

		// Setup the urls
		switch (_providerMode) {
		// Only LIVE selects the live host pair. Every other mode falls to the default branch and
		// gets the test hosts.
		case LIVE:
			_host = new HttpHost("api.payments.example", 443, "https");
			_asyncHost = new HttpHost("ctpe.net", 443, "https");
			break;
		default:
			_host = new HttpHost("test.payments.example", 443, "https");
			_asyncHost = new HttpHost("test.ctpe.net", 443, "https");
			break;
		}

		_providerMode = providerMode;
		_applicationIdentifier = applicationIdentifier;
		_paymentParamsFactory = new PaymentParamsFactory();
		_accountFactory = new AccountFactory();
	}

	@Override
	public PWPaymentParamsFactory getPaymentParamsFactory() {
		return _paymentParamsFactory;
	}

	@Override
	public PWAccountFactory getAccountFactory() {
		return _accountFactory;
	}

	@Override
	public void createAndRegisterDebitTransaction(final PWPaymentParams params, final PWTransactionListener listener)
			throws PWException {
		// Blank schemes are rejected for a debit, while TOKEN is accepted. For example,
		// BLANK_CREDIT_CARD reaches the default branch and throws here, before any thread starts.
		switch (params.getScheme()) {
		case TOKEN:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		// The base Provider builds the transaction on the caller's thread, and the worker thread
		// receives that object.
		final Transaction transaction = super.createTransaction(params);

		// The shopper id is computed from the context now, on the caller's thread, and handed to
		// the worker as the device identifier.
		makeSessionRequest(transaction, TransactionMethod.DEBIT, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	@Override
	public void createAndRegisterPreauthorizationTransaction(final PWPaymentParams params,
			final PWTransactionListener listener) throws PWException {
		switch (params.getScheme()) {
		case TOKEN:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		final Transaction transaction = super.createTransaction(params);

		makeSessionRequest(transaction, TransactionMethod.PREAUTHORIZATION, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	@Override
	public void createAndRegisterCaptureTransaction(final PWPaymentParams params,
			final String referenceMobileIdentifier, final PWTransactionListener listener) throws PWException {
		// Capture is the only create path that also accepts the BLANK_ schemes.
		switch (params.getScheme()) {
		case TOKEN:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:		
		case BLANK_CREDIT_CARD:
		case BLANK_DEBIT_CARD:
		case BLANK_DIRECT_DEBIT_INTERNATIONAL:
		case BLANK_DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		// The reference mobile identifier goes to the base class along with the params.
		final Transaction transaction = super.createTransaction(params, referenceMobileIdentifier);
		// The state is forced to PREAUTHORIZED before the request, so the validator in
		// makeSessionRequest judges the capture from a preauthorized starting state.
		transaction.setTransactionState(PWTransactionState.PREAUTHORIZED);

		makeSessionRequest(transaction, TransactionMethod.CAPTURE, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	@Override
	public void createAndRegisterObtainTokenTransaction(final PWPaymentParams params, final PWTransactionListener listener) throws PWException {
		// TOKEN is left out here, so obtaining a token requires concrete card or direct-debit
		// params.
		switch (params.getScheme()) {
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		final Transaction transaction = super.createTransaction(params);

		// we handle it just like a debit transaction.
		makeSessionRequest(transaction, TransactionMethod.REGISTRATION, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}
	
	@Override
	public void debitTransaction(final PWTransaction transaction, final PWTransactionListener listener)
			throws PWException {
		// The scheme is read from the transaction's own params, so the check also covers
		// transactions created earlier or elsewhere.
		switch (transaction.getPaymentParams().getScheme()) {
		case TOKEN:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		makeExecuteRequest(transaction, TransactionMethod.DEBIT, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	@Override
	public void obtainTokenTransaction(final PWTransaction transaction, final PWTransactionListener listener,
			final PWTokenObtainedListener tokenListener) throws PWException {
		switch (transaction.getPaymentParams().getScheme()) {
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
		
		// The caller's listener is wrapped so that a successful registration also reports a token.
		// Every callback in this wrapper null-checks its target, so either listener may be null.
		makeExecuteRequest(transaction, TransactionMethod.REGISTRATION, new PWTransactionListener() {

			@Override
			public void transactionSucceeded(final PWTransaction aTransaction) {
				if (tokenListener != null) {
					// The token is built by TokenType.addPrefix from the processor unique
					// identifier and the scheme. It is delivered before the ordinary success
					// callback.
					tokenListener.obtainedToken(TokenType.addPrefix(aTransaction.getProcessorUniqueIdentifier(), aTransaction.getPaymentParams().getScheme()), aTransaction);
				}
				
				if (listener != null) {
					listener.transactionSucceeded(aTransaction);
				}
			}

			@Override
			public void transactionFailed(final PWTransaction aTransaction, final PWError error) {
				if (listener != null) {
					listener.transactionFailed(aTransaction, error);
				}
			}

			@Override
			public void creationAndRegistrationSucceeded(final PWTransaction transaction) {
				if (listener != null) {
					listener.creationAndRegistrationSucceeded(transaction);
				}
			}

			@Override
			public void creationAndRegistrationFailed(final PWTransaction transaction, final PWError error) {
				if (listener != null) {
					listener.creationAndRegistrationFailed(transaction, error);
				}
			}
		}, _applicationIdentifier, TransactionUtils.generateShopperId(getContext()),
				_profileToken);
	}

	@Override
	public void preauthorizeTransaction(final PWTransaction transaction, final PWTransactionListener listener)
			throws PWException {
		switch (transaction.getPaymentParams().getScheme()) {
		case TOKEN:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		makeExecuteRequest(transaction, TransactionMethod.PREAUTHORIZATION, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	@Override
	public void captureTransaction(final PWTransaction transaction, final PWTransactionListener listener)
			throws PWException {
		// Execute-side capture accepts the same nine schemes as
		// createAndRegisterCaptureTransaction.
		switch (transaction.getPaymentParams().getScheme()) {
		case TOKEN:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case DIRECT_DEBIT_INTERNATIONAL:
		case DIRECT_DEBIT_NATIONAL:
		case BLANK_CREDIT_CARD:
		case BLANK_DEBIT_CARD:
		case BLANK_DIRECT_DEBIT_INTERNATIONAL:
		case BLANK_DIRECT_DEBIT_NATIONAL:
			// fine... supported
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}

		makeExecuteRequest(transaction, TransactionMethod.CAPTURE, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	@Override
	public void queryTransactionStatus(final String mobileIdentifier,
			final PWTransactionStatusListener listener) throws PWException {
		// Null, empty and whitespace-only identifiers are rejected synchronously. For example, "
		// " trims to length 0 and throws before any request thread starts.
		if (mobileIdentifier == null || mobileIdentifier.trim().length() == 0) {
			throw new PWException(PWError._getPaymentParamsInvalidMobileIdentifier());
		}

		makeQueryStatusRequest(mobileIdentifier, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(getContext()), _profileToken);
	}

	// Private helper

	/**
	 * This method will sanitize the transaction params by masking all fields
	 */
	private void sanatizeTransactionParams(final PWTransaction transaction) {
		// Only the four concrete schemes are masked. TOKEN, the BLANK_ schemes and any other
		// scheme fall to default and are left as they are.
		switch (transaction.getPaymentParams().getScheme()) {
		case CREDIT_CARD:
			CreditCardParams ccParams = CreditCardParams.wrapAround(transaction.getPaymentParams());
			ccParams.mask();
			break;
		case DEBIT_CARD:
			DebitCardParams dcParams = DebitCardParams.wrapAround(transaction.getPaymentParams());
			dcParams.mask();
			break;
		case DIRECT_DEBIT_INTERNATIONAL:
			InternationalDirectDebitParams ddiParams = InternationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
			ddiParams.mask();
			break;
		case DIRECT_DEBIT_NATIONAL:
			NationalDirectDebitParams ddnParams = NationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
			ddnParams.mask();
			break;
		default:
			break;
		}
	}

	/**
	 * This is the method to run the session request.
	 */
	private void makeSessionRequest(final Transaction transaction, final TransactionMethod transactionMethod,
			final PWTransactionListener listener, final String applicationIdentifier,
			final String deviceIdentifier, final String profileToken) {

		// Each call starts its own thread, with no pool or queue. All listener callbacks therefore
		// arrive on that worker thread, not on the caller's thread.
		final Runnable submit = new Runnable() {

			@Override
			public void run() {

				// setup transaction state validator
				final TransactionStateValidator validator = new TransactionStateValidator(transaction, transactionMethod);
				// The state is checked before any network work. A wrong starting state is reported
				// through transactionFailed, not creationAndRegistrationFailed, and the params are
				// masked first.
				final PWError error = validator.isInCorrectInitialState();
				if (error != null) {
					sanatizeTransactionParams(transaction);
					listener.transactionFailed(transaction, error);
					return;
				}

				try {
					// A failure to obtain the client throws PWException and is handled by the same
					// catch as request and response errors.
					final DefaultHttpClient httpClient = getDefaultHttpClient();

					final HttpPost request = AsyncRequests.configRegistrationRequest(transaction, transactionMethod,
							applicationIdentifier, deviceIdentifier, profileToken, validator);

					// we want to receive json as the response
					request.setHeader("Accept", "application/json");

					// and actually connect to the server
					final HttpResponse httpResponse = AsyncHttpUtils.executeRegistration(httpClient, _host, request, transaction,
							validator);

					// evaluate the response
					AsyncResponses.evalRegistrationResponse(httpResponse, transaction, validator);
				} catch (PWException ee) {
					// For response errors, AsyncResponses has already set the validator's error
					// state before throwing. Here the params are masked and the failure is
					// reported as a registration failure.
					sanatizeTransactionParams(transaction);
					listener.creationAndRegistrationFailed(transaction, ee.getError());
					return;
				}
				
				// Transaction was created and registerd sucessfully!
				listener.creationAndRegistrationSucceeded(transaction);
				
			}
		};
		// The call returns at once, and the outcome arrives only through the listener.
		new Thread(submit).start();
	}

	/**
	 * This is the method to run the execute request.
	 */
	private void makeExecuteRequest(final PWTransaction transaction, final TransactionMethod transactionMethod,
			final PWTransactionListener listener, final String applicationIdentifier,
			final String deviceIdentifier, final String profileToken) {

		final Runnable submit = new Runnable() {

			@Override
			public void run() {

				// setup transaction state validator
				final TransactionStateValidator validator = new TransactionStateValidator(transaction, transactionMethod);
				// This is the same initial-state gate as in makeSessionRequest. A wrong state is
				// reported through transactionFailed with masked params.
				final PWError error = validator.isInCorrectInitialState();
				if (error != null) {
					sanatizeTransactionParams(transaction);
					listener.transactionFailed(transaction, error);
					return;
				}

				try {
					final DefaultHttpClient httpClient = getDefaultHttpClient();

					// No Accept header is set here, unlike the session and query requests.
					// evalExecuteResponse reads the body as text and extracts a redirect URL with
					// regular expressions.
					final HttpPost request = AsyncRequests.configExecuteRequest(transaction, transactionMethod, applicationIdentifier, deviceIdentifier, profileToken, validator);
					
					// and actually connect to the server
					final HttpResponse httpResponse = AsyncHttpUtils.executeTransaction(httpClient, _asyncHost, request, transaction,
							validator);

					// evaluate the response
					AsyncResponses.evalExecuteResponse(httpResponse, transaction, validator);
				} catch (PWException ee) {
					// Execute failures go to transactionFailed. The error state has already been
					// applied inside AsyncResponses when the response itself was rejected.
					sanatizeTransactionParams(transaction);
					listener.transactionFailed(transaction, ee.getError());
					return;
				}
				// The target state is applied only after evalExecuteResponse returns without
				// throwing. A non-"success" result in the redirect URL throws and so never reaches
				// this line.
				transaction.setTransactionState(validator.getTargetState());
				// Params are masked on every way out of an execute request, whether success,
				// validation failure or exception.
				sanatizeTransactionParams(transaction);
				listener.transactionSucceeded(transaction);

			}
		};
		new Thread(submit).start();
	}

	private void makeQueryStatusRequest(final String mobileIdentifier, final PWTransactionStatusListener listener,
			final String applicationIdentifier, final String deviceIdentifier, final String profileToken) {

		final Runnable submit = new Runnable() {

			@Override
			public void run() {
				// The status object starts empty and is filled by evalQueryStatusResponse. It is
				// handed to the listener only if no PWException was thrown.
				final TransactionStatus transactionStatus = new TransactionStatus();

				try {
					final DefaultHttpClient httpClient = getDefaultHttpClient();
					final HttpGet request = AsyncRequests.configQueryStatusRequest(mobileIdentifier, applicationIdentifier, deviceIdentifier, profileToken);

					// we want to receive json as the response
					request.setHeader("Accept", "application/json");

					// and actually connect to the server
					final HttpResponse httpResponse = AsyncHttpUtils.executeQueryStatus(httpClient, _host, request);

					// evaluate the response
					AsyncResponses.evalQueryStatusResponse(httpResponse, transactionStatus);
				} catch (PWException ee) {
					// Query failures carry only the error, because there is no transaction object
					// on this path.
					listener.gettingTransactionStatusFailed(ee.getError());
					return;
				}

				listener.gettingTransactionStatusSucceeded(transactionStatus);
			}
		};
		new Thread(submit).start();
	}

	/**
	 * Every request asks HttpUtils for a client, and any PWException from that call reaches the
	 * caller's catch block.
	 */
	private DefaultHttpClient getDefaultHttpClient() throws PWException {
		return HttpUtils.getHttpClient();
	}
}
