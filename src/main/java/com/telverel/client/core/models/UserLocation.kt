/*
 * Room entity storing one latitude and longitude per user, with userId as primary key.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
class UserLocation(
        @PrimaryKey
        var userId: Int,
        var latitude: Double,
        var longitude: Double
)
