/*
 * Holds one shared completion callback in a singleton; each set replaces the previous one, and
 * executeAndClear runs it at most once.
 */
package com.elterel.unitedrentals.equipment.quickaction

object QuickActionsCallbackHolder {
    private var onCompleteCallback: (() -> Unit)? = null

    fun setCallback(callback: (() -> Unit)?) {
        onCompleteCallback = callback
    }

    fun executeAndClear() {
        onCompleteCallback?.invoke()
        onCompleteCallback = null
    }

    fun clear() {
        onCompleteCallback = null
    }
}
