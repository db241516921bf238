package com.elterel.unitedrentals.urshared.ui.jobsite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteEquipmentDetails
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

class JobsiteDetailsViewModel(
    private val jobsiteDetailsComposer: JobsiteDetailsComposer,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    private val jobsiteDetailsStateCache: JobsiteDetailsStateCache
) : ViewModel(), ConfigurationChangeObserver {

    private val _uiState =
        MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    
    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()
    
    private var currentJobsiteId: String? = null

    private var loadJob: Job? = null

    private var contactsJob: Job? = null

    init {
        configurationChangeNotifier.registerViewModel(this)
    }

    /**
     * Loads jobsite details for the given jobsite ID.
     * 
     * Performs the following operations:
     * 1. Compose jobsite details
     * 2. Save the view data to the cache
     * 3. Update the title and the UI state to Content with the composed data
     * 4. Load contacts in the background if they are still loading
     * 
     * @param jobsiteId The unique identifier for the jobsite to load details for
     */
    fun loadJobsiteDetails(jobsiteId: String) {
        // Stored before launching so a configuration change can reload this jobsite even while
        // loading or after an error.
        currentJobsiteId = jobsiteId
        
        // Cancels any earlier load so a slower result for a previous jobsite cannot overwrite the
        // state of this one.
        loadJob?.cancel()
        contactsJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading()
            try {
                jobsiteDetailsComposer.composeJobsiteDetails(jobsiteId)
                    .onSuccess { jobsiteDetails ->
                        jobsiteDetailsStateCache.saveToCache(jobsiteDetails.viewData)
                        
                        _title.value = jobsiteDetails.jobsiteName
                        
                        _uiState.value = UiState.Content(jobsiteDetails.viewData)
                        
                        jobsiteDetails.data?.let { data ->
                            if (data.contactsLoading) {
                                loadContactsAsync(data)
                            }
                        }
                    }
                    .onFailure { error ->
                        val exception = error as? UrException ?: UrException(ErrorType.UNKNOWN, error)
                        _uiState.value = UiState.Error(exception)
                    }
                    
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val errorMessage = e as? UrException ?: UrException(ErrorType.UNKNOWN, e)
                _uiState.value = UiState.Error(errorMessage)
            }
        }
    }
    
    /**
     * Asynchronously loads contacts data in the background.
     * 
     * This function enriches the equipment details with contact information,
     * caches the result and updates the UI state when contacts are loaded.
     * 
     * @param currentData The current equipment details data to enrich
     */
    private fun loadContactsAsync(currentData: JobsiteEquipmentDetails) {
        // Launched apart from loadJob; a new load of any jobsite or clearing the ViewModel stops it.
        contactsJob?.cancel()
        contactsJob = viewModelScope.launch {
            try {
                val contactsResult = jobsiteDetailsComposer.loadContacts(currentData)
                
                val updatedViewData = contactsResult.viewData
                
                jobsiteDetailsStateCache.saveToCache(updatedViewData)
                
                // Replaces the Content set by the main load with the version enriched by contacts.
                _uiState.value = UiState.Content(updatedViewData)
                
            } catch (e: Exception) {
                // Silently fail for contacts loading - don't affect the main UI
            }
        }
    }
    
    /**
     * Clears the cache and stops the running load, then reloads the last requested jobsite; does
     * nothing if no jobsite was ever requested.
     */
    override suspend fun onConfigurationChanged() {
        jobsiteDetailsStateCache.clearCache()

        loadJob?.cancel()
        loadJob = null

        currentJobsiteId?.let { jobsiteId ->
            loadJobsiteDetails(jobsiteId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        // Stops the notifier from calling onConfigurationChanged on a cleared ViewModel.
        configurationChangeNotifier.unregisterViewModel(this)
    }
}
