/*
 * Reply that adds a list of Car read from JSON key vehicles.
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

class ResponseCars(cars: ArrayList<Car>? = null) : RequestResponse()
{
    @SerializedName(value = "vehicles")
    var cars: ArrayList<Car>? = cars
}
