/*
 * Open base for server replies, carrying status, message and error strings that are each nullable
 * and default to null.
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

open class RequestResponse(status: String? = null, message: String? = null, error: String? = null)
{
    @SerializedName(value = "status")
    var status: String? = status

    @SerializedName(value = "message")
    var message: String? = message

    @SerializedName(value = "error")
    var error: String? = error
}
