/*
 * Holds a route as a nullable list of legs, in JSON order.
 */
package com.telverel.client.core.models.directions

class Route(

    var legs              : ArrayList<Leg>? = null

)
