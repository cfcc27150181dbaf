// Stand-in for the payment SDK's TokenType: a token names the scheme of the account it stands for.
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentParams;

public final class TokenType {
    public static String addPrefix(String token, PWPaymentParams.Scheme scheme) { return scheme + ":" + token; }
}
