package com.telverel.client.core.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripImage

object TripUtil {

    private const val GOOGLE_URL = "https://maps.googleapis.com/maps/api/"

    /** Opens a mail app addressed to help, with the trip id in the subject. */
    fun sendMail(context: Context, trip: Trip) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@company.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Trip ${trip.id}")
        context.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Shows the stored vehicle type's image (cached bitmap or its image path). Safe to call from
     * any thread: the database is read on a worker and the view is set through post.
     */
    fun displayImage(context: Context, imageView: ImageView, vehicleId: Int?) {
        Thread {
            val vehicle = AppDatabase.getAppDatabase(context).vehicleDao().getVehicleById(vehicleId ?: -1)
            imageView.post { Glide.with(imageView).load(vehicle?.image ?: vehicle?.imagePath).into(imageView) }
        }.start()
    }

    /**
     * Loads a static map of the route between two "lat,lng" points into imageView. With a
     * tripImage, the loaded bitmap is saved in it to Room. Safe to call from any thread.
     */
    fun getStaticMapForLocation(imageView: ImageView, origin: String, destination: String, tripImage: TripImage?) {
        val context = imageView.context
        val url = System.getProperty("telverel.google.url", GOOGLE_URL) +
                "staticmap?size=640x320&markers=color:green|$origin&markers=color:red|$destination" +
                "&path=$origin|$destination&key=" + context.getString(R.string.maps_api_key)
        imageView.post {
            Glide.with(imageView).asBitmap().load(url).listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    tripImage?.let {
                        it.image = resource
                        Thread { AppDatabase.getAppDatabase(context).tripImageDao().insert(it) }.start()
                    }
                    return false
                }
            }).into(imageView)
        }
    }
}
