// Stand-in for the payment SDK's HttpUtils: hands out the HTTP client the providers use.
package com.mobile.connect.util;

import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpUtils {
    public static DefaultHttpClient getHttpClient() { return new DefaultHttpClient(); }
}
