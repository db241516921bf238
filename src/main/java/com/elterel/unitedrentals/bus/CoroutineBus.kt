package com.elterel.unitedrentals.bus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * A base coroutine bus for sending and receiving events.
 */
open class CoroutineBus<T> {
    protected val busStateFlow: MutableStateFlow<T?> = MutableStateFlow(null)

    /**
     * Suspend and send a state flow event.
     *
     * @param event the event to send.
     * @return nothing
     */
    suspend fun suspendSend(event: T) {
        busStateFlow.emit(event)
    }

    /**
     * Try send a state flow event.
     *
     * @param event the event to send.
     * @return nothing
     */
    fun send(event: T) {
        // A StateFlow never suspends, so tryEmit always succeeds; a value equal to the current one
        // is dropped, so repeating an event does not reach subscribers again.
        busStateFlow.tryEmit(event)
    }

    /**
     * Subscribe to the most recent event.
     *
     * @param onEmit the action to take on emit.
     * @return nothing
     */
    suspend fun subscribe(onEmit: ((T) -> Unit)) {
        // A StateFlow never completes, so this suspends until the calling coroutine is cancelled.
        busStateFlow.collectLatest {
            // Skips the initial null held before any event is sent.
            if (it != null) onEmit(it)
        }
    }

    /**
     * Load the latest event.
     *
     * @return most recent event, if available
     */
    fun loadLatestEvent(): T? {
        return busStateFlow.value
    }
}
