/*
 * Replaces BitmapDrawable's own drawing with a circle filled through a shader; draw recomputes the
 * shader matrix from the current bounds on every call, so size changes need no other step.
 */
package com.telverel.client.core.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable

/**
 * Draws the bitmap scaled to cover its bounds, centred and clipped to the largest circle that fits.
 */
class CenterCroppedRoundDrawable(resources: Resources, bitmap: Bitmap) : BitmapDrawable(resources, bitmap) {

    private val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    private val roundPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.shader = shader }
    private val shaderMatrix = Matrix()

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Example: bounds 200x100 and bitmap 100x100 give scale max(2, 1) = 2, so the bitmap
        // covers 200x200, the y shift is (100 - 200) / 2 = -50 and the circle radius is 50.
        val scale = Math.max(b.width().toFloat() / bitmap.width, b.height().toFloat() / bitmap.height)
        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate(b.left + (b.width() - bitmap.width * scale) / 2, b.top + (b.height() - bitmap.height * scale) / 2)
        shader.setLocalMatrix(shaderMatrix)
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, roundPaint)
    }
}
