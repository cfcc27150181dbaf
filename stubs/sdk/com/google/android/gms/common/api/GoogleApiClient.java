// Stand-in for the Play services API client (sign-in): connects at once, as an auto-managed client does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public final Context context;
    private boolean connected;

    GoogleApiClient(Context context, boolean connected) {
        this.context = context;
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void clearDefaultAccountAndReconnect() {
        connected = true;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public Builder addApi(String api, Object options) {
            return this;
        }

        /**
         * The client counts as connected from the moment it is built, but only when auto-managed,
         * whereas the real client connects asynchronously once the activity starts.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context, autoManage);
        }
    }
}
