// Stand-in for the payment SDK's PWAccountFactory (no member is called).
package com.mobile.connect.payment;

public interface PWAccountFactory {
}
