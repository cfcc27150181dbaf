/*
 * Holds the state of a moving order as it is built: origin and destination addresses, the chosen
 * vehicle size, per-room item counts with checked flags, and free-text extra items per room.
 * estimateTrip and createTrip turn that state into field maps and pass them, with this view model,
 * to request objects. createTrip sends objectsForServer, which only createObjectsString sets, and
 * only estimateTrip calls that, so an estimate must run first.
 */
package com.telverel.client.ui.order

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.util.Pair
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Address
import com.telverel.client.core.models.EstimateResponse
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripInitiateResponse
import com.telverel.client.core.models.Vehicle
import com.telverel.client.core.request.CreateTripRequest
import com.telverel.client.core.request.EstimateTripRequest
import com.telverel.client.core.utils.LetUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class OrderViewModel(application: Application) : AndroidViewModel(application) {

    val trip: MutableLiveData<Trip> = MutableLiveData()

    var originAddress: Address = Address()

    var destinationAddress = Address()

    var vehicle: Vehicle? = Vehicle()

    /**
     * Indexed [room][item]. Each Pair holds a category id in first and a piece count in second.
     * checkedItems is read with the same indices, so both lists need the same shape.
     */
    val nrItems: ArrayList<ArrayList<Pair<Int, Int>>> = arrayListOf()

    val checkedItems: ArrayList<ArrayList<Boolean>> = arrayListOf()

    /**
     * Keyed by room id. Blank or whitespace-only values count as no entry.
     */
    var otherItemsPerRoom = HashMap<Int, String>()

    val initiateTrip = MutableLiveData<TripInitiateResponse>()
    val estimateTrip = MutableLiveData<EstimateResponse>()
    val roomsChecked = MutableLiveData<BooleanArray>()

    init {
        trip.value = Trip()
        // The room count comes from the database on a separate thread, so the result goes through
        // postValue. roomsChecked stays null until then, and afterwards holds one false flag per
        // room.
        Thread {
            val nrRooms = AppDatabase.getAppDatabase(application).roomDao().getRoomsCount().toInt()
            roomsChecked.postValue(BooleanArray(nrRooms))
        }.start()
    }

    fun setTrip(tr: Trip?) {
        trip.value = tr
    }


    val tripValue: Trip?
        get() = trip.value

    var selectedVehicleId: Int = 0
    var numberOfGoods: Int = 0
    var checkedGoodsCount:Int = 0

    var objectsForServer: String? = null

    /**
     * Returns how many rooms have a non-blank description, not a Boolean, so callers compare it
     * with zero.
     */
    fun hasOtherObjects() = otherItemsPerRoom.values.count { value -> value.trim { it <= ' ' } != "" }

    fun createTrip() {
        val fieldMap = hashMapOf<String, Any>()
        // Every entry is written inside the block given to safeLet. The voucher falls back to an
        // empty string when the trip or its voucher is null.
        LetUtil.safeLet(
            originAddress.address,
            destinationAddress.address,
            objectsForServer
        ) { origAddress, destinationAddress, objectsForServer ->
            fieldMap["voucher"] = tripValue?.voucher ?: ""
            // Only the text before the first comma is sent, so "12 Main St, Springfield" becomes
            // "12 Main St".
            fieldMap["origin_addr"] = origAddress.substringBefore(",")
            fieldMap["origin_lat"] = this.originAddress.lat
            fieldMap["origin_lng"] = this.originAddress.lng
            fieldMap["destination_addr"] = destinationAddress.substringBefore(",")
            fieldMap["destination_lat"] = this.destinationAddress.lat
            fieldMap["destination_lng"] = this.destinationAddress.lng
            fieldMap["requested_vehicle_size_id"] = this.selectedVehicleId
            fieldMap["object_category_ids"] = objectsForServer
            if (this.hasOtherObjects() != 0) {
                fieldMap["other_objects"] = createOtherObjectsString()
            }
        }
        CreateTripRequest(this).execute(fieldMap)
    }

    var voucherCode: String = ""

    fun estimateTrip() {
        val objectsForServer = createObjectsString()
        val fieldMap = hashMapOf<String, Any>()
        fieldMap["origin_lat"] = this.originAddress.lat
        fieldMap["origin_lng"] = this.originAddress.lng
        fieldMap["voucher_code"] = voucherCode
        fieldMap["object_category_ids"] = objectsForServer
        fieldMap["destination_lat"] = this.destinationAddress.lat
        fieldMap["destination_lng"] = this.destinationAddress.lng
        // Zero means no vehicle is chosen, which is the value resetEstimates restores, so the size
        // id is left out.
        if (selectedVehicleId != 0) {
            fieldMap["requested_vehicle_size_id"] = this.selectedVehicleId
        }
        if (this.hasOtherObjects() != 0) {
            fieldMap["other_objects"] = createOtherObjectsString()
        }
        EstimateTripRequest(this).execute(fieldMap)
    }

    fun resetEstimates() {
        selectedVehicleId = 0
        voucherCode = ""
    }


    // Builds the comma separated category ids, each id repeated once per selected piece
    private fun createObjectsString(): String {
        var objectsToCheck = ""
        var totalNumber = 0
        if (checkedGoodsCount > 0) {
            for (room in this.nrItems.indices) {
                for (item in this.nrItems[room].indices) {
                    if (this.checkedItems[room][item]) {
                        // For a checked Pair(7, 3), nCopies gives "[7, 7, 7]" and the brackets are
                        // cut. With a comma before each item, and the first comma and all spaces
                        // removed later, two items give "7,7,7,4".
                        val ids = Collections.nCopies(nrItems[room][item].second, nrItems[room][item].first).toString()
                        objectsToCheck += ",${ids.substring(1, ids.length - 1)}"
                        totalNumber += nrItems[room][item].second
                    }
                }
            }
            this.numberOfGoods = totalNumber
            objectsForServer = objectsToCheck.substring(1)
                    .replace(" ", "")
        } else {
            objectsForServer = ""
            this.numberOfGoods = 0
        }
        // Adds one per room with a description, so 3 checked pieces and two described rooms give
        // 5.
        this.numberOfGoods += otherItemsPerRoom.values.count { value -> value.trim { it <= ' ' } != "" }
        return objectsForServer ?: ""
    }

    private fun createOtherObjectsString(): String {
        val otherObjectsArray = JSONArray()
        // Only non-blank descriptions become {room_id, item_description} objects. With none, the
        // method returns "" rather than "[]".
        val filteredMap: MutableMap<Int, String> = otherItemsPerRoom.filterTo(mutableMapOf()) { entry -> entry.value.trim { it <= ' ' } != "" }
        for (roomDescription in filteredMap) {
            val roomJsonObject = JSONObject()
            roomJsonObject.put("room_id", roomDescription.key)
            roomJsonObject.put("item_description", roomDescription.value)
            otherObjectsArray.put(roomJsonObject)
        }
        return if (otherObjectsArray.length() == 0) "" else otherObjectsArray.toString()
    }
}
