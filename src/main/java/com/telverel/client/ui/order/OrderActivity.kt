/*
 * Hosts a three-step order flow (rooms, furnitures, then estimates) as pages of a view pager with
 * a matching row of tabs. onCreate builds the pages first, then fetches the activity-scoped view
 * models, hides the menu button and adds the tabs. The tabs swallow touches, so a tap cannot
 * change the step. Last, it copies the origin and destination addresses from the launching intent
 * into the order view model, which must already exist by then because setViewModel runs earlier.
 */
package com.telverel.client.ui.order

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.telverel.client.R
import com.telverel.client.core.models.Address
import com.telverel.client.core.models.User
import com.telverel.client.ui.account.AccountViewModel

import org.parceler.Parcels

class OrderActivity : AppCompatActivity() {

    private lateinit var adapter: OrderFragmentPagerAdapter
    /**
     * Holds the pages in display order, and the adapter reads this same list, so index 0 is rooms,
     * 1 is furnitures and 2 is estimates.
     */
    private val fragmentsList = ArrayList<Fragment>()

    private  var previous = 0

    private lateinit var selectRoomsFragment : SelectRoomsFragment
    private lateinit var selectFurnituresFragment : SelectFurnituresFragment
    private lateinit var estimatesFragment : EstimatesFragment

    private lateinit var accountViewModel: AccountViewModel
    /**
     * Public so code holding this activity can reach the shared order state; it is set in
     * setViewModel and cannot be used before onCreate reaches that call.
     */
    lateinit var orderViewModel : OrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        setupViewPager()
        setViewModel()

        val menuButton = findViewById<ImageButton>(R.id.menuButton)
        menuButton.visibility = View.GONE

        setupCustomTabs()

        findViewById<TabLayout>(R.id.tabsLayout).setSelectedTabIndicatorColor(Color.BLACK)
        // Marks the first tab, rooms, as the current step; the tabs were added in the same order
        // as the pages.
        findViewById<TabLayout>(R.id.tabsLayout).getTabAt(0)?.select()

        // The extras are Parceler wrappers, so they are unwrapped back into Address objects before
        // being stored.
        orderViewModel.originAddress =  Parcels.unwrap<Address>(intent.getParcelableExtra("origin_address"))
        orderViewModel.destinationAddress = Parcels.unwrap<Address>(intent.getParcelableExtra("destination_address"))

    }

    private fun setViewModel() {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // Both providers are scoped to this activity, so the same instances come back after a
        // configuration change.
        orderViewModel = ViewModelProviders.of(this).get(OrderViewModel::class.java)

        accountViewModel.user.observe(this, Observer<User> {

        })

    }

    private fun setupViewPager() {
        // On a fresh activity the list starts empty, so the three fragments are created here once
        // per activity instance.
        if (fragmentsList.size == 0){
            selectRoomsFragment = SelectRoomsFragment()
            fragmentsList.add(selectRoomsFragment)

            selectFurnituresFragment = SelectFurnituresFragment()
            fragmentsList.add(selectFurnituresFragment)

            estimatesFragment = EstimatesFragment()
            fragmentsList.add(estimatesFragment)


        }

        adapter = OrderFragmentPagerAdapter(supportFragmentManager, fragmentsList)
        findViewById<NonSwipeableViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NonSwipeableViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                when(position){

                    0 -> {
                        previous = 0
                    }
                    1 ->{

                        previous = 2


                    }
                    2 -> {
                        previous = 3
                    }

                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

    }



    private fun setupCustomTabs() {
        findViewById<TabLayout>(R.id.tabsLayout).addTab(findViewById<TabLayout>(R.id.tabsLayout).newTab().setText(getString(R.string.rooms)))
        findViewById<TabLayout>(R.id.tabsLayout).addTab(findViewById<TabLayout>(R.id.tabsLayout).newTab().setText(getString(R.string.furnitures)))
        findViewById<TabLayout>(R.id.tabsLayout).addTab(findViewById<TabLayout>(R.id.tabsLayout).newTab().setText(getString(R.string.estimates)))


        // Consume touches on every tab so the tabs can't be selected by tapping
        val tabStrip = findViewById<TabLayout>(R.id.tabsLayout).getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener { v, event -> true }
        }

    }


}
