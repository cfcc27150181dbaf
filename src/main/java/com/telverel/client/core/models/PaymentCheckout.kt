/*
 * Holds a checkout id, read and written under JSON key checkout_id.
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

class PaymentCheckout(checkoutId: String? = null)
{
    @SerializedName(value = "checkout_id")
    val checkoutId: String? = checkoutId
}
