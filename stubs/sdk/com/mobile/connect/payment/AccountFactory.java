// Stand-in for the payment SDK's AccountFactory (no member is called).
package com.mobile.connect.payment;

public final class AccountFactory implements PWAccountFactory {
}
