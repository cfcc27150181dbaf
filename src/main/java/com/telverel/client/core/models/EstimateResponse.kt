/*
 * Estimate reply extending RequestResponse; voucher_value and vehicle_size map to voucherValue and
 * vehicle.
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

class EstimateResponse(
        @SerializedName("voucher_value")
        var voucherValue: String? = null,
        var cost: String? = null,
        var distance: Int = 0,
        @SerializedName("vehicle_size")
        var vehicle: Vehicle?= null) : RequestResponse() {
}
