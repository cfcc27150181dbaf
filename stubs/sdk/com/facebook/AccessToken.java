// Stand-in for the Facebook access token (sign-in): the token and the profile of the signed-in user.
package com.facebook;

import java.io.Serializable;

public final class AccessToken implements Serializable {
    private final String token;
    private final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
}
