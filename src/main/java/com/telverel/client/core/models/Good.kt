/*
 * Stores a good as a Room table row keyed by id, with a nullable name and room name, an
 * other-object flag and a volume.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity
class Good
{
    @PrimaryKey  var id: Int
    var name: String?
    var room: String?
    var otherObject: Boolean
    var volume: Float

    constructor()
    {
        id = 0
        name = null
        room = null
        otherObject = false
        volume = 0f
    }

    // Marked @Ignore so Room builds rows through the empty constructor; omitted arguments fall
    // back to the same defaults.
    @Ignore
    constructor(id: Int = 0, name: String? = null, room: String? = null, otherObject: Boolean = false, volume: Float = 0f)
    {
        this.id = id
        this.name = name
        this.room = room
        this.otherObject = otherObject
        this.volume = volume
    }
}
