/*
 * Applies one visibility value, such as View.GONE, to several views.
 */
package com.telverel.client.core.utils

import android.view.View

object ViewUtil {
    fun setVisibility(visibility: Int, vararg args: View) {
        args.forEach { it.visibility = visibility }
    }
}
