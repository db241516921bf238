/*
 * Loads one contract's details through the composer and publishes loading, content or error
 * states, plus a title, as StateFlows. Each load replaces the previous job, and the contract id is
 * remembered so a configuration change can clear the cache and reload the same contract. The view
 * model registers with the notifier when built and unregisters when cleared, and PDF download is a
 * separate suspend call that leaves these states untouched.
 */
package com.elterel.unitedrentals.urshared.ui.contract

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadContractPDFUseCase
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for Contract Details screen.
 *
 * Fetches contract data, maps to view data and exposes [UiState].
 * Caches the result in [ContractDetailsStateCache] for configuration changes.
 */
class ContractDetailsViewModel(
    private val contractDetailsComposer: ContractDetailsComposer,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    private val contractDetailsStateCache: ContractDetailsStateCache,
    private val pdfRepository: PdfRepository
) : ViewModel(), ConfigurationChangeObserver {

    /**
     * Null until the first load; a configuration change triggers a reload only once this is set.
     */
    private var currentContractId: String? = null


    /**
     * Kept so a new load, a configuration change or clearing can cancel the running load.
     */
    private var loadJob: Job? = null

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Changes only on a successful load, so a failed load leaves the previous title in place.
     */
    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()


    init {
        // Paired with unregisterViewModel in onCleared.
        configurationChangeNotifier.registerViewModel(this)
    }

    override fun logConfigurationChangeInfo(logger: SharedLogger) {
        super.logConfigurationChangeInfo(logger)
    }

    fun loadContractDetails(contractId: String) {
        // Stored before launching, so a configuration change during this load still reloads this
        // contract.
        currentContractId = contractId

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading()
            try {
                // The composer already returns builder and factory errors as a failed Result; the
                // catch below handles anything thrown outside it.
                contractDetailsComposer.composeContractDetails(contractId)
                    .onSuccess { record ->
                        contractDetailsStateCache.saveToCache(record.viewData)
                        _title.value = record.title
                        _uiState.value = UiState.Content(record.viewData)
                    }
                    .onFailure { error ->
                        val uiException = error as? UrException ?: UrException(
                            errorType = ErrorType.UNKNOWN,
                            innerException = error
                        )
                        // Errors that are not already UrException are wrapped as ErrorType.UNKNOWN
                        // with the original kept as the inner exception.
                        _uiState.value = UiState.Error(uiException)
                    }
            } catch (e: Exception) {
                val uiException = e as? UrException ?: UrException(
                    errorType = ErrorType.UNKNOWN,
                    innerException = e
                )
                _uiState.value = UiState.Error(uiException)
            }
        }
    }


    /**
     * Uses the given id rather than currentContractId, and returns the result to the caller
     * instead of updating uiState.
     */
    suspend fun downloadContractPdf(contractId: String): Result<EncodedFile> {
        return DownloadContractPDFUseCase(
            pdfsRepository = pdfRepository,
            transID = contractId
        ).execute()
    }


    override suspend fun onConfigurationChanged() {
        contractDetailsStateCache.clearCache()
        loadJob?.cancel()
        loadJob = null


        // The reload sets Loading and starts a new job for the remembered contract.
        currentContractId?.let { contractId ->
            loadContractDetails(contractId = contractId)
        }
    }


    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        // Stops the notifier from calling back into this cleared view model.
        configurationChangeNotifier.unregisterViewModel(observer = this)
    }

}
