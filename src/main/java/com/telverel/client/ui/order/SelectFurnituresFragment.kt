/*
 * Second step of an order flow: the user picks goods for each room checked earlier, then asks the
 * shared OrderViewModel to estimate the trip. When the roomsChecked LiveData changes, rooms are
 * loaded from the database on a background thread and filtered by the checked flags. The per-room
 * item lists in the view model are then rebuilt on the UI thread before a new adapter is set.
 * Pressing next needs at least one checked good or one non-blank free-text entry. A successful
 * estimate moves the pager to page 2, and a failed one hides the progress bar.
 */
package com.telverel.client.ui.order

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Room
import com.telverel.client.core.utils.ActivityController

import java.util.Collections

class SelectFurnituresFragment: Fragment(), View.OnClickListener {

    /**
     * Replaced with a new manager on every updateUI call.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var orderViewModel: OrderViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_furnitures, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setListeners()
        activity?.run {
            // Scoped to the activity, so every fragment of the same activity gets the same view
            // model instance and its item state.
            orderViewModel = ViewModelProviders.of(this).get(OrderViewModel::class.java)
            // Must run after the lateinit view model is assigned, or reading it here would throw.
            setResponseObserver()
        }
    }

    private fun setListeners() {
        // The view is non-null here because this runs from onViewCreated.
        view!!.findViewById<Button>(R.id.backButton).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.nextButton).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backButton -> {
                (activity as OrderActivity).run {
                    val viewPager = findViewById<NonSwipeableViewPager>(R.id.viewPager)
                    // The tab is selected as well, so the tab indicator matches the page set on
                    // the pager.
                    viewPager.currentItem = 0
                    findViewById<TabLayout>(R.id.tabsLayout).getTabAt(0)?.select()
                }
            }
            R.id.nextButton -> {
                // Number of rooms with a non-blank free-text item entry
                val otherItemsCount = orderViewModel.otherItemsPerRoom.run {
                    if (isEmpty()) {
                        return@run 0
                    }
                    var counter = 0
                    // The predicate strips spaces and control characters, so "  " does not count
                    // and " sofa " counts as one.
                    forEach { if (it.value.trim { ch -> ch <= ' ' } != "") counter++ }
                    return@run counter
                }

                // Example: no goods checked and the only free-text entry is "  ", so both counts
                // are 0 and the toast is shown.
                if (orderViewModel.checkedGoodsCount <= 0 && otherItemsCount <= 0) {
                    context?.let {
                        ActivityController.showToastMessage(it, getString(R.string.one_item))
                    }
                } else {
                    // The result arrives through the estimateTrip LiveData observed in
                    // setResponseObserver, and the progress bar stays visible until then.
                    orderViewModel.estimateTrip()
                    activity?.findViewById<ProgressBar>(R.id.progressBar)?.run {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setResponseObserver() {
        // Bound to the fragment's lifecycle, so updates stop once the fragment is destroyed.
        orderViewModel.estimateTrip.observe(this, Observer { response ->
            if (ActivityController.isStatusOk(activity, response?.status, response?.message, response?.error, true)) {
                (activity as? OrderActivity)?.run {
                    findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem = 2
                    findViewById<TabLayout>(R.id.tabsLayout).getTabAt(2)?.select()
                }
            } else {
                // A failed estimate only hides the spinner, so the user stays on this page.
                activity?.findViewById<ProgressBar>(R.id.progressBar)?.run {
                    visibility = View.GONE
                }
            }
        })
        orderViewModel.roomsChecked.observe(this, Observer { roomsChecked ->
            roomsChecked?.run {
                updateUI(roomsChecked)
            }
        })
    }

    private fun updateUI(roomsChecked: BooleanArray) {
        // Reset because the adapter is rebuilt with every item unchecked, and the count is rebuilt
        // through the GoodsCount callback.
        orderViewModel.checkedGoodsCount = 0
        activity?.run {
            val currentActivity = this
            // Rooms are read from the database off the main thread, the list is then built on the UI thread
            object : Thread() {
                override fun run() {
                    val selectedRooms = ArrayList<Room>()
                    val allRooms = AppDatabase.getAppDatabase(currentActivity).roomDao().getAllRooms()
                    // Flag i refers to the i-th room returned by getAllRooms. Example: flags
                    // [true, false, true] select rooms 0 and 2.
                    for (i in 0 until allRooms.size) {
                        if (roomsChecked[i]) {
                            selectedRooms.add(allRooms[i])
                        }
                    }
                    // The view model lists are mutated only on the UI thread, after the database
                    // read is done.
                    runOnUiThread {
                        orderViewModel.nrItems.clear()
                        orderViewModel.checkedItems.clear()
                        orderViewModel.otherItemsPerRoom.clear()
                        for (i in 0 until selectedRooms.size) {
                            // Empty lists are added first so index i stays aligned with
                            // selectedRooms even when a room has null goods.
                            orderViewModel.nrItems.add(ArrayList())
                            orderViewModel.checkedItems.add(ArrayList())
                            val goodsNumber = ArrayList<Pair<Int, Int>>()
                            val goods = selectedRooms[i].goods
                            if (goods != null) {
                                for (j in 0 until goods.size) {
                                    // Each good starts with a quantity of 1, paired with its id.
                                    goodsNumber.add(j, Pair<Int, Int>(goods[j].id, 1))
                                }
                                orderViewModel.nrItems[i] = goodsNumber
                                // One false flag per good, matching the length of nrItems[i].
                                orderViewModel.checkedItems[i] = ArrayList(Collections.nCopies(goods.size, false))
                            }
                        }
                        // Adds whatever value the adapter reports to the running total that the
                        // next button checks.
                        val goodsCount = object : GoodsCount {
                            override fun updateGoodsCount(value: Int) {
                                orderViewModel.checkedGoodsCount += value
                            }
                        }
                        linearLayoutManager = LinearLayoutManager(currentActivity, LinearLayoutManager.VERTICAL, false)
                        // The view may be gone by now, when the user has left the screen.
                        view?.findViewById<RecyclerView>(R.id.roomsRecyclerView)?.run {
                            layoutManager = linearLayoutManager
                            setHasFixedSize(true)
                            adapter = SelectFurnituresAdapter(goodsCount, selectedRooms)
                        }
                    }
                }
            }.start()
        }
    }
}
