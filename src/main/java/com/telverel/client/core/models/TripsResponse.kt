/*
 * Gson response model wrapping a nullable list of Trip objects under "trips".
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

class TripsResponse(
        @SerializedName("trips")
        val trips: ArrayList<Trip>? = null
) : RequestResponse()
