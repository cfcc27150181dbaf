/*
 * Fetches app settings and caches them locally: vehicles, cities, user types, and rooms with their
 * goods go to the database, and the price per km and the terms URL go to shared preferences.
 * ActivityController.gotSettings serves as the shared completion flag. It is set false on a failed
 * call or an unsuccessful reply, and set true only after every write has finished on a worker
 * thread.
 */
package com.telverel.client.core.request

import android.app.Application
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Settings
import com.telverel.client.core.models.UserType
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.SharedPrefUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingsRequest(private val application : Application) : BaseRetrofitRequest() {
    override fun execute() {
        val apiService = ApiClient.getInstance(application).run {
            client.create(ApiInterface::class.java)
        }
        val callSettings = apiService.getSettings()
        callSettings.enqueue(object : Callback<Settings>{
            override fun onResponse(call: Call<Settings>?, response: Response<Settings>?) {
                if(response!=null && response.isSuccessful){
                    databaseUpdates(response)
                }
                else {
                    ActivityController.gotSettings  = false
                }
            }

            override fun onFailure(call: Call<Settings>?, t: Throwable?) {
                ActivityController.gotSettings = false
                t?.printStackTrace()
            }
        })
    }

    private fun databaseUpdates(response : Response<Settings>){
        Thread(Runnable {
            // A successful reply with a null body writes nothing and leaves gotSettings at
            // whatever value it already had.
            response.body()?.let {
                it.vehicles?.let { AppDatabase.getAppDatabase(application).vehicleDao().insertAll(it) }
                it.cities?.let { AppDatabase.getAppDatabase(application).citiesDao().insertAll(it) }
                it.userTypes?.let {
                    // Each map entry becomes one UserType with the key as type and the value as
                    // id; for example an entry "a" to 2 stores id 2 and type "a".
                    for ((k,v) in it) {
                        val ut = UserType()
                        ut.id = v
                        ut.type = k
                        AppDatabase.getAppDatabase(application).userTypeDao().insert(ut) }
                }
                it.rooms?.let {
                    for(room in it){
                        // Goods of each room are inserted before the rooms themselves.
                        room.goods?.let { AppDatabase.getAppDatabase(application).goodDao().insertAll(it) }
                    }
                    AppDatabase.getAppDatabase(application).roomDao().insertAll(it)
                }
                SharedPrefUtils.getInstance(application).putInt("price_per_km", it.pricePerKm)
                SharedPrefUtils.getInstance(application).putString("terms_and_cond_url",it.termsAndCondUrl)
                ActivityController.gotSettings  = true
            }
        }).start()
    }
}
