// Stand-in for the payment SDK's PWPaymentParams: what is paid and the account data it is paid with.
package com.mobile.connect.payment;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PWPaymentParams {
    public enum Scheme {
        TOKEN, CREDIT_CARD, DEBIT_CARD, DIRECT_DEBIT_INTERNATIONAL, DIRECT_DEBIT_NATIONAL,
        BLANK_CREDIT_CARD, BLANK_DEBIT_CARD, BLANK_DIRECT_DEBIT_INTERNATIONAL, BLANK_DIRECT_DEBIT_NATIONAL
    }

    private final Scheme scheme;
    private final double amount;
    private final String currency;
    private final String subject;
    private String customIdentifier;
    /** Account data by the field name the gateway takes. */
    protected final Map<String, String> accountData = new LinkedHashMap<>();

    protected PWPaymentParams(Scheme scheme, double amount, String currency, String subject) {
        this.scheme = scheme;
        this.amount = amount;
        this.currency = currency;
        this.subject = subject;
    }

    public Scheme getScheme() { return scheme; }
    public double getAmount() { return amount; }
    public String getCurrency() { return currency; }
    public String getSubject() { return subject; }
    public String getCustomIdentifier() { return customIdentifier; }
    public void setCustomIdentifier(String customIdentifier) { this.customIdentifier = customIdentifier; }
    public Map<String, String> getAccountData() { return accountData; }

    /** Stars all but the last {@code visible} characters of a field. */
    protected void mask(String field, int visible) {
        String value = accountData.get(field);
        if (value != null && value.length() > visible) {
            int cut = value.length() - visible;
            accountData.put(field, value.substring(0, cut).replaceAll(".", "*") + value.substring(cut));
        }
    }
}
