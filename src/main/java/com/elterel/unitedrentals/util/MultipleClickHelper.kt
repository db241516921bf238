/*
 * Contract for throttling click callbacks; the empty companion is the hook for the get() factory
 * extension.
 */
package com.elterel.unitedrentals.util

interface MultipleClickHelper {
    fun preventMultipleClicks(onClick: () -> Unit, delay: Long = 500L)
    companion object
}
