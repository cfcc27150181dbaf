// Stand-in for the payment SDK's DebitCardParams: a debit card payment.
package com.mobile.connect.payment.debit;

import com.mobile.connect.payment.PWPaymentParams;

public final class DebitCardParams extends PWPaymentParams {
    public DebitCardParams(double amount, String currency, String subject, String holder, String number,
            String expiryMonth, String expiryYear, String cvv) {
        super(Scheme.DEBIT_CARD, amount, currency, subject);
        accountData.put("card.holder", holder);
        accountData.put("card.number", number);
        accountData.put("card.expiryMonth", expiryMonth);
        accountData.put("card.expiryYear", expiryYear);
        accountData.put("card.cvv", cvv);
    }

    public static DebitCardParams wrapAround(PWPaymentParams params) { return (DebitCardParams) params; }

    public void mask() {
        mask("card.number", 4);
        mask("card.cvv", 0);
    }
}
