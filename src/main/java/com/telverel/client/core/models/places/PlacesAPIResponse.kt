/*
 * Extends RequestResponse and reads the JSON "results" array into the places list.
 */
package com.telverel.client.core.models.places

import com.google.gson.annotations.SerializedName
import com.telverel.client.core.models.RequestResponse

class PlacesAPIResponse : RequestResponse(){

    @SerializedName("results"           ) var places            : ArrayList<Place>? = null

}
