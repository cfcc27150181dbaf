/*
 * Shows all stored rooms in a horizontal list that snaps one card at a time, and records each
 * selection in the activity-scoped OrderViewModel. Rooms are read from the database on a
 * background thread and given to a new SelectRoomsAdapter on the UI thread, wired to
 * roomSelectedListener. The next button moves the activity's view pager and tab bar to index 1
 * only when roomsChecked holds at least one true flag. The back button finishes the activity.
 */
package com.telverel.client.ui.order

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Room
import com.telverel.client.core.utils.ActivityController

class SelectRoomsFragment : Fragment(), View.OnClickListener {

    private lateinit var orderViewModel: OrderViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_rooms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // Scoping to the activity shares roomsChecked with anything else that gets
            // OrderViewModel from the same activity.
            orderViewModel = ViewModelProviders.of(it).get(OrderViewModel::class.java)
        }
        getView()!!.findViewById<Button>(R.id.backButton).setOnClickListener(this)
        getView()!!.findViewById<Button>(R.id.nextButton).setOnClickListener(this)
        with(getView()!!.findViewById<RecyclerView>(R.id.roomsRecyclerView)) {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        getView()!!.findViewById<RecyclerView>(R.id.roomsRecyclerView).setHasFixedSize(true)
        // PagerSnapHelper settles each scroll on a single item, which gives the list a page-like
        // feel.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(getView()!!.findViewById(R.id.roomsRecyclerView))
        // The query runs off the main thread, and the adapter is then set through runOnUiThread,
        // because views must be changed on the UI thread.
        Thread {
            // A fragment that has left its activity, or its view, by then shows nothing.
            val rooms = (activity?.let {
                AppDatabase.getAppDatabase(it).roomDao().getAllRooms()
            } ?: return@Thread) as ArrayList<Room>
            activity?.runOnUiThread {
                with(getView()?.findViewById<RecyclerView>(R.id.roomsRecyclerView) ?: return@runOnUiThread) {
                    adapter = SelectRoomsAdapter(rooms, roomSelectedListener)
                }
            }
        }.start()
    }

    val roomSelectedListener = object : OnRoomSelectedListener {
        override fun onRoomSelected(position: Int, isChecked: Boolean) {
            // Writes into the existing array and then reassigns value so that observers of
            // roomsChecked see the change. If value is null, the selection is dropped. The adapter
            // position indexes this array, so it needs at least one entry per room.
            orderViewModel.roomsChecked.value?.let {
                it[position] = isChecked
                orderViewModel.roomsChecked.value = it
            }
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.backButton -> activity?.finish()
            R.id.nextButton -> {
                // The loop stops at the first true flag; a null or all-false roomsChecked leaves
                // this false and shows the toast instead.
                var anyRoomSelected = false
                orderViewModel.roomsChecked.value?.let {
                    for (r in it) {
                        if (r) {
                            anyRoomSelected = true
                            break
                        }
                    }
                }
                // Both the pager and the tab bar are moved to index 1 so they stay in step.
                if (anyRoomSelected) {
                    (activity as OrderActivity).findViewById<NonSwipeableViewPager>(R.id.viewPager)?.currentItem = 1
                    (activity as OrderActivity).findViewById<TabLayout>(R.id.tabsLayout).getTabAt(1)?.select()
                } else
                    context?.let {
                        ActivityController.showToastMessage(it, "You must select at least 1 room.")
                    }
            }
        }
    }
}
