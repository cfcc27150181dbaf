/*
 * Shows stored vehicles in a horizontal, one-item-per-swipe list and returns the chosen vehicle id
 * to the caller. onCreate wires both buttons and sets up the list, then loads vehicles on a
 * background thread and attaches the adapter on the UI thread, with the incoming id preselected.
 * Apply returns the adapter's current id under "selected_vehicle"; cancel finishes without setting
 * a result.
 */
package com.telverel.client.ui.car

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Vehicle

import java.io.Serializable

class SelectVehicleActivity : AppCompatActivity(),View.OnClickListener {

    /**
     * Stays null until the background load finishes, so tapping apply earlier returns a null
     * extra.
     */
    var vehiclesAdapter:SelectVehicleAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_car)

        findViewById<Button>(R.id.cancelButton).setOnClickListener(this)
        findViewById<Button>(R.id.applyButton).setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.carsRecyclerView)

          recyclerView.apply {
            // use a linear layout manager
             this.layoutManager=LinearLayoutManager(this@SelectVehicleActivity,LinearLayoutManager.HORIZONTAL,false)

            setHasFixedSize(true)
            var snapHelperStart = PagerSnapHelper()
            snapHelperStart.attachToRecyclerView(this)

        }


        Thread(Runnable {
            var db = AppDatabase.getAppDatabase(this)
            var vehicles= db.vehicleDao().getAllVehicles() as ArrayList<Vehicle>

            // Defaults to 0 when the caller passes no id, so no row starts selected unless a
            // vehicle has id 0.
            val selectedVehicleId=intent.getIntExtra("selectedVehicleId",0)

            vehiclesAdapter = SelectVehicleAdapter(vehicles,selectedVehicleId)
            // The list may only be touched on the UI thread, so the adapter is handed back here.
            runOnUiThread {
                findViewById<RecyclerView>(R.id.carsRecyclerView).adapter=vehiclesAdapter
            }
        }).start()


    }

    override fun onClick(view: View?) {
        when(view?.id){

            R.id.cancelButton->{
                finish()
            }
            R.id.applyButton->{
                val returnIntent = Intent()
                // Casting to Serializable? selects the Serializable putExtra overload, letting a
                // null id pass through.
                returnIntent.putExtra("selected_vehicle",vehiclesAdapter?.currentSelectedVehicleId as Serializable?)
                setResult(Activity.RESULT_OK,returnIntent)
                finish()
            }

        }
    }
}
