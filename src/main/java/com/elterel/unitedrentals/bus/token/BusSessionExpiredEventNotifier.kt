/*
 * Adapts SessionExpiredEventBus to the SessionExpiredEventNotifier interface, so callers publish
 * and listen without touching the bus directly.
 */
package com.elterel.unitedrentals.bus.token

import com.elterel.unitedrentals.data.token.SessionExpiredEvent
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason

import io.reactivex.rxjava3.disposables.Disposable

class BusSessionExpiredEventNotifier(
    private val bus: SessionExpiredEventBus
) : SessionExpiredEventNotifier {

    override fun notify(consumed: Boolean) {
        // Every event sent from here carries the SESSION_EXPIRED logout reason.
        bus.publish(SessionExpiredEvent(LogoutReason.SESSION_EXPIRED, consumed))
    }

    /**
     * Each bus event reaches the callback unchanged until the returned Disposable is disposed.
     */
    override fun subscribe(eventCallback: (SessionExpiredEvent) -> Unit): Disposable = bus.subscribe { eventCallback.invoke(it) }

}
