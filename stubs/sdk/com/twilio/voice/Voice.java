// Stand-in for the Twilio Voice SDK (calls): a call connects on the main looper; no audio is carried.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Voice {
    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(options, listener);
        new Handler(Looper.getMainLooper()).post(call::connected);
        return call;
    }
}
