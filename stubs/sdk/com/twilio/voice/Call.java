// Stand-in for a Twilio Voice call (calls): connected until disconnect(), which tells the listener.
package com.twilio.voice;

public final class Call {
    public final ConnectOptions options;
    private final Listener listener;
    private boolean ended;

    Call(ConnectOptions options, Listener listener) {
        this.options = options;
        this.listener = listener;
    }

    void connected() {
        if (!ended) listener.onConnected(this);
    }

    public void disconnect() {
        if (ended) return;
        ended = true;
        listener.onDisconnected(this, null);
    }

    public interface Listener {
        void onRinging(Call call);
        void onConnectFailure(Call call, CallException error);
        void onConnected(Call call);
        void onReconnecting(Call call, CallException error);
        void onReconnected(Call call);
        void onDisconnected(Call call, CallException error);
    }
}
