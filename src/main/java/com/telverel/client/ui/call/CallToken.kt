/*
 * Holds one nullable token string, which is null on construction.
 */
package com.telverel.client.ui.call

class CallToken {
    val token: String? = null
}
