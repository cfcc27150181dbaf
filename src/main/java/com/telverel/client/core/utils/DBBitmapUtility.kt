/*
 * Converts a Bitmap to PNG bytes and back; getImage gives null when the bytes cannot be decoded.
 */
package com.telverel.client.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object DBBitmapUtility {
    /** Lossless PNG bytes, as stored in a BLOB column. */
    fun getBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG ignores the quality argument, so 0 loses nothing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
        return stream.toByteArray()
    }

    fun getImage(image: ByteArray): Bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
}
