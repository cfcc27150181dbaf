/*
 * Maps one place from JSON with Gson. Every field is nullable and stays null when its key is
 * absent. Only placeId is renamed, from the snake_case key "place_id".
 */
package com.telverel.client.core.models.places

import com.google.gson.annotations.SerializedName

class Place {

    var geometry          : Geometry? = null
    var icon              : String?   = null
    var id                : String?   = null
    var name              : String?   = null
    @SerializedName("place_id"          ) var placeId           : String?   = null
    var reference         : String?   = null
    var scope             : String?   = null
    var types             : ArrayList<String>? = null
    var vicinity          : String?   = null

}
