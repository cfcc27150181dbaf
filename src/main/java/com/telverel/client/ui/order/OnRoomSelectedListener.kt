/*
 * Callback reporting a list position and whether it became checked.
 */
package com.telverel.client.ui.order

interface OnRoomSelectedListener {
    fun onRoomSelected(position: Int, isChecked: Boolean)
}
