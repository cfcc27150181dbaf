/*
 * A text view that fills itself in the background with a list of goods grouped by room.
 * setCustomText starts an AsyncTask. Its background step counts repeated ids, loads the matching
 * goods from the database, adds entries parsed from a JSON array of other objects, and sorts them
 * by room. The per-id quantities travel to onPostExecute as the return value, while the goods list
 * is held in a field of the task. onPostExecute appends one line per good and adds a room header
 * whenever the room changes.
 */
package com.telverel.client.ui.trips

import android.content.Context
import android.os.AsyncTask
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.SparseIntArray
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Good
import com.telverel.client.core.utils.LetUtil
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashSet

class GoodsTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * An inner class, so it can use the enclosing view's context and append.
     */
    internal inner class GetGoodsAsync(private var goodsIds: ArrayList<Int>, private val otherObjects: String):
        AsyncTask<Void, Void, SparseIntArray>() {

        private var goods: ArrayList<Good> = ArrayList()

        override fun doInBackground(vararg params: Void?): SparseIntArray {
            // Example: ids [3, 3, 5] give unique {3, 5} and quantities 3→2, 5→1.
            // Collections.frequency scans the whole list once for each unique id.
            val uniqueIds = HashSet(goodsIds)

            val quantityOfItemsInfo = SparseIntArray()

            // Count the number of occurrences of each item in the array
            uniqueIds.forEach {
                quantityOfItemsInfo.put(it, Collections.frequency(goodsIds, it))
            }

            // Each unique id is queried once. Ids with no stored good keep a count in the map but
            // produce no line.
            goods = ArrayList(AppDatabase.getAppDatabase(context).goodDao().findGoodsByIds(uniqueIds.toTypedArray()))

            try {
                val myArray = JSONArray(otherObjects)
                // Synthetic ids start one above the largest real id, so they never share a
                // quantity key with a real good. Example: ids {3, 5} give 6, 7, … for the other
                // objects. With an empty id list, maxOrNull is null and numbering starts at 1.
                val maxId = (uniqueIds.maxOrNull() ?: 0) + 1

                for (i in 0 until myArray.length()) {
                    val otherObj = myArray.getJSONObject(i)

                    // A missing key or malformed string throws JSONException and ends parsing
                    // there. Other objects added before that point stay in the list, and the sort
                    // still runs.
                    val roomId = otherObj.getInt("room_id")

                    val other = Good()
                    other.id = maxId + i
                    other.name = otherObj.getString("item_description")
                    other.otherObject = true

                    // Get room name
                    val room = AppDatabase.getAppDatabase(context).roomDao().getRoomById(roomId)
                    // If the room is not found, the room is null, so the entry sorts first.
                    other.room = room?.name

                    // Add other object to list of goods
                    goods.add(other)

                    // Quantity of other object is defaulted to 1
                    quantityOfItemsInfo.put(other.id, 1)
                }
            } catch (e: JSONException) {

            }

            // Case-insensitive room order keeps goods of one room adjacent, which onPostExecute
            // needs to print each room header once. Goods with a null room come first.
            goods.sortWith(Comparator { first, second ->
                LetUtil.safeLet(first.room,second.room) {a, b ->
                    a.compareTo(b, true)
                } ?: compareValues(first.room, second.room)
            })

            return quantityOfItemsInfo
        }

        override fun onPostExecute(result: SparseIntArray) {
            // The empty-string starting room makes the first good print a header, unless its own
            // room is also the empty string.
            var previousGood = Good()
            previousGood.room = ""

            goods.forEach { good ->
                // Define room to be displayed
                val room = good.room

                var goodText = ""
                // Print goods
                if (room == previousGood.room) {
                    // Regular goods show their count from result, where SparseIntArray.get gives 0
                    // for an absent id. Other objects show only their description, since each has
                    // quantity 1.
                    goodText = if (!good.otherObject) {
                        "  ${result.get(good.id)} x ${good.name}\n"
                    } else {
                        "  Other objects: ${good.name}\n"
                    }
                } else {
                    goodText = if (!good.otherObject) {
                        "$room\n" +
                                "  ${result.get(good.id)} x ${good.name}\n"
                    } else {
                        "$room\n" +
                                "  Other objects: ${good.name}\n"
                    }
                }

                previousGood = good
                // append adds to any existing text, so a second setCustomText call adds another
                // list after the first.
                append(goodText)
            }
        }
    }

    /**
     * Returns at once; the text appears later, when onPostExecute runs on the main thread.
     */
    fun setCustomText(goodsIds: ArrayList<Int>, otherObjects: String) {

        GetGoodsAsync(goodsIds, otherObjects).execute()
    }
}
