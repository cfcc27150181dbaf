// Stand-in for the Google sign-in options (sign-in): the stand-in screen always returns mail, name and token.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() { return this; }
        public Builder requestProfile() { return this; }
        public Builder requestId() { return this; }
        public Builder requestIdToken(String serverClientId) { return this; }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
