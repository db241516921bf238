package com.elterel.unitedrentals.urshared.ui.appstate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel responsible for managing and providing global application state.
 * Acts as a central point for global state management that needs to be shared across the app.
 */
class SharedAppStateViewModel {
    
    /**
     * Internal MutableStateFlow holding the current application state.
     * This is private to ensure state modifications only occur within this ViewModel.
     */
    private val _appState = MutableStateFlow(AppState())
    
    /**
     * Public StateFlow providing read-only access to the current application state.
     * Consumers can observe this flow to react to state changes.
     */
    val appState: StateFlow<AppState> = _appState.asStateFlow()
    
    /**
     * Updates the profile loading state in the global application state.
     * 
     * @param isLoading The new loading state for the profile operation
     */
    fun setProfileLoading(isLoading: Boolean) {
        // update retries the lambda if another thread changes the state at the same time, so the
        // copy must stay free of side effects. Only isProfileLoading changes; any other AppState
        // fields keep their values.
        _appState.update { currentState ->
            currentState.copy(isProfileLoading = isLoading)
        }
    }
}
