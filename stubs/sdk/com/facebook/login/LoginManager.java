// Stand-in for the Facebook login manager (sign-in): opens the stand-in login screen for a result, asking for the given permissions.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookLoginActivity.class)
                .putStringArrayListExtra(FacebookLoginActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, FacebookLoginActivity.REQUEST_CODE);
    }

    public void logOut() {
    }
}
