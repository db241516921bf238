package com.elterel.unitedrentals.urshared.ui.branch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Branch Details screen.
 * Manages the UI state and handles business logic for displaying branch details information.
 * Uses BranchDetailsComposer to build the displayed data.
 */
class BranchDetailsViewModel(
    private val branchDetailsComposer: BranchDetailsComposer,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    private val branchDetailsStateCache: BranchDetailsStateCache
) : ViewModel(), ConfigurationChangeObserver {

    /**
     * Current branch ID for which details are being displayed.
     */
    private var currentBranchId: String? = null
    
    /**
     * Job tracking the current ongoing coroutine.
     * Used to ensure we can cancel any ongoing work when needed.
     */
    private var loadJob: Job? = null
    
    /**
     * Mutable state flow that holds the current UI state.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    
    /**
     * Publicly exposed state flow that the UI will observe.
     */
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    
    /**
     * Mutable state flow that holds the branch title.
     */
    private val _title = MutableStateFlow<String>("")
    
    /**
     * Publicly exposed title state flow for the toolbar.
     */
    val title: StateFlow<String> = _title.asStateFlow()
    
    /**
     * This registration is paired with unregisterViewModel in onCleared; without that call the
     * notifier keeps a reference to a cleared ViewModel.
     */
    init {
        // Register for configuration change notifications
        configurationChangeNotifier.registerViewModel(this)
    }
    
    /**
     * Update the view with branch details for a specific branch.
     * Uses the BranchDetailsComposer to load and compose the data.
     * 
     * @param branchId The ID of the branch to display details for
     */
    fun loadBranchDetails(branchId: String) {
        // The id is stored before launching, so a configuration change during a load reloads the
        // most recently requested branch.
        currentBranchId = branchId
        // A slower earlier request for another branch would otherwise overwrite the title, the
        // cache and the state after this one.
        loadJob?.cancel()
        // viewModelScope cancels this job when the ViewModel is cleared.
        loadJob = viewModelScope.launch {
            // Show loading state immediately
            _uiState.value = UiState.Loading()
            
            // The composer already wraps its failures in a Result; this catch covers exceptions
            // thrown inside onSuccess, such as from saveToCache.
            try {
                // Use composer to orchestrate the operation
                branchDetailsComposer.composeBranchDetails(branchId)
                    .onSuccess { result ->
                        // Save to cache using dedicated branch details cache
                        branchDetailsStateCache.saveToCache(result.viewData)
                        
                        // Update title
                        _title.value = result.branchName
                        
                        // Show results
                        _uiState.value = UiState.Content(result.viewData)
                    }
                    .onFailure { error ->
                        if (error.isCancellationException()) return@onFailure
                        // Convert error to UrException if needed
                        val errorException = error as? UrException ?: UrException(ErrorType.UNKNOWN, error)
                        
                        // Emit the error state
                        _uiState.value = UiState.Error(errorException)
                    }
            } catch (e: Exception) {
                // Convert exception to UrException if needed
                val errorException = if (e is UrException) e else UrException(ErrorType.UNKNOWN, e)
                
                // Emit the error state
                _uiState.value = UiState.Error(errorException)
            }
        }
    }
    
    /**
     * Handles configuration change by cleaning cache and updating UI state.
     */
    override suspend fun onConfigurationChanged() {
        // Clear cached data since configuration changed
        branchDetailsStateCache.clearCache()
        
        // Cancel any ongoing work that depends on the old configuration
        loadJob?.cancel()
        // If no branch was ever loaded, no reference to the cancelled job is kept.
        loadJob = null
        
        // If we have a current branch ID, reload fresh data with new configuration
        currentBranchId?.let { branchId ->
            loadBranchDetails(branchId)
        }
    }
    
    /**
     * Called when ViewModel is cleared.
     * Unregisters from configuration change notifications and cancels any ongoing coroutines.
     */
    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        // Without this, the notifier could still call onConfigurationChanged, which would start a
        // load on the cancelled viewModelScope.
        configurationChangeNotifier.unregisterViewModel(this)
    }
}
