/*
 * Walks OrderActivity's three ViewPager pages (rooms, goods per room, estimate) and checks the
 * order the server finally stores, and also exercises OrderViewModel directly. orderScreen loads
 * the settings and waits for four rooms in the database before building the activity. Each page is
 * reached through supportFragmentManager.fragments by index, and list rows are read through row,
 * which scrolls and idles so the view holder exists. Going back and changing the picked rooms
 * rebuilds the goods lists and drops other items typed for rooms that are no longer picked.
 */
package com.telverel.client

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.util.Pair
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telverel.client.core.models.EstimateResponse
import com.telverel.client.core.request.SettingsRequest
import com.telverel.client.core.utils.Constants
import com.telverel.client.ui.car.SelectVehicleActivity
import com.telverel.client.ui.order.OrderActivity
import com.telverel.client.ui.order.OrderViewModel
import com.telverel.client.ui.order.VoucherActivity
import com.telverel.client.ui.payment.PaymentAPIActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class OrderTest : AppTest() {

    @Test
    fun orderTwoRoomsOfGoodsAndAnOtherItemInALargeTruckWithAVoucher() {
        logIn()
        val order = openOrder()
        val rooms = order.findViewById<RecyclerView>(R.id.roomsRecyclerView)
        // Four rooms come from the settings; pressing next with none picked only raises a toast
        // and stays on page 0.
        waitUntil { rooms.adapter?.itemCount == 4 }
        order.click(R.id.nextButton, 0)
        assertEquals("You must select at least 1 room.", ShadowToast.getTextOfLatestToast())
        rooms.row(0).performClick()
        rooms.row(1).performClick()
        order.click(R.id.nextButton, 0)
        val furniture = order.page(1).findViewById<RecyclerView>(R.id.roomsRecyclerView)
        waitUntil { furniture.adapter?.itemCount == 2 }
        val living = furniture.row(0).findViewById<RecyclerView>(R.id.goodsRecyclerView)
        living.row(0).findViewById<CheckBox>(R.id.selectedImageCheckBox).performClick()
        // Checking a good sets its count to 1, and two plus presses raise it to 3.
        repeat(2) { living.row(0).findViewById<View>(R.id.plusImageView).performClick() }
        assertEquals("3", living.row(0).findViewById<TextView>(R.id.numberTextView).text)
        val bedroom = furniture.row(1).findViewById<RecyclerView>(R.id.goodsRecyclerView)
        // Clicking the row itself checks that bedroom good with count 1; row 4's edit button opens
        // the other-item dialog where Piano is typed.
        bedroom.row(1).performClick()
        bedroom.row(4).findViewById<View>(R.id.editImageButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.otherItemsEditText).apply { setText("Piano") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("Piano", bedroom.row(4).findViewById<TextView>(R.id.otherGoodNameTextView).text)
        order.click(R.id.nextButton, 1)
        waitUntil { order.findViewById<ViewPager>(R.id.viewPager).currentItem == 2 }
        val estimates = order.page(2)
        val cost = estimates.findViewById<TextView>(R.id.totalCostTextView)
        // 3 plus 1 plus the Piano give 5 items, and the cost stays hidden until a vehicle is
        // chosen.
        assertEquals(listOf(View.GONE, "7.98 km", "5", "1 Fox St", "Melrose Arch"), listOf(cost.visibility, estimates.text(R.id.estDistanceTextView),
                estimates.text(R.id.totalItemsTextView), estimates.text(R.id.pickupLocationTextView), estimates.text(R.id.dropoffLocationTextView)))
        waitUntil { estimates.findViewById<ImageView>(R.id.mapImageView).drawable != null }

        estimates.findViewById<View>(R.id.selectCarTextView).performClick()
        val select = next(order)
        val vehicles = launch(SelectVehicleActivity::class.java, select)
        val cars = vehicles.findViewById<RecyclerView>(R.id.carsRecyclerView)
        waitUntil { cars.adapter?.itemCount == 3 }
        cars.row(2).performClick()
        vehicles.findViewById<View>(R.id.applyButton).performClick()
        // The vehicle screen's own result intent is fed back to the order screen. Row 2 is the
        // Large truck, which the trip later carries as requested_vehicle_size_id 3.
        shadowOf(order).receiveResult(select, Activity.RESULT_OK, shadowOf(vehicles).resultIntent)
        waitUntil { cost.visibility == View.VISIBLE }
        assertEquals(listOf("R 763.6", "Large truck"), listOf(cost.text.toString(), estimates.text(R.id.carTypeNameTextView)))

        estimates.findViewById<View>(R.id.voucherTextView).performClick()
        val ask = next(order)
        val voucher = launch(VoucherActivity::class.java, ask)
        for (code in listOf("SUMMER19", "WELCOME10")) {
            voucher.findViewById<EditText>(R.id.voucherEditText).setText(code)
            voucher.findViewById<View>(R.id.applyButton).performClick()
            waitUntil { voucher.isFinishing || ShadowAlertDialog.getLatestAlertDialog() != null }
            if (code == "SUMMER19") assertEquals("This voucher has expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            // Clearing the dialog keeps the next code's wait from seeing this one; WELCOME10
            // finishes the voucher screen instead.
            ShadowAlertDialog.reset()
        }
        shadowOf(order).receiveResult(ask, Activity.RESULT_OK, shadowOf(voucher).resultIntent)
        // R 687.24 is nine tenths of R 763.6.
        assertEquals("R 687.24", cost.text.toString())

        order.click(R.id.orderButton, 2)
        // Without a payment method, the order button only shows this dialog, and its positive
        // button opens PaymentAPIActivity.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message == order.getString(R.string.payment_method_needed_init_trip) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(PaymentAPIActivity::class.java.name, next(order).component?.className)
        addPaymentId()
        // The payment is saved both on the server and in the local user row; after that, the same
        // button finishes the screen with the trip's result.
        inDb { userDao().updatePayment("reg-1", "VISA", "4242", "12", "2030") }
        order.click(R.id.orderButton, 2)
        waitUntil { order.isFinishing }
        val result = shadowOf(order).resultIntent
        assertEquals(order.getString(R.string.assigning_driver), result.getStringExtra(Constants.TRIP_INITIATED))
        val trip = call("GET", "trip?trip_id=${result.getIntExtra(Constants.TRIP_ID, 0)}", token())
        // object_category_ids lists each good's id once per counted item: 1 three times for the
        // living-room good and 7 once for the bedroom good. The Piano goes to other_objects with
        // room_id 2.
        assertEquals(listOf("[1,1,1,7]", "3", "WELCOME10", "687.24", "1 Fox St", "Melrose Arch", """[{"room_id":2,"item_description":"Piano"}]"""),
                listOf("object_category_ids", "requested_vehicle_size_id", "voucher", "estimated_cost", "origin_addr", "destination_addr", "other_objects").map {
                    trip[it].let { v -> if (v.isJsonPrimitive) v.asString else v.toString() } })
    }

    @Test
    fun goodsCountsFollowTheRowsAndRoomsAndCancelOrderClearsTheMainScreen() {
        logIn()
        val order = openOrder()
        val rooms = order.findViewById<RecyclerView>(R.id.roomsRecyclerView)
        waitUntil { rooms.adapter?.itemCount == 4 }
        rooms.row(0).performClick()
        // The kitchen is picked through its checkbox rather than by a row click, and it still
        // shows up as a second goods list.
        rooms.row(2).findViewById<CheckBox>(R.id.selectedCheckBox).performClick()
        order.click(R.id.nextButton, 0)
        val furniture = order.page(1).findViewById<RecyclerView>(R.id.roomsRecyclerView)
        waitUntil { furniture.adapter?.itemCount == 2 }
        // A good checked in the kitchen and an other item typed in the living room, then the living
        // room dropped: the kitchen's lists start again and the other item is gone.
        furniture.row(1).findViewById<RecyclerView>(R.id.goodsRecyclerView).row(0).performClick()
        furniture.row(0).findViewById<RecyclerView>(R.id.goodsRecyclerView).row(5).findViewById<View>(R.id.editImageButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.otherItemsEditText).apply { setText("Aquarium") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Other items are keyed by room id: 1 for the living room, just as the bedroom's Piano is
        // sent with room_id 2 in the first test.
        assertEquals(mapOf(1 to "Aquarium"), order.orderViewModel.otherItemsPerRoom)
        order.click(R.id.backButton, 1)
        rooms.row(0).performClick()
        order.click(R.id.nextButton, 0)
        // Clicking the living room again unpicks it, leaving only the kitchen.
        waitUntil { furniture.adapter?.itemCount == 1 }
        val kitchen = furniture.row(0).findViewById<RecyclerView>(R.id.goodsRecyclerView)
        val fridge = kitchen.row(0)
        fridge.performClick()
        fridge.findViewById<View>(R.id.plusImageView).performClick()
        repeat(2) { fridge.findViewById<View>(R.id.minusImageView).performClick() }
        // The fridge count goes to 1 on check, 2 after plus, and 0 after two minus presses, which
        // unchecks the good and hides its number.
        assertEquals(listOf(false, View.GONE), listOf(fridge.findViewById<CheckBox>(R.id.selectedImageCheckBox).isChecked, fridge.findViewById<View>(R.id.numberTextView).visibility))
        order.click(R.id.nextButton, 1)
        // With nothing checked, the goods page does not advance and shows one_item.
        assertEquals(order.getString(R.string.one_item), ShadowToast.getTextOfLatestToast())
        kitchen.row(4).findViewById<CheckBox>(R.id.selectedImageCheckBox).performClick()
        repeat(3) { kitchen.row(4).findViewById<View>(R.id.plusImageView).performClick() }
        kitchen.row(1).performClick()
        // Two clicks check and then uncheck row 1, so it adds nothing.
        kitchen.row(1).performClick()
        order.click(R.id.nextButton, 1)
        waitUntil { order.findViewById<ViewPager>(R.id.viewPager).currentItem == 2 }
        // hasOtherObjects decides whether other_objects is sent with the estimate and the trip.
        assertEquals(listOf("14,14,14,14", 4, 0), order.orderViewModel.run { listOf(objectsForServer, numberOfGoods, hasOtherObjects()) })
        order.click(R.id.cancelOrderButton, 2)
        assertTrue(order.isFinishing)
        // Cancelling finishes the screen with clear_ui true, the same extra MainScreenTest sends
        // back to reset the main screen.
        assertTrue(shadowOf(order).resultIntent.getBooleanExtra("clear_ui", false))
    }

    @Test
    fun leavingTheOrderScreenWhileItsGoodsListLoads() {
        logIn()
        val screen = orderScreen()
        val rooms = screen.get().findViewById<RecyclerView>(R.id.roomsRecyclerView)
        waitUntil { rooms.adapter?.itemCount == 4 }
        rooms.row(0).performClick()
        // The picked room's goods are read, then handed to the main thread after the screen has gone.
        Thread.sleep(500)
        screen.pause().stop().destroy()
        // There is no assertion: the test passes as long as handing over the goods after destroy
        // throws nothing.
        idle()
    }

    @Test
    fun objectStringOtherItemsAndEstimateFieldsReachTheServer() {
        logIn()
        val vm = OrderViewModel(app)
        vm.originAddress = pickUp()
        vm.destinationAddress = dropOff()
        // Each Pair is (id, count). With the checks below, (1, 3) and (7, 2) count, while (2, 1)
        // and (6, 1) do not.
        vm.nrItems.addAll(listOf(arrayListOf(Pair(1, 3), Pair(2, 1)), arrayListOf(Pair(6, 1), Pair(7, 2))))
        vm.checkedItems.addAll(listOf(arrayListOf(true, false), arrayListOf(false, true)))
        vm.checkedGoodsCount = 2
        vm.otherItemsPerRoom.putAll(mapOf(1 to " \t", 2 to "Piano"))
        fun estimate(): EstimateResponse {
            vm.estimateTrip.value = null
            vm.estimateTrip()
            waitUntil { vm.estimateTrip.value != null }
            return vm.estimateTrip.value!!
        }
        estimate()
        // 1 three times and 7 twice give "1,1,1,7,7". 3 plus 2 plus the Piano give 6, because the
        // blank text for room 1 is not counted. With no vehicle chosen, the estimate names Small
        // truck while selectedVehicleId stays 0.
        assertEquals(listOf("1,1,1,7,7", 6, "Small truck", 0), listOf(vm.objectsForServer, vm.numberOfGoods, vm.vehicle?.name, vm.selectedVehicleId))
        vm.selectedVehicleId = 1
        // Forcing vehicle 1 makes the estimate return this error instead of a cost.
        assertEquals("The goods do not fit in the Bakkie", estimate().error)
        vm.resetEstimates()
        vm.otherItemsPerRoom[2] = ""
        estimate()
        // With the Piano blanked and the estimates reset, selectedVehicleId is 2 after the
        // estimate.
        assertEquals(2, vm.selectedVehicleId)

        // Only an other item, in a chosen vehicle: counted once however often it is estimated.
        vm.checkedItems.forEach { it.replaceAll { false } }
        vm.checkedGoodsCount = 0
        vm.otherItemsPerRoom[2] = "Piano"
        vm.selectedVehicleId = 3
        repeat(2) { estimate() }
        assertEquals(listOf("", 1), listOf(vm.objectsForServer, vm.numberOfGoods))
        addPaymentId()
        vm.createTrip()
        waitUntil { vm.initiateTrip.value != null }
        val trip = call("GET", "trip?trip_id=${vm.initiateTrip.value!!.id}", token())
        // The empty objectsForServer reaches the trip as the empty list "[]", while the Piano
        // still goes to other_objects.
        assertEquals(listOf("[]", "3", """[{"room_id":2,"item_description":"Piano"}]"""),
                listOf(trip["object_category_ids"].toString(), trip["requested_vehicle_size_id"].asString, trip["other_objects"].asString))
    }

    private fun orderScreen(): ActivityController<OrderActivity> {
        // The rooms must be stored before setup, since the first test expects four rows right
        // after opening.
        SettingsRequest(app).execute()
        waitUntil { inDb { roomDao().getRoomsCount() } == 4L }
        // Returns the controller rather than the activity, so a test can drive pause, stop and
        // destroy itself.
        return Robolectric.buildActivity(OrderActivity::class.java, Intent(app, OrderActivity::class.java)
                .putExtra("origin_address", Parcels.wrap(pickUp())).putExtra("destination_address", Parcels.wrap(dropOff()))).setup()
    }

    private fun openOrder(): OrderActivity = orderScreen().get()

    /**
     * Fragment index i is taken to be ViewPager page i.
     */
    private fun OrderActivity.page(i: Int): View = supportFragmentManager.fragments[i].view!!

    private fun OrderActivity.click(id: Int, page: Int) = page(page).findViewById<View>(id).performClick()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        // Scrolling and then idling lets the row bind; if it is still unbound, the !! fails with a
        // NullPointerException.
        idle(50)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
}
