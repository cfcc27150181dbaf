/*
 * Binds a list of rooms to selectable cards, each with a name, an image and a checkbox, and
 * reports every selection change to an OnRoomSelectedListener with the item position and its new
 * checked state. Selection lives in roomsChecked, one flag per room. The holder's updateUI writes
 * it, and onBindViewHolder reads it back so a recycled view shows the right state. Images come
 * from room.image when set. Otherwise Glide fetches imageUrl, and the first bitmap that loads is
 * stored on the room and saved through the room DAO, so later binds skip the download.
 */
package com.telverel.client.ui.order

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v4.widget.CircularProgressDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Room
import kotlinx.android.synthetic.main.room_item.view.*

class SelectRoomsAdapter(private val rooms: ArrayList<Room>, val onRoomSelectedListener: OnRoomSelectedListener) :
    RecyclerView.Adapter<SelectRoomsAdapter.ViewHolder>() {

    // One flag per room, indexed by adapter position and false until an item is checked; its size
    // is fixed from rooms.size at construction.
    private val roomsChecked = BooleanArray(rooms.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.room_item, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        val room = rooms[position]
        // Passing the negation makes updateUI restore the stored flag: with roomsChecked[position]
        // true, updateUI(false) sets the checkbox to true and full opacity.
        holder.updateUI(!roomsChecked[position])
        item.findViewById<TextView>(R.id.roomNameTextView).text = room.name
        if (room.image == null) {
            Glide.with(item.roomImageView.context).asBitmap().load(room.imageUrl)
                .apply(RequestOptions().placeholder(holder.circularProgressDrawable))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                                              isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>,
                                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Caching the bitmap on the room sends the next bind into the else branch;
                        // the DAO update runs on its own thread so this callback does not wait for
                        // the write.
                        room.image = resource
                        Thread {
                            AppDatabase.getAppDatabase(item.roomImageView.context).roomDao().update(room)
                        }.start()
                        // False still lets Glide put the bitmap into roomImageView.
                        return false
                    }

                }).into(item.roomImageView)
        } else
            Glide.with(item.roomImageView.context)
                .load(room.image?.copy(Bitmap.Config.ARGB_8888, false)).apply(RequestOptions().placeholder(holder.circularProgressDrawable))
                .into(item.roomImageView)
    }

    // Ids equal positions, so an item keeps its id only while the list is not reordered.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return rooms.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val circularProgressDrawable: CircularProgressDrawable

        /**
         * One spinner is started per holder and serves as Glide's placeholder on every bind;
         * SRC_IN tints its stroke white.
         */
        init {
            val crProg = CircularProgressDrawable(itemView.context)
            crProg.strokeWidth = 5f
            crProg.centerRadius = 50f
            crProg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            crProg.start()
            circularProgressDrawable = crProg
            with(itemView) {
                setOnClickListener(this@ViewHolder)
                // When this listener runs, the checkbox has already toggled itself, so the
                // negation keeps the new state while updateUI sets the alpha and records the flag.
                selectedCheckBox.setOnClickListener {
                    updateUI(!selectedCheckBox.isChecked)
                    onRoomSelectedListener.onRoomSelected(adapterPosition, itemView.selectedCheckBox.isChecked)
                }
            }
        }

        /**
         * A tap elsewhere on the card passes the current state, which updateUI inverts, so the
         * card toggles as a checkbox tap would; the listener then gets the new state.
         */
        override fun onClick(view: View?) {
            updateUI(itemView.selectedCheckBox.isChecked)
            onRoomSelectedListener.onRoomSelected(adapterPosition, itemView.selectedCheckBox.isChecked)
        }

        // Sets the checkbox to the opposite of isChecked and dims the item when it ends up unchecked
        fun updateUI(isChecked: Boolean) {
            itemView.selectedCheckBox.apply {
                this.isChecked = !isChecked
                itemView.alpha = if (this.isChecked) 1f else 0.5f
                roomsChecked[adapterPosition] = this.isChecked
            }
        }
    }
}
