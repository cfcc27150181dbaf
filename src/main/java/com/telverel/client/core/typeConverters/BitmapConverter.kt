package com.telverel.client.core.typeConverters

import android.arch.persistence.room.TypeConverter
import android.graphics.Bitmap

import com.telverel.client.core.utils.DBBitmapUtility

/**
 * Bitmap Type Converter
 */
class BitmapConverter {
    /**
     * returns bitmap from array of bytes
     * @param imageBytes the array of bytes representing the bitmap
     * @return the converted bitmap
     */
    @TypeConverter
    fun toBitmap(imageBytes: ByteArray?): Bitmap? {
        // A null column stays null and never reaches DBBitmapUtility; Room uses this pair both
        // ways for Bitmap fields.
        return if (imageBytes == null) null else DBBitmapUtility.getImage(imageBytes)
    }

    /**
     * returns array of bytes from bitmap object
     * @param bitmap the bitmap object to be converted
     * @return the byte array
     */
    @TypeConverter
    fun toBytes(bitmap: Bitmap?): ByteArray? {
        return if (bitmap == null) null else DBBitmapUtility.getBytes(bitmap)
    }
}
