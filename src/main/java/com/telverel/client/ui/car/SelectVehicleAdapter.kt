package com.telverel.client.ui.car

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Vehicle

import android.graphics.Bitmap

/**
 * Selection is tracked by vehicle id rather than by position, so the id can be handed back as the
 * result.
 */
class SelectVehicleAdapter(private val vehicles:ArrayList<Vehicle>,var currentSelectedVehicleId:Int):
        RecyclerView.Adapter<SelectVehicleAdapter.ViewHolder>() {

    /**
     * Holds -1 until a bound row's id matches the selected id, or a row is tapped.
     */
    private var currentSelectedItem = -1

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {

            itemView.findViewById<ImageView>(R.id.selectedImageView).visibility= View.VISIBLE
            // notifyDataSetChanged rebinds every visible row, so the check mark and dimming are
            // recomputed from the new id.
            currentSelectedVehicleId=vehicles[adapterPosition].id
            currentSelectedItem=adapterPosition
            notifyDataSetChanged()

        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): SelectVehicleAdapter.ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.car_item, parent, false)
        return ViewHolder(v)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: SelectVehicleAdapter.ViewHolder, position: Int) {

        val vehicle= vehicles[position]

        holder.itemView.apply {

            // Rows bind lazily, so this position is known only once the selected row has been
            // bound.
            if(currentSelectedVehicleId==vehicle.id){
               currentSelectedItem=position
            }

            findViewById<TextView>(R.id.carNameTextView).text=vehicle.name
            findViewById<AppCompatTextView>(R.id.lengthTextView).text="${vehicle.length}m"
            findViewById<AppCompatTextView>(R.id.heightTextView).text="${vehicle.height}m"
            findViewById<AppCompatTextView>(R.id.widthTextView).text="${vehicle.width}m"
            findViewById<AppCompatTextView>(R.id.volumeTextView).text="${vehicle.capacity}"
            findViewById<ImageView>(R.id.selectedImageView).visibility= if(currentSelectedItem==position) View.VISIBLE else View.GONE

            // Unselected cards are drawn at half opacity.
            alpha = if (currentSelectedItem == position)1F else .5F

            // A bitmap already cached on the vehicle is shown directly; otherwise it is loaded
            // from imagePath.
            if(vehicle.image!=null){
                vehicle.image?.let {
                    Glide.with(findViewById<android.widget.ImageView>(R.id.carImageView).context)
                            .load(it)
                            .into(findViewById<ImageView>(R.id.carImageView))
                }
            }else{
                Glide.with(findViewById<android.widget.ImageView>(R.id.carImageView).context)
                        .asBitmap()
                        .load(vehicle.imagePath).listener(object :RequestListener<Bitmap>{
                            // Returning false leaves failure handling to Glide's defaults.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            // After a successful load the bitmap is kept on the vehicle and saved
                            // on a worker thread, so later binds take the cached branch. Returning
                            // false lets Glide still put the image into the view.
                            override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {

                                vehicle.image=resource
                                Thread(java.lang.Runnable {
                                    var db = AppDatabase.getAppDatabase(findViewById<android.widget.ImageView>(R.id.carImageView).context)
                                    db.vehicleDao().update(vehicle)
                                }).start()

                                return false
                            }

                        })
                        .into(findViewById<ImageView>(R.id.carImageView))
            }
        }
    }

    /**
     * The item id is the list position.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    // Return the size of your dataSet (invoked by the layout manager)
    override fun getItemCount() = vehicles.size

}
