// Stand-in for the Play services pending result (sign-in): the result is already there when asked for.
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
