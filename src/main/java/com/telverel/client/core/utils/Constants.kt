/*
 * Shared request codes, dialog answers and string keys, held in a companion object so callers read
 * them as Constants.NAME without creating an instance.
 */
package com.telverel.client.core.utils

class Constants {
    companion object {
        /**
         * The integer request codes in this object are all distinct, so a result callback can tell
         * which request it answers.
         */
        const val REQUEST_PERMISSION = 111
        const val REQUEST_WRITE_PERMISSION = 1234
        const val REQUEST_LOCATION_SETTINGS = 333
        const val YES = "Yes"
        const val NO = "No"

        const val ASKED_FOR_WRITE_ACCESS = "asked_for_write_access"
        const val SELECTED_VECHICLE = "selected_vehicle"
        const val SELECT_VEHICLE_REQ = 444
        const val APPLY_VOUCHER = 139
        const val NEW_ORDER = 178
        /**
         * Both fields hold the same key, so either name yields the same string.
         */
        @JvmField
        val tripId = "trip_id"
        @JvmField
        val TRIP_ID = "trip_id"
        const val TRIP_INITIATED = "trip_initiated"

        const val accept = "origin_incoming"
        const val load = "origin_loaded"
    }
}
