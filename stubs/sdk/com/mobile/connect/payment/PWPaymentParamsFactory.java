// Stand-in for the payment SDK's PWPaymentParamsFactory (no member is called).
package com.mobile.connect.payment;

public interface PWPaymentParamsFactory {
}
