/*
 * lastEventTime is reset on every call, even suppressed ones, so a steady stream of fast clicks
 * stays blocked until a pause of delay milliseconds. Each get() returns a new instance, so
 * throttling applies per instance.
 */
package com.elterel.unitedrentals.util

private class MultipleClickHelperImpl : MultipleClickHelper {
    private var lastEventTime: Long = 0L
    private val now: Long
        get() = System.currentTimeMillis()

    override fun preventMultipleClicks(onClick: () -> Unit, delay: Long) {
        if(now - lastEventTime >= delay) {
            onClick()
        }
        lastEventTime = now
    }
}

fun MultipleClickHelper.Companion.get(): MultipleClickHelper = MultipleClickHelperImpl()
