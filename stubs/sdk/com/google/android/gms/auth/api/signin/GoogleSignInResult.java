// Stand-in for the Google sign-in result (sign-in): success when the screen returned an account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult implements Result {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    @Override
    public Status getStatus() {
        return account == null ? Status.RESULT_CANCELED : Status.RESULT_SUCCESS;
    }

    public boolean isSuccess() {
        return getStatus().isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
