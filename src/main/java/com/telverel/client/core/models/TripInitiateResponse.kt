/*
 * Gson response model carrying a trip id and its status string, alongside RequestResponse's
 * fields.
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

class TripInitiateResponse(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("trip_status")
        var tripStatus: String? = null
) : RequestResponse()
