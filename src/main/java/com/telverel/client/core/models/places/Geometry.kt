/*
 * Maps a place's geometry: the JSON key "location" becomes address, plus a viewport.
 */
package com.telverel.client.core.models.places

import com.google.gson.annotations.SerializedName
import com.telverel.client.core.models.Address

class Geometry(

    @SerializedName("location"          ) var address           : Address? = null,
    var viewport          : Viewport? = null

)
