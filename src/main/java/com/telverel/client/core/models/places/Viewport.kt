/*
 * Holds a viewport's two corners as Address objects, read from the "northeast" and "southwest"
 * keys.
 */
package com.telverel.client.core.models.places

import com.google.gson.annotations.SerializedName
import com.telverel.client.core.models.Address

class Viewport {

    @SerializedName("northeast"         ) var northEastAddress  : Address? = null
    @SerializedName("southwest"         ) var southWestAddress  : Address? = null

}
