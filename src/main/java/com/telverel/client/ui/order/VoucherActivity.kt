/*
 * Collects a voucher code, asks the server for a trip estimate that uses it, and returns the cost,
 * distance and code to the caller as an activity result. The caller supplies Parcels-wrapped
 * origin and destination addresses, an objects string and an optional vehicle size id as intent
 * extras. applyVoucher reads these extras only when Apply is tapped. On bad input or a failed
 * request the screen stays open and shows an alert, so the user can try again or cancel.
 */
package com.telverel.client.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.telverel.client.R
import com.telverel.client.core.models.Address
import com.telverel.client.core.models.EstimateResponse
import com.telverel.client.core.request.ApiClient
import com.telverel.client.core.request.ApiInterface
import com.telverel.client.core.utils.ActivityController.createAlertDialog
import com.telverel.client.core.utils.LetUtil
import kotlinx.android.synthetic.main.activity_voucher.*
import org.parceler.Parcels
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoucherActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher)
        // The menu button is hidden here, and only Cancel and Apply get click listeners.
        menuButton.visibility = View.GONE
        setListeners()
    }

    private fun setListeners() {
        cancelButton.setOnClickListener(this)
        applyButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Cancel finishes without calling setResult, so the caller receives the default
            // cancelled result.
            R.id.cancelButton -> finish()
            R.id.applyButton -> applyVoucher()
        }
    }

    private fun applyVoucher() {
        val objectsStr = intent.getStringExtra("objects")
        // -1 means no vehicle was chosen, and requested_vehicle_size_id is then left out of the
        // request; an id of 3 is sent as 3.
        val selectedVehicleId = intent.getIntExtra("selected_vehicle_id", -1)
        val originAddress: Address = Parcels.unwrap(intent.getParcelableExtra("origin_address"))
        val destinationAddress: Address = Parcels.unwrap(intent.getParcelableExtra("destination_address"))
        // The lambda's value becomes data; when safeLet yields null, the generic alert below is
        // shown and no request is made.
        val data = LetUtil.safeLet(originAddress, destinationAddress, objectsStr) { origin, destination, objects ->
        if (destinationAddress.lat != 0.0) {

            // Reached only when the destination latitude is non-zero; a latitude of exactly 0.0
            // takes the else branch to the generic alert.
            val parameters = HashMap<String, Any>()
            parameters["origin_lat"] = origin.lat
            parameters["origin_lng"] = origin.lng
            parameters["voucher_code"] = voucherEditText.text.toString()
            // The objects extra is sent as a single string value, without being parsed.
            parameters["object_category_ids"] = objects
            parameters["destination_lat"] = destination.lat
            parameters["destination_lng"] = destination.lng
            if (selectedVehicleId != -1) {
                parameters["requested_vehicle_size_id"] = selectedVehicleId
            }
            // The call runs asynchronously, so the callbacks below run later and may show dialogs
            // or finish this activity.
            val retrofit = ApiClient.getInstance(this.application).client
            val apiService = retrofit.create(ApiInterface::class.java)
            val call = apiService.estimateTrip(parameters)
            call.enqueue(object : Callback<EstimateResponse> {
                override fun onResponse(call: Call<EstimateResponse>?, response: Response<EstimateResponse>?) {
                    if (response != null && response.isSuccessful) {
                        val jsonObject = response.body()
                        if (jsonObject != null) {
                            // Any status other than ok counts as a rejection, and its error text
                            // is shown when present.
                            if (jsonObject.status != "ok") {
                                val errorMessages = jsonObject.error
                                // a null dialog result falls through to the generic error
                                if (errorMessages != null && createAlertDialog(errorMessages, this@VoucherActivity) != null) {
                                    return
                                }
                            } else {
                                val returnIntent = Intent()
                                // The cost is converted to a Float, so a cost of 12.5 is returned
                                // as 12.5f; a null cost puts a null extra.
                                returnIntent.putExtra("cost", jsonObject.cost?.toFloat())
                                returnIntent.putExtra("distance", jsonObject.distance)
                                // The code is read from the field again when the response arrives,
                                // not when the request was sent.
                                returnIntent.putExtra("voucher_code", voucherEditText.text.toString())
                                setResult(Activity.RESULT_OK, returnIntent)
                                finish()
                                return
                            }
                        }
                        // Reached when the body is null, or when a non-ok status had no error text
                        // to show.
                        createAlertDialog(getString(R.string.something_wrong), this@VoucherActivity)
                    } else {
                        createAlertDialog(getString(R.string.something_wrong), this@VoucherActivity)
                    }
                }

                override fun onFailure(call: Call<EstimateResponse>?, t: Throwable?) {
                    // Network and parsing failures end here and get the same generic alert.
                    t?.printStackTrace()
                    createAlertDialog(getString(R.string.something_wrong), this@VoucherActivity)
                }
            })
        } else {
            createAlertDialog(getString(R.string.something_wrong), this)
        }
        }
        if(data == null){
            createAlertDialog(getString(R.string.something_wrong), this)
        }

    }
}
