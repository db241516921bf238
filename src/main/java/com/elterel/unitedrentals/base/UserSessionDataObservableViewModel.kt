package com.elterel.unitedrentals.base

/**
 * Base class for ViewModels that require to handle user session by themselves
 */
abstract class UserSessionDataObservableViewModel<T : Any, E> : DataObservableViewModel<T, E>() {

    internal val _sessionExpiredEvent = SingleLiveEvent<E>()
    /**
     * Typed as SingleLiveEvent, so each session-expiry value is delivered only once.
     */
    val sessionExpiredEvent: SingleLiveEvent<E> = _sessionExpiredEvent
}
