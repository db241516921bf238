/*
 * Runs a callback at once unless the same key accepted a call within the debounce window; each key
 * is throttled on its own.
 */
package com.elterel.unitedrentals.util

import android.os.SystemClock

object DoubleClickGuard {
    private const val DEFAULT_KEY = "default"
    private val clickTimeMap = mutableMapOf<String, Long>()

    const val BUTTON_CLICK_KEY = "buttonClick"

    const val DEBOUNCE_DURATION = 500L

    fun preventDoubleClick(debounceDuration: Long = DEBOUNCE_DURATION, callback: () -> Unit) {
        preventDoubleClick(DEFAULT_KEY, debounceDuration, callback)
    }

    fun preventDoubleClick(key: String, debounceDuration: Long = DEBOUNCE_DURATION, callback: () -> Unit) {
        // A missing key counts as time 0. With 500 ms, taps at 1000, 1300 and 1600 run, drop, run,
        // since only accepted taps are stored.
        if (SystemClock.elapsedRealtime() - (clickTimeMap[key] ?: 0L) < debounceDuration) {
            return
        }
        clickTimeMap[key] = SystemClock.elapsedRealtime()
        callback()
    }

    fun resetClickTime() {
        clickTimeMap.clear()
    }
}
