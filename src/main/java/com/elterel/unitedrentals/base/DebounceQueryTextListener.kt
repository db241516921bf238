/*
 * Debounces SearchView text changes. Each change cancels the pending job and launches a new one in
 * the lifecycle's coroutine scope, which waits DEBOUNCE_PERIOD ms before calling back, so only the
 * last change in a burst is delivered. Submits are passed through without delay.
 */
package com.elterel.unitedrentals.base

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A debounce listener for the [SearchView].
 */
class DebounceQueryTextListener(
    lifecycle: Lifecycle,
    private val onDebounceQueryTextChange: (String?) -> Unit,
    private val onDebounceQueryTextSubmit: (String?) -> Unit,
) : SearchView.OnQueryTextListener {

    private var searchJob: Job? = null

    private val coroutineScope: CoroutineScope = lifecycle.coroutineScope
    private var debounceEnabled = true

    override fun onQueryTextSubmit(query: String?): Boolean {
        onDebounceQueryTextSubmit.invoke(query)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Typing "a" and then "ab" 300 ms later cancels the "a" job, so "ab" arrives 1000 ms after
        // the second keystroke; a null text still cancels the pending job.
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            newText?.let {
                delayIfDebounceEnabled()
                onDebounceQueryTextChange.invoke(newText)
                // setDebounceEnabled(false) skips the delay for one delivered change only.
                debounceEnabled = true
            }
        }
        return false
    }

    private suspend fun delayIfDebounceEnabled() {
        if (debounceEnabled) {
            delay(DEBOUNCE_PERIOD)
        }
    }

    companion object {
        private const val DEBOUNCE_PERIOD = 1000L
    }

    /**
     * Sets the debounce enabled state.
     *
     * @param enabled The debounce enabled state.
     */
    fun setDebounceEnabled(enabled: Boolean) {
        debounceEnabled = enabled
    }
}
