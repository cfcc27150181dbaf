// Stand-in for the payment SDK's PWTokenObtainedListener: told the token of a registered account.
package com.mobile.connect.listener;

import com.mobile.connect.provider.PWTransaction;

public interface PWTokenObtainedListener {
    void obtainedToken(String token, PWTransaction transaction);
}
