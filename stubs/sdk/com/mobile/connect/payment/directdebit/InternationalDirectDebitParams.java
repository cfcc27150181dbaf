// Stand-in for the payment SDK's InternationalDirectDebitParams: a direct debit by IBAN and BIC.
package com.mobile.connect.payment.directdebit;

import com.mobile.connect.payment.PWPaymentParams;

public final class InternationalDirectDebitParams extends PWPaymentParams {
    public InternationalDirectDebitParams(double amount, String currency, String subject, String holder,
            String iban, String bic) {
        super(Scheme.DIRECT_DEBIT_INTERNATIONAL, amount, currency, subject);
        accountData.put("account.holder", holder);
        accountData.put("account.iban", iban);
        accountData.put("account.bic", bic);
    }

    public static InternationalDirectDebitParams wrapAround(PWPaymentParams params) {
        return (InternationalDirectDebitParams) params;
    }

    public void mask() { mask("account.iban", 4); }
}
