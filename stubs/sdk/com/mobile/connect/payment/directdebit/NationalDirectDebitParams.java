// Stand-in for the payment SDK's NationalDirectDebitParams: a direct debit by account number and bank code.
package com.mobile.connect.payment.directdebit;

import com.mobile.connect.payment.PWPaymentParams;

public final class NationalDirectDebitParams extends PWPaymentParams {
    public NationalDirectDebitParams(double amount, String currency, String subject, String holder,
            String accountNumber, String bankCode, String country) {
        super(Scheme.DIRECT_DEBIT_NATIONAL, amount, currency, subject);
        accountData.put("account.holder", holder);
        accountData.put("account.number", accountNumber);
        accountData.put("account.bankCode", bankCode);
        accountData.put("account.country", country);
    }

    public static NationalDirectDebitParams wrapAround(PWPaymentParams params) {
        return (NationalDirectDebitParams) params;
    }

    public void mask() { mask("account.number", 4); }
}
