/*
 * Shows one row per room with the room's name, an image loaded through Glide, and a nested
 * vertical list of that room's goods. Each bind builds a new SelectGoodsAdapter from the shared
 * GoodsCount, the goods, the row position and the room id.
 */
package com.telverel.client.ui.order

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.telverel.client.R
import com.telverel.client.core.models.Room
import kotlinx.android.synthetic.main.furniture_item.view.*

class SelectFurnituresAdapter(private val goodsCount: GoodsCount, private val rooms: ArrayList<Room>) : RecyclerView.Adapter<SelectFurnituresAdapter.ViewHolder>(){

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectFurnituresAdapter.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.furniture_item, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(vh: SelectFurnituresAdapter.ViewHolder, position: Int) {
        val itemView = vh.itemView
        var selectGoodsAdapter: SelectGoodsAdapter? = null

        // A room with null goods gets a null adapter, so a recycled row stops showing the previous
        // room's goods.
        rooms[position].goods?.let {
            val roomId = rooms[position].id

            selectGoodsAdapter = SelectGoodsAdapter(goodsCount, it, position, roomId)
        }

        itemView.goodsRecyclerView.let {
            // The layout manager and divider are rebuilt on every bind. The divider uses
            // custom_divider only when that drawable resolves.
            it.layoutManager = LinearLayoutManager(it.context,
                LinearLayoutManager.VERTICAL,
                false)
            it.setHasFixedSize(true)
            val dividerItemDecoration = DividerItemDecoration(it.context,
                (it.layoutManager as LinearLayoutManager).orientation)
            ContextCompat.getDrawable(it.context, R.drawable.custom_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            // A recycled row keeps the divider it already has.
            if (it.itemDecorationCount == 0) it.addItemDecoration(dividerItemDecoration)
            it.adapter = selectGoodsAdapter
        }

        itemView.roomNameTextView.text = rooms[position].name
        val imageView: ImageView = itemView.roomImageView
        Glide.with(imageView.context)
                .load(rooms[position].image)
                .into(imageView)
    }

    override fun getItemCount(): Int {
        return rooms.size
    }

}
