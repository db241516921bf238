package com.elterel.unitedrentals.ui.shared

import androidx.compose.runtime.mutableStateMapOf

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Simple state manager for component visibility.
 * Backed by a Compose snapshot state map.
 */
object SharedVisibilityStateManager {
    // State map: id -> visible
    private val visibilityStates = mutableStateMapOf<String, Boolean>()

    // Internal flow for visibility changes
    private val _visibilityChangeFlow = MutableStateFlow<Pair<String, Boolean>?>(null)
    
    // Public read-only view of visibility changes
    val visibilityChangeFlow: StateFlow<Pair<String, Boolean>?> = _visibilityChangeFlow.asStateFlow()

    /**
     * Get visibility state for a component.
     * If not set, stores and returns the provided default.
     */
    fun isVisible(id: String, defaultValue: Boolean): Boolean {
        // The default is stored on first read, so later calls return that stored value whatever
        // default they pass, and nothing is emitted.
        return visibilityStates.getOrPut(id) { defaultValue }
    }

    /**
     * Toggle visibility for a component.
     */
    fun toggle(id: String) {
        // An unknown id counts as hidden, so the first toggle makes it visible.
        val current = visibilityStates[id] ?: false
        val newValue = !current
        visibilityStates[id] = newValue
        
        // Emit the visibility change
        _visibilityChangeFlow.value = Pair(id, newValue)
    }

    /**
     * Set visibility explicitly.
     */
    fun setVisibility(id: String, visible: Boolean) {
        // StateFlow drops equal values, so setting the same id and value twice emits only once.
        visibilityStates[id] = visible
        
        // Emit the visibility change
        _visibilityChangeFlow.value = Pair(id, visible)
    }

    /**
     * Clear state for a component.
     */
    fun clearState(id: String) {
        // A later isVisible call stores that call's default again.
        visibilityStates.remove(id)
        // Notify that visibility was removed (false state)
        _visibilityChangeFlow.value = Pair(id, false)
    }

    /**
     * Clear all states.
     */
    fun clearAll() {
        // The flow is reset to null; no per-id change is emitted.
        visibilityStates.clear()
        // Clear the flow value as well
        _visibilityChangeFlow.value = null
    }
}
