/*
 * Maps one leg of a route from JSON, with its distance, duration, start and end. Gson fills each
 * field by its own name or by its SerializedName key.
 */
package com.telverel.client.core.models.directions

import com.google.gson.annotations.SerializedName
import com.telverel.client.core.models.Address

/**
 * Each end comes twice: once as an address string and once as an Address location.
 */
class Leg(

    var distance            : Distance? = null,
    var duration            : Duration? = null,
    @SerializedName("start_address"         ) var startAddressText    : String? = null,
    @SerializedName("start_location"        ) var startAddress        : Address? = null,
    @SerializedName("end_address"           ) var endAddressText      : String? = null,
    @SerializedName("end_location"          ) var endAddress          : Address? = null

)
