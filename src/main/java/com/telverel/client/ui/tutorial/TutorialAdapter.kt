/*
 * Binds each tutorial page to an item layout with an image and a help text, adding one extra page
 * after all the images. Image pages load their drawable through Glide and show the message with
 * the same index. The extra page shows a bitmap of the completion string that is drawn on a canvas
 * at runtime, and its help text is blank.
 */
package com.telverel.client.ui.tutorial

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.telverel.client.R
import kotlinx.android.synthetic.main.item_tutorial.view.*

class TutorialAdapter(private val activity: Activity, private val ids: IntArray, private val messages: Array<String>) :
        RecyclerView.Adapter<TutorialAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: TutorialAdapter.ViewHolder, position: Int) {
            val view = holder.itemView
            // The extra last page shows the completion text instead of an image
            if (position >= ids.size) {
                view.tutorialImageView.setImageBitmap(textAsBitmap(view.context.getString(R.string.tutorial_complete)))
                // Views are recycled, so the text left from an earlier page must be cleared.
                view.helpTextView.text = ""
                return
            }
            Glide.with(view.context).load(ids[position]).into(view.tutorialImageView)
            // Throws if messages has fewer entries than ids.
            view.helpTextView.text = messages[position]
        }

        override fun getItemCount(): Int {
                // One more than the number of images, for the completion page.
                return ids.size + 1
        }

        private fun textAsBitmap(text: String): Bitmap {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.textSize = 80f
                paint.color = Color.BLACK
                paint.style = Paint.Style.FILL
                paint.textAlign = Paint.Align.CENTER
                // Drawing at this baseline puts the top of the tallest glyphs at y = 0.
                val baseline = -paint.ascent() // ascent() is negative
                // Adding 0.5 before truncating rounds to the nearest integer, e.g. 300.4 becomes
                // 300 and 300.6 becomes 301.
                val width = (paint.measureText(text) + 0.5f).toInt() // round
                val height = (baseline + paint.descent() + 0.5f).toInt()
                // Adds 80 px to the width; with centered text this leaves about 40 px on each
                // side, e.g. 300 becomes a 380-wide bitmap.
                val image = Bitmap.createBitmap(width + 80, height, Bitmap.Config.ARGB_8888)
                val textRect = Rect()
                paint.getTextBounds(text, 0, text.length, textRect)
                val canvas = Canvas(image)
                // With Align.CENTER, x is the horizontal middle of the text, here 190 for a
                // 380-wide bitmap.
                canvas.drawText(text, (canvas.width / 2).toFloat(), baseline, paint)
                return image
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
