/*
 * Holds the routes parsed from a directions reply, or null when none are given.
 */
package com.telverel.client.core.models

import com.telverel.client.core.models.directions.Route

class DirectionsAPIResponse(var routes: ArrayList<Route>? = null)
