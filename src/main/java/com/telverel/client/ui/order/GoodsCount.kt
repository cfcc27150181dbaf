/*
 * Callback through which an implementer receives an updated goods count as an Int.
 */
package com.telverel.client.ui.order

interface GoodsCount {
    fun updateGoodsCount(value: Int)
}
