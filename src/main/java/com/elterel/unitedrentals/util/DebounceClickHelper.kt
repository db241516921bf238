/*
 * Runs only the last lambda passed to debounceClicks once timeoutMillis pass with no newer one,
 * collecting on the provider's main dispatcher.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class DebounceClickHelper(
    scopeProvider: CoroutineScopeProvider,
    private val timeoutMillis: Long
) {
    /**
     * Starts as a no-op; reassigning the same lambda instance adds no new value.
     */
    private val debounceState = MutableStateFlow<() -> Unit>({})

    init {
        CoroutineScope(scopeProvider.mainDispatcher).launch {
            debounceState
                .debounce(timeoutMillis)
                .collect { it() }
        }
    }

    fun debounceClicks(onClick: () -> Unit) {
        debounceState.value = onClick
    }
}
