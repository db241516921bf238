package com.elterel.unitedrentals.shared

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A simple event bus for signaling that terms must be accepted.
 *
 * This bus uses a [SharedFlow] with a replay buffer of 1 to ensure that
 * the terms-required event is not lost, even if there are no active
 * collectors at the time of emission.
 */
class TermsRequiredBus {
    private val _events = MutableSharedFlow<Unit>(replay = 1)

    /**
     * A [SharedFlow] that emits an event when terms must be accepted.
     */
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    /**
     * Publishes a terms-required event.
     */
    fun publish() {
        // tryEmit never suspends; with no collectors, the new event replaces the replayed one.
        _events.tryEmit(Unit)
    }

    /**
     * Clears the replay cache of the bus.
     */
    fun clear() {
        // After this, new collectors receive nothing until the next publish.
        _events.resetReplayCache()
    }
}
