package com.telverel.client.ui.views

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Draws one dot per page of a horizontal RecyclerView; the active dot follows the scroll.
 */
class CirclePagerIndicatorDecoration(private val position: IndicatorPosition) : RecyclerView.ItemDecoration() {

    /** Height of the dot row as a fraction of the RecyclerView's height. */
    enum class IndicatorPosition(val fraction: Float) { ALMOST_BOTTOM(0.92f) }

    private val density = Resources.getSystem().displayMetrics.density
    private val radius = 4 * density
    private val step = 16 * density
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var activePaintStyle: Paint.Style
        get() = activePaint.style
        set(value) { activePaint.style = value }

    var inactivePaintStyle: Paint.Style
        get() = inactivePaint.style
        set(value) { inactivePaint.style = value }

    fun setColorActive(color: Int) {
        activePaint.color = color
    }

    fun setColorInactive(color: Int) {
        inactivePaint.color = color
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val active = layoutManager.findFirstVisibleItemPosition()
        if (count == 0 || active == RecyclerView.NO_POSITION) return
        val startX = (parent.width - (count - 1) * step) / 2f
        val y = parent.height * position.fraction
        for (i in 0 until count) {
            c.drawCircle(startX + i * step, y, radius, inactivePaint)
        }
        // Part of the way to the next page while a swipe is in progress
        val page = layoutManager.findViewByPosition(active)
        val progress = if (page == null || page.width == 0) 0f else -page.left.toFloat() / page.width
        c.drawCircle(startX + (active + progress) * step, y, radius, activePaint)
    }
}
