/*
 * Holds a duration's text and value as nullable strings.
 */
package com.telverel.client.core.models.directions

class Duration(

    var text            : String? = null,
    var value           : String? = null

)
