// Stand-in for the payment SDK's provider (billing): the server mode of a checkout.
package com.oppwa.mobile.connect.provider;

public final class Connect {
    public enum ProviderMode { TEST, LIVE }
}
