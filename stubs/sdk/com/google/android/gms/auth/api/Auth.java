// Stand-in for the Google sign-in API (sign-in): a sign-in screen that answers with GoogleSignInActivity.account.
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.context, GoogleSignInActivity.class);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInActivity.EXTRA_ACCOUNT);
            return new GoogleSignInResult(account);
        }

        /**
         * Always reports success at once without revoking anything, unlike Play services, which
         * asks the server to revoke the app's access.
         */
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    }
}
