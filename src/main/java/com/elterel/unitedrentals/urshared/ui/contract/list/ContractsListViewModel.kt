/*
 * Drives the contracts list screen: loadContracts runs the composer in viewModelScope and
 * publishes Loading, then Empty, Content or Error through uiState, caching successful view data.
 * The view model registers with the configuration change notifier on creation and unregisters in
 * onCleared. A configuration change clears the cache and reloads.
 */
package com.elterel.unitedrentals.urshared.ui.contract.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ContractsListViewModel(
    private val contractsListComposer: ContractsListComposer,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    private val contractsListStateCache: ContractsListStateCache
) : ViewModel(),
    ConfigurationChangeObserver {

    /**
     * Holds the running load so a newer load, a configuration change or clearing can cancel it.
     */
    private var loadJob: Job? = null

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        configurationChangeNotifier.registerViewModel(this)
    }

    fun loadContracts() {
        // Cancels a load still in flight so its late result cannot overwrite state from this newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading()
            try {
                contractsListComposer.composeContractsList()
                    .onSuccess { result ->
                        contractsListStateCache.saveToCache(result.viewData)
                        // Emptiness is judged from the contracts list, while both branches carry
                        // the same view data.
                        if (result.contracts.isEmpty()) {
                            _uiState.value = UiState.Empty(result.viewData)
                        } else {
                            _uiState.value = UiState.Content(result.viewData)
                        }
                    }.onFailure { throwable ->
                        if (throwable.isCancellationException()) return@onFailure
                        // A throwable that is not already an UrException is wrapped with
                        // ErrorType.UNKNOWN.
                        val exception = throwable as? UrException ?: UrException(ErrorType.UNKNOWN, throwable)
                        _uiState.value = UiState.Error(exception)
                    }
            } catch (e: Exception) {
                // Rethrowing lets coroutine cancellation finish instead of turning a cancelled
                // load into an Error state.
                if (e is CancellationException) throw e
                val exception = e as? UrException ?: UrException(ErrorType.UNKNOWN, e)
                _uiState.value = UiState.Error(exception)
            }
        }
    }

    override suspend fun onConfigurationChanged() {
        // Clearing first keeps data cached under the old configuration from being reused.
        contractsListStateCache.clearCache()

        loadJob?.cancel()
        loadJob = null

        loadContracts()
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        configurationChangeNotifier.unregisterViewModel(this)
    }
}
