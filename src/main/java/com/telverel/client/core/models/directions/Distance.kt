/*
 * Holds a distance's text and value as nullable strings.
 */
package com.telverel.client.core.models.directions

class Distance(

    var text            : String? = null,
    var value           : String? = null

)
