package com.elterel.unitedrentals.bus.token

import com.elterel.unitedrentals.data.token.SessionExpiredEvent

import io.reactivex.rxjava3.disposables.Disposable

/**
 * `notify` will broadcast a Session expired event to the application
 * carrying the given `consumed` flag.
 * the `subscribe` allows the listener to react on an event of type `SessionExpiredEvent`
 */
interface SessionExpiredEventNotifier {
    /**
     * Overrides inherit this false default, since Kotlin overrides cannot redeclare it.
     */
    fun notify(consumed: Boolean = false)
    /**
     * Dispose the result to stop receiving events.
     */
    fun subscribe(eventCallback: (SessionExpiredEvent) -> Unit): Disposable
}
