/*
 * Adapts UnauthorizedEventBus to the handler contract: each notification is wrapped as
 * UnauthorizedState.Unauthorized and published, and subscribers get every state the bus emits,
 * stopped through the returned Disposable.
 */
package com.elterel.unitedrentals.bus.token

import com.elterel.unitedrentals.data.token.UnauthorizedState
import io.reactivex.rxjava3.disposables.Disposable

class UnauthorizedBusHandlerImpl(
    private val bus: UnauthorizedEventBus
) : UnauthorizedBusHandler {
    override fun notifyUnauthorizedUser(throwable: Throwable, consumed: Boolean) {
        bus.publish(UnauthorizedState.Unauthorized(throwable, consumed))
    }

    override fun subscribe(stateCallback: (UnauthorizedState) -> Unit): Disposable {
        return bus.subscribe {
            stateCallback.invoke(it)
        }
    }
}
