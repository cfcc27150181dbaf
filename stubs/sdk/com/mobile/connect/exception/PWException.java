// Stand-in for the payment SDK's PWException: a failure carrying its PWError.
package com.mobile.connect.exception;

public final class PWException extends Exception {
    private final PWError error;

    public PWException(PWError error) {
        super(error.toString());
        this.error = error;
    }

    public PWError getError() { return error; }
}
