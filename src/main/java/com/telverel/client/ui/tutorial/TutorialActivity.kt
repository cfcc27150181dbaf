/*
 * Shows a swipeable tutorial, one page at a time, in a horizontal RecyclerView filled by
 * TutorialAdapter from a fixed list of drawables and a string-array resource of messages. A snap
 * helper turns free scrolling into paging, and an item decoration draws the page indicator. A
 * scroll listener relabels the skip button as exit once no further page is reachable, and clicking
 * it leaves through onBackPressed.
 */
package com.telverel.client.ui.tutorial

import android.graphics.Paint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.telverel.client.R
import com.telverel.client.ui.views.CirclePagerIndicatorDecoration
import kotlinx.android.synthetic.main.activity_tutorial.*

class TutorialActivity : AppCompatActivity(), View.OnClickListener {

    // Page images in display order; two drawables appear twice, so pages are paired with their
    // messages by index, not by image, and the message array needs at least this many entries.
    private val images = intArrayOf(R.drawable.tutorial1_login,
            R.drawable.tutorial2_register,
            R.drawable.tutorial1_login,
            R.drawable.tutorial3_map,
            R.drawable.tutorial4_pickup,
            R.drawable.tutorial5_rooms,
            R.drawable.tutorial6_items,
            R.drawable.tutorial7_estimation_and_order,
            R.drawable.tutorial7_estimation_and_order,
            R.drawable.tutorial8_payment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        // The activity itself is the listener, so the onClick below handles the skip button.
        findViewById<TextView>(R.id.skipTextView).setOnClickListener(this)

        val messages = resources.getStringArray(R.array.tutorial_messages)

        val linearLayoutManager = LinearLayoutManager(this)

        // Horizontal orientation plus the snap helper below makes each item behave as a full page.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        tutorialRecyclerView.layoutManager = linearLayoutManager
        tutorialRecyclerView.setHasFixedSize(true)

        val pagerSnapHelper = PagerSnapHelper()
        // After a fling or drag ends, the view settles on the nearest page instead of stopping
        // between two.
        pagerSnapHelper.attachToRecyclerView(tutorialRecyclerView)

        val indicatorDecoration = CirclePagerIndicatorDecoration(
                CirclePagerIndicatorDecoration.IndicatorPosition.ALMOST_BOTTOM)
        // Colors are given as ARGB values; toInt() is required because these literals exceed
        // Int.MAX_VALUE as Long.
        indicatorDecoration.setColorActive(0xFF25BCC3.toInt())
        indicatorDecoration.setColorInactive(0xFF000000.toInt())
        indicatorDecoration.activePaintStyle = Paint.Style.FILL_AND_STROKE
        indicatorDecoration.inactivePaintStyle = Paint.Style.FILL_AND_STROKE

        tutorialRecyclerView.addItemDecoration(indicatorDecoration)

        tutorialRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // On the last page the skip button becomes an exit button
                if (!recyclerView.canScrollHorizontally(16)) {
                    findViewById<TextView>(R.id.skipTextView).setText(R.string.exit)
                } else {
                    findViewById<TextView>(R.id.skipTextView).setText(R.string.skip)
                }
            }
        })

        // The adapter is set last, after the layout manager, snap helper and decoration are
        // attached.
        tutorialRecyclerView.adapter = TutorialAdapter(this, images, messages)

    }

    // The view argument is ignored because the skip button is the only view registered here.
    override fun onClick(v: View?) {
        onBackPressed()
    }
}
