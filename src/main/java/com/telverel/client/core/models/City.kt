/*
 * City row for Room keyed by id, built through the no-argument constructor.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity()
class City @Ignore constructor(
        @PrimaryKey
        var id: Int = 0,
        var name: String? = null
) {
        constructor() : this(0,null)
}
