// Stand-in for the payment SDK's CreditCardParams: a credit card payment.
package com.mobile.connect.payment.credit;

import com.mobile.connect.payment.PWPaymentParams;

public final class CreditCardParams extends PWPaymentParams {
    public CreditCardParams(double amount, String currency, String subject, String holder, String number,
            String expiryMonth, String expiryYear, String cvv) {
        super(Scheme.CREDIT_CARD, amount, currency, subject);
        accountData.put("card.holder", holder);
        accountData.put("card.number", number);
        accountData.put("card.expiryMonth", expiryMonth);
        accountData.put("card.expiryYear", expiryYear);
        accountData.put("card.cvv", cvv);
    }

    public static CreditCardParams wrapAround(PWPaymentParams params) { return (CreditCardParams) params; }

    public void mask() {
        mask("card.number", 4);
        mask("card.cvv", 0);
    }
}
