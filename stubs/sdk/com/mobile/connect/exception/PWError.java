// Stand-in for the payment SDK's PWError: why a payment step failed.
package com.mobile.connect.exception;

public final class PWError {
    private final String message;

    private PWError(String message) {
        this.message = message;
    }

    @Override
    public String toString() { return message; }

    public static PWError _getNotSupportedError() { return new PWError("payment scheme not supported"); }
    public static PWError _getPaymentParamsInvalidMobileIdentifier() { return new PWError("invalid mobile identifier"); }
    public static PWError _getTransactionInvalidStateError() { return new PWError("transaction is in the wrong state"); }
    public static PWError _getConnectionError() { return new PWError("cannot reach the payment gateway"); }
    public static PWError _getConnectionIllegalResponseRegistering() { return new PWError("illegal response registering"); }
    public static PWError _getConnectionIllegalResponseExecuting() { return new PWError("illegal response executing"); }
    public static PWError _getConnectionIllegalResponseQueryingStatus() { return new PWError("illegal response querying status"); }
    public static PWError _processorError(String code, String message) { return new PWError(code + ": " + message); }
}
