// Stand-in for the Facebook callback manager (sign-in): hands the login screen's result to the login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.FacebookLoginActivity;
import com.facebook.login.LoginResult;

public final class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FacebookLoginActivity.REQUEST_CODE || loginCallback == null) return false;
        AccessToken token = data == null ? null : (AccessToken) data.getSerializableExtra(FacebookLoginActivity.EXTRA_TOKEN);
        // Every non-success goes to onCancel here; the Facebook SDK reports login failures through
        // onError instead.
        if (resultCode == Activity.RESULT_OK && token != null) loginCallback.onSuccess(new LoginResult(token));
        else loginCallback.onCancel();
        return true;
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
