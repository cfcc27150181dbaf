/*
 * Models a trip both as a Room table row and as a Gson-mapped server payload, with each annotated
 * property bound to its JSON key through @SerializedName. Timestamps are held as raw "yyyy-MM-dd
 * HH:mm:ss" strings; the helper methods parse them on demand and reformat them for display without
 * storing the results. getTripTime picks a start time and an estimated duration from the trip's
 * progress and hands them to OrderUtil.getETA, while getTripDuration passes the millisecond gap
 * between two driver timestamps to OrderUtil.getDurationMin. Most helpers turn parse failures and
 * missing values into "-"; getDate returns its input instead.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telverel.client.ui.main.OrderUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Entity
class Trip : RequestResponse() {

    @Expose(serialize = false,deserialize = false)
    var current: Int = 0

    @SerializedName("client_id")
    var clientId: Int = -1

    @SerializedName("driver_id")
    var driverId: Int? = -1

    @PrimaryKey
    var id: Int = 0

    @SerializedName("vehicle")
    var car: Car? = null

    @SerializedName("object_category_ids")
    var objectCategoryIds: ArrayList<Int>? = null

    @SerializedName("origin_lat")
    var originLat: Float = 0.0f

    @SerializedName("origin_lng")
    var originLng: Float = 0.0f

    @SerializedName("origin_addr")
    var originAddress: String? = null

    @SerializedName("destination_lng")
    var destinationLng: Float = 0.0f

    @SerializedName("destination_lat")
    var destinationLat: Float = 0.0f

    @SerializedName("destination_addr")
    var destinationAddress: String? = null

    @SerializedName("estimated_cost")
    var estimateCost: Float = 0F

    @SerializedName("total_cost")
    var cost: Float = 0F

    @SerializedName("estimated_duration_arrive")
    var estimatedDurationArrive: Int = 0

    @SerializedName("estimated_duration_move")
    var estimatedDurationMove: Int = 0

    @SerializedName("trip_status")
    var tripStatus: String? = null

    @SerializedName("other_objects")
    var otherObjects: String? = null

    @SerializedName("orientation")
    var orientation: Float = 0.0f

    @SerializedName("origin_arrive_driver")
    var originArriveDriverTime: String? = null

    @SerializedName("dest_arrive_driver")
    var destArriveDriverTime: String? = null

    @SerializedName("origin_loaded_driver")
    var originLoadedDriverTime: String? = null

    @SerializedName("dest_unloaded_driver")
    var destUnloadedDriverTime: String? = null

    @SerializedName("origin_arrive_client")
    var originArriveClientTime: String? = null

    @SerializedName("rating_by_client")
    var ratingByClient: Float = 0F

    @SerializedName("rating_by_driver")
    var ratingByDriver: Float = 0F

    @SerializedName("request_dt")
    var requestDate: String? = null

    var driver: Driver? = null

    var duration: Int = 0

    var distance: Int = 0

    /**
     * Has no backing field, so Room stores nothing for it; Float formatting turns a cost of 150
     * into "R 150.0".
     */
    val costLabel: String
        get() = "R " + cost

    val estimateLabel: String
        get() = "R " + estimateCost

    /**
     * Kept out of the Room table but still mapped by Gson.
     */
    @Ignore
    var voucher: String? = null

    // Distances above 1000 m are shown in km with two decimals
    val geoLocation: String
        get() {
            // Example: 1239 m gives 1239 / 10 = 123 by integer division, then 123 / 100.0 gives
            // "1.23 km"; exactly 1000 stays "1000 m".
            return if(this.distance > 1000)
                "${Math.round((this.distance / 10).toFloat()).toDouble() / 100.0} km"
            else "$distance m"
        }

    var expired: String? = null

    var rejected: String? = null

    var cancelled: String? = null

    var finished: Int = 0

    /**
     * Reads the string as GMT and prints it in the device's zone on a 12-hour clock with an AM/PM
     * marker; returns null when parsing fails.
     */
    private fun changeDateToLocalTime(stringDate: String?): String? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            val d = simpleDateFormat.parse(stringDate)
            val formatter = SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.getDefault())
            formatter.format(d)
        } catch (e: ParseException) {
            null
        }

    }

    /**
     * Same GMT-to-local conversion, but keeps only the clock time; a null argument makes parse
     * throw NullPointerException, which is caught and gives "-".
     */
    fun getTime(stringDate: String?): String {
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val d = simpleDateFormat.parse(stringDate)
            val output = SimpleDateFormat("hh:mm aaa", Locale.getDefault())
            output.format(d) ?: "-"
        } catch (e: ParseException) {
            "-"
        } catch (e: NullPointerException) {
            "-"
        }
    }

    /**
     * Parses and formats in the device's default zone, so the day, month and year shown are the
     * ones written in the string; on failure it returns the input unchanged, null included.
     */
    fun getDate(stringDate: String?): String? {
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val d = simpleDateFormat.parse(stringDate)
            val output = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            output.format(d)
        } catch (e: ParseException) {
            stringDate
        } catch (e: NullPointerException) {
            stringDate
        }
    }

    fun getTripTime(): String {

        return try {
            val dateFormatUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            dateFormatUTC.timeZone = TimeZone.getTimeZone("UTC")
            var tripDate: Date
            var timeAfter: Int
            // Before loading at the origin, the ETA counts estimatedDurationArrive from the
            // request time; once loaded, it counts estimatedDurationMove from the loading time.
            if (originLoadedDriverTime == null) {
                tripDate = dateFormatUTC.parse(requestDate)
                timeAfter = estimatedDurationArrive
            } else {
                tripDate = dateFormatUTC.parse(originLoadedDriverTime)
                timeAfter = estimatedDurationMove
            }
            return OrderUtil.getETA(tripDate, timeAfter)
        } catch (e: ParseException) {
            "-"
        } catch (e: NullPointerException) {
            "-"
        }

    }

    fun getTripDuration(context: Context): String {
        return try {
            // Needs both the driver's arrival at the origin and the unloading at the destination;
            // if either is missing the result is "-".
            if (originArriveDriverTime != null && destUnloadedDriverTime != null) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val endDate = dateFormat.parse(destUnloadedDriverTime)
                val startDate = dateFormat.parse(originArriveDriverTime)
                // Both dates use the same zone, so this millisecond gap is what
                // OrderUtil.getDurationMin receives.
                val difference = endDate.time - startDate.time
                return OrderUtil.getDurationMin(context, difference)
            }
            "-"
        } catch (e: ParseException) {
            "-"
        } catch (e: NullPointerException) {
            "-"
        }

    }
}
