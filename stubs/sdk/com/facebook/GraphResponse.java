// Stand-in for the Facebook Graph API response (sign-in): the stand-in's requests do not fail.
package com.facebook;

public final class GraphResponse {
    public FacebookException getError() {
        return null;
    }
}
