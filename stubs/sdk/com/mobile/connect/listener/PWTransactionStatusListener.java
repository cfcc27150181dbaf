// Stand-in for the payment SDK's PWTransactionStatusListener: told the result of a status query.
package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.TransactionStatus;

public interface PWTransactionStatusListener {
    void gettingTransactionStatusSucceeded(TransactionStatus status);
    void gettingTransactionStatusFailed(PWError error);
}
