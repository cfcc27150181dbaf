// Stand-in for the payment SDK's Transaction: a PWTransaction a provider made, maybe referring to an earlier one.
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentParams;

public final class Transaction extends PWTransaction {
    private final String referenceMobileIdentifier;

    Transaction(PWPaymentParams paymentParams, String referenceMobileIdentifier) {
        super(paymentParams);
        this.referenceMobileIdentifier = referenceMobileIdentifier;
    }

    public String getReferenceMobileIdentifier() { return referenceMobileIdentifier; }
}
