// Stand-in for the Facebook login screen (sign-in): logs in the account a test sets, granting the permissions asked for, else cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.AccessToken;

public class FacebookLoginActivity extends Activity {
    public static final int REQUEST_CODE = 0xFB;
    public static final String EXTRA_TOKEN = "com.facebook.login.ACCESS_TOKEN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    public static AccessToken account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (account == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, account.granted(getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS))));
        finish();
    }
}
