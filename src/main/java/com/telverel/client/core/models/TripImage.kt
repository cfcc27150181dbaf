/*
 * Room table holding a Bitmap in a BLOB column, linked to a trip by tripId, with Room generating
 * id when it is 0.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.graphics.Bitmap

@Entity
class TripImage @Ignore constructor(
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,
        var tripId: Int = 0,
        @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
        var image: Bitmap? = null
)
