/*
 * Stores a room as a Room table row keyed by id, with a name, an image path mapped from JSON
 * image_path, a bitmap and its list of goods.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.graphics.Bitmap

import com.google.gson.annotations.SerializedName

@Entity
class Room
{
    @PrimaryKey
    var id: Int
    var name: String?
    @SerializedName(value = "image_path")
    var imageUrl: String?
    var image: Bitmap?
    var goods: ArrayList<Good>?

    constructor()
    {
        id = 0
        name = null
        imageUrl = null
        image = null
        goods = null
    }

    // Marked @Ignore so Room uses the empty constructor; unset arguments default to zero or null.
    @Ignore
    constructor(id: Int = 0, name: String? = null, imageUrl: String? = null, image: Bitmap? = null, goods: ArrayList<Good>? = null)
    {
        this.id = id
        this.name = name
        this.imageUrl = imageUrl
        this.image = image
        this.goods = goods
    }
}
