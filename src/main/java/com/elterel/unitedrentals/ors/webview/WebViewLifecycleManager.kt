/*
 * Records when the rent tab last closed and reports a fixed delay shortly afterwards.
 */
package com.elterel.unitedrentals.ors.webview

import android.os.SystemClock

object WebViewLifecycleManager {
    private const val MIN_TAB_SWITCH_DELAY_MS = 1000L

    private var lastTabCloseTime = 0L

    fun onRentTabClosed() {
        lastTabCloseTime = SystemClock.elapsedRealtime()
    }

    val requiredDelay: Long
        get() = if (SystemClock.elapsedRealtime() - lastTabCloseTime < MIN_TAB_SWITCH_DELAY_MS) {
            MIN_TAB_SWITCH_DELAY_MS
        } else {
            0L
        }

    fun reset() {
        lastTabCloseTime = 0L
    }
}
