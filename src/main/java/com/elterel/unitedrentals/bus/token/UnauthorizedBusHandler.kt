/*
 * Contract for publishing an unauthorized error, with consumed defaulting to false, and for
 * subscribing callbacks to states.
 */
package com.elterel.unitedrentals.bus.token

import com.elterel.unitedrentals.data.token.UnauthorizedState
import io.reactivex.rxjava3.disposables.Disposable

interface UnauthorizedBusHandler {
    fun notifyUnauthorizedUser(throwable: Throwable, consumed: Boolean = false)
    fun subscribe(stateCallback: (UnauthorizedState) -> Unit): Disposable
}
