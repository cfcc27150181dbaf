/*
 * Shows the goods of one room as toggleable rows in a RecyclerView, followed by one extra row
 * where free text for other items can be entered. Selection flags, per-good quantities and the
 * other-items text all live in the OrderActivity's orderViewModel, reached by casting a view's
 * context, so the adapter must be hosted directly in that activity. Good rows read their room's
 * lists through roomPosition, while the other-items text is stored under roomId. Whenever a good
 * is selected or deselected, the adapter reports a change of plus or minus one to goodsCount.
 */
package com.telverel.client.ui.order

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.telverel.client.R
import com.telverel.client.core.models.Good
import com.telverel.client.core.utils.ActivityController
import kotlinx.android.synthetic.main.good_item.view.*
import kotlinx.android.synthetic.main.good_item_other.view.*

internal class SelectGoodsAdapter(private val goodsCount: GoodsCount,
                                  private val goods: ArrayList<Good>,
                                  private val roomPosition: Int,
                                  private val roomId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type 0 inflates a good row; any other type, which getItemViewType returns only for the
    // final position, inflates the other-items row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.good_item, parent, false)
                viewHolder = ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.good_item_other, parent, false)
                viewHolder = ViewHolderOtherItem(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                holder as ViewHolder
                with(holder.itemView) {
                    val good = goods[position]
                    val orderViewModel = selectedImageCheckBox.context.let { (it as OrderActivity).orderViewModel }
                    // updateUI takes the state being left, so the stored flag is negated: a stored
                    // true becomes false, and updateUI(false) draws the row as checked with its
                    // quantity controls visible.
                    val checked = !orderViewModel.checkedItems[roomPosition][position]

                    holder.updateUI(checked)
                    goodNameTextView.text = good.name
                    // nrItems and checkedItems hold one list per room, indexed the same as goods;
                    // each count is an android.util.Pair of good id and quantity.
                    numberTextView.text = orderViewModel.nrItems[roomPosition][position].second.toString()

                    // android.util.Pair is immutable, so a new Pair with the same good id and the
                    // incremented quantity replaces the old one, for example (7, 2) becomes (7,
                    // 3); the handler looks up the holder's current adapterPosition at tap time.
                    plusImageView.setOnClickListener {
                        var good = orderViewModel.nrItems[roomPosition][holder.adapterPosition]
                        orderViewModel.nrItems[roomPosition][holder.adapterPosition] = Pair(good.first, good.second + 1)
                        good = orderViewModel.nrItems[roomPosition][holder.adapterPosition]
                        numberTextView.text = good.second.toString()
                    }

                    // Quantities never drop below 1: at 1, a tap on minus deselects the good
                    // instead, leaving the stored quantity at 1.
                    minusImageView.setOnClickListener {
                        var good = orderViewModel.nrItems[roomPosition][holder.adapterPosition]

                        if (good.second > 1) {
                            orderViewModel.nrItems[roomPosition][holder.adapterPosition] = Pair(good.first, good.second - 1)
                            good = orderViewModel.nrItems[roomPosition][holder.adapterPosition]
                            numberTextView.text = good.second.toString()
                        } else {
                            // For a selected row the stored flag is true, so updateUI(true)
                            // unchecks it, hides the counter and records false before the count is
                            // lowered by one.
                            val checked = orderViewModel.checkedItems[roomPosition][position]
                            holder.updateUI(checked)
                            goodsCount.updateGoodsCount(-1)
                        }
                    }
                }
            }
            else -> {
                holder as ViewHolderOtherItem
            }
        }
    }

    // The row after the last good is the free-text "other items" entry.
    override fun getItemViewType(position: Int): Int {
        // With three goods, positions 0 to 2 get type 0 and position 3 gets type 1.
        return when (position < goods.size) {
            true -> 0
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        // One row more than there are goods, for the other-items row.
        return goods.size + 1
    }

    // Holds a good row; its updateUI is what writes the row's selection into checkedItems.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            this.itemView.setOnClickListener(this)
            // A CheckBox has already flipped its own isChecked when this listener runs, so the
            // negation hands the old state to updateUI, which restores the new state and records
            // it; the count then moves by one in the same direction.
            itemView.selectedImageCheckBox.setOnClickListener {
                updateUI(!itemView.selectedImageCheckBox.isChecked)
                if (!itemView.selectedImageCheckBox.isChecked) goodsCount.updateGoodsCount(-1) else goodsCount.updateGoodsCount(1)
            }
        }

        /**
         * A tap elsewhere on the row does not touch the checkbox first, so passing its current
         * state to updateUI toggles it, and the count follows the resulting state.
         */
        override fun onClick(v: View?) {
            updateUI(itemView.selectedImageCheckBox.isChecked)
            if (itemView.selectedImageCheckBox.isChecked) goodsCount.updateGoodsCount(1) else goodsCount.updateGoodsCount(-1)
        }

        /**
         * The argument is the state being left: true unchecks the row, hides its quantity
         * controls, greys the name and stores false, while false does the reverse and stores true,
         * both at the holder's adapterPosition in the room's checkedItems list.
         */
        fun updateUI(checked: Boolean) {
            when (checked) {
                true -> {
                    itemView.selectedImageCheckBox.isChecked = false
                    itemView.minusImageView.visibility = View.GONE
                    itemView.numberTextView.visibility = View.GONE
                    itemView.plusImageView.visibility = View.GONE
                    itemView.goodNameTextView.setTextColor(ContextCompat.getColor(itemView.goodNameTextView.context, R.color.greyWrite))
                    itemView.selectedImageCheckBox.context.let { (it as OrderActivity).orderViewModel }.checkedItems[roomPosition].set(adapterPosition, false)
                }
                false -> {
                    itemView.selectedImageCheckBox.isChecked = true
                    itemView.minusImageView.visibility = View.VISIBLE
                    itemView.numberTextView.visibility = View.VISIBLE
                    itemView.plusImageView.visibility = View.VISIBLE
                    itemView.goodNameTextView.setTextColor(Color.WHITE)
                    itemView.selectedImageCheckBox.context.let { (it as OrderActivity).orderViewModel }.checkedItems[roomPosition].set(adapterPosition, true)
                }
            }
        }
    }

    // Holds the trailing row, whose free text is kept per room in otherItemsPerRoom.
    inner class ViewHolderOtherItem(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            this.itemView.setOnClickListener(this)
            itemView.selectedOtherItemImageCheckBox.setOnClickListener {
                // As with the good rows, the checkbox has already toggled, so its negated state is
                // the state being left.
                updateUI(!itemView.selectedOtherItemImageCheckBox.isChecked)
            }
            // Taps on the name and on the edit button share onClick, which tells them apart by
            // view id.
            itemView.otherGoodNameTextView.setOnClickListener(this)
            itemView.editImageButton.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.editImageButton -> {

                    // This row sits at position goods.size, so adapterPosition-1 is the last good,
                    // whose room names the dialog; a null room gives an empty name.
                    val title = "Room: " + (goods[adapterPosition-1].room?:"")
                    val content = itemView.otherGoodNameTextView.text.toString()

                    // The callback's Boolean tells the dialog whether the editor action was
                    // handled; only IME_ACTION_DONE is, and any other action returns false.
                    ActivityController.createFullWidthDialog(v.context, title, content) { dialog, action, event ->
                        return@createFullWidthDialog when (action) {
                            EditorInfo.IME_ACTION_DONE -> {
                                val otherItemsEditText = dialog.findViewById<EditText>(R.id.otherItemsEditText)
                                val otherString = otherItemsEditText.text.toString()
                                dialog.dismiss()

                                // Blank or whitespace-only input closes the dialog but keeps the
                                // previous text and selection state.
                                if (otherString.isEmpty() || hasOnlySpaces(otherString))
                                    return@createFullWidthDialog true
                                itemView.otherGoodNameTextView.text = otherString
                                otherItemsEditText.setSelection(otherItemsEditText.text.length)
                                // Selects the row and, through updateUI, stores the new text for
                                // roomId.
                                updateUI(false)

                                return@createFullWidthDialog true
                            }
                            else -> false
                        }
                    }
                }

                else -> {
                    // Taps on the row or its name toggle the selection the same way a tap on a
                    // good row does.
                    updateUI(itemView.selectedOtherItemImageCheckBox.isChecked)
                }
            }
        }

        /**
         * trim strips leading and trailing whitespace, so a string of only spaces or tabs yields
         * true.
         */
        private fun hasOnlySpaces(text: String): Boolean {
            return when (text.trim().isEmpty()) {
                true -> true
                false -> false
            }
        }

        /**
         * Deselecting stores an empty string for roomId while the shown text stays on screen;
         * selecting stores whatever text the row currently shows, so text kept while unchecked
         * reaches the view model again only once the row is checked.
         */
        fun updateUI(checked: Boolean) {
            when (checked) {
                true -> {
                    itemView.selectedOtherItemImageCheckBox.isChecked = false
                    itemView.otherGoodNameTextView.setTextColor(ContextCompat.getColor(itemView.otherGoodNameTextView.context, R.color.greyWrite))
                    itemView.otherItemsTextView.setTextColor(ContextCompat.getColor(itemView.otherGoodNameTextView.context, R.color.greyWrite))
                    itemView.selectedOtherItemImageCheckBox.context.let { (it as OrderActivity).orderViewModel }.otherItemsPerRoom.put(roomId, "")
                }

                false -> {
                    itemView.selectedOtherItemImageCheckBox.isChecked = true
                    itemView.otherGoodNameTextView.setTextColor(Color.WHITE)
                    itemView.otherItemsTextView.setTextColor(Color.WHITE)
                    itemView.selectedOtherItemImageCheckBox.context.let { (it as OrderActivity).orderViewModel }.otherItemsPerRoom.put(roomId, itemView.otherGoodNameTextView.text.toString())
                }
            }
        }
    }
}
