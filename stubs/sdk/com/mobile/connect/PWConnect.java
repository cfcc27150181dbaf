// Stand-in for the payment SDK's PWConnect: the gateway mode a provider works in.
package com.mobile.connect;

public final class PWConnect {
    public enum PWProviderMode { TEST, LIVE }
}
