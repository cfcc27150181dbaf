package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;

/**
 * The states a transaction goes through for one method: a capture starts from PREAUTHORIZED, the
 * others from NEW; registering keeps the state, a successful execution reaches the target state.
 */
final class TransactionStateValidator {
	private final PWTransaction _transaction;
	private final TransactionMethod _transactionMethod;

	TransactionStateValidator(final PWTransaction transaction, final TransactionMethod transactionMethod) {
		_transaction = transaction;
		_transactionMethod = transactionMethod;
	}

	/**
	 * Returns null if the transaction may take this step, else the error to report.
	 */
	PWError isInCorrectInitialState() {
		final PWTransactionState initialState = _transactionMethod == TransactionMethod.CAPTURE
				? PWTransactionState.PREAUTHORIZED : PWTransactionState.NEW;
		return _transaction.getTransactionState() == initialState ? null : PWError._getTransactionInvalidStateError();
	}

	PWTransactionState getTargetState() {
		switch (_transactionMethod) {
		case DEBIT:
			return PWTransactionState.DEBITED;
		case PREAUTHORIZATION:
			return PWTransactionState.PREAUTHORIZED;
		case CAPTURE:
			return PWTransactionState.CAPTURED;
		default:
			return PWTransactionState.TOKEN_OBTAINED;
		}
	}

	PWTransactionState getErrorState() {
		return PWTransactionState.ERROR;
	}
}
