// Stand-in for the Facebook access token (sign-in): the token, its granted permissions and the profile of the signed-in user.
package com.facebook;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken implements Serializable {
    private final String token;
    private final String userId;
    final String name;
    final String email;
    final Set<String> permissions = new HashSet<>();

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    /** The same login with the permissions the user granted. */
    public AccessToken granted(Collection<String> permissions) {
        AccessToken token = new AccessToken(this.token, userId, name, email);
        token.permissions.addAll(permissions);
        return token;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
}
