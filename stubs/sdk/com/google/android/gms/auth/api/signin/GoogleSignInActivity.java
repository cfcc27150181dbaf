// Stand-in for the Google sign-in screen (sign-in): signs in the account a test sets, else cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.ACCOUNT";
    public static GoogleSignInAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (account == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }
}
