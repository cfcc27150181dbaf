// Stand-in for the Facebook Graph API (sign-in): the "me" request answers the requested fields from the access token's profile (the mail only with the email permission).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public Bundle getParameters() { return parameters; }
    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public void executeAsync() {
        // This stub answers from the access token without any network call; the Facebook SDK
        // queries the Graph API.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                me.put("id", token.getUserId());
                for (String field : parameters.getString("fields", "").split(",")) {
                    if (field.equals("name")) me.put("name", token.name);
                    if (field.equals("email") && token.permissions.contains("email")) me.put("email", token.email);
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            callback.onCompleted(me, new GraphResponse());
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
