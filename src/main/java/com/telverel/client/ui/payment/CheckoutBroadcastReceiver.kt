/*
 * Reopens the checkout screen with the payment-method-selected action whenever this receiver gets
 * a broadcast, copying the checkout ID extra onto the new intent.
 */
package com.telverel.client.ui.payment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity

class CheckoutBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val i = Intent(context, CheckoutActivity::class.java)
        // If the broadcast has no checkout ID extra, null is passed on unchanged.
        val checkoutID = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID")
        i.action = "com.oppwa.mobile.connect.checkout.ACTION_PAYMENT_METHOD_SELECTED"
        // A receiver has no activity task of its own to start the checkout in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID", checkoutID)
        context.startActivity(i)
    }
}
