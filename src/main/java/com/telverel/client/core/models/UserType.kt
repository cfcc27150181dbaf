/*
 * Pairs a numeric id with a type label as a Room entity, both with defaults.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity
class UserType @Ignore constructor(
    @PrimaryKey
    var id: Int = 0,

    var type: String? = null) {





}
