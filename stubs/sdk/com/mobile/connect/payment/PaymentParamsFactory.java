// Stand-in for the payment SDK's PaymentParamsFactory (no member is called).
package com.mobile.connect.payment;

public final class PaymentParamsFactory implements PWPaymentParamsFactory {
}
