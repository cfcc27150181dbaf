/*
 * Serves the activity's fragment list to the pager, one page per list entry, in list order.
 */
package com.telverel.client.ui.order

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class OrderFragmentPagerAdapter(fragmentManager: FragmentManager, private val mFragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // Returns the existing instance rather than creating a new one.
        return mFragmentList[position]
    }

}
