// Stand-in for the Google sign-in account (sign-in): the signed-in user's mail, name and id token.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public final class GoogleSignInAccount implements Serializable {
    private final String email;
    private final String displayName;
    private final String idToken;

    public GoogleSignInAccount(String email, String displayName, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public String getIdToken() { return idToken; }
}
