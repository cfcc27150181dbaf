// Stand-in for Twilio Voice connect options (calls): the access token and the call parameters.
package com.twilio.voice;

import java.util.Map;

public final class ConnectOptions {
    public final String accessToken;
    public final Map<String, String> params;

    private ConnectOptions(String accessToken, Map<String, String> params) {
        this.accessToken = accessToken;
        this.params = params;
    }

    public static final class Builder {
        private final String accessToken;
        private Map<String, String> params;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(accessToken, params);
        }
    }
}
