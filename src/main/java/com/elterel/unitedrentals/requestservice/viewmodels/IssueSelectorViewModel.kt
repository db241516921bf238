/*
 * Drives an issue picker: issue codes are fetched once through the model, cached, and exposed with
 * a loading flag and any error as state flows, while the chosen issue lives in Compose state.
 * loadData, also reached through onListOpened, republishes the cache when filled and otherwise
 * fetches; success goes through handleGetIssueCodesSuccess and failure through handleError.
 */
package com.elterel.unitedrentals.requestservice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.requestservice.models.RequestServiceModel
import com.elterel.unitedrentals.requestservice.textproviders.RequestServiceTextProvider
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceIssueItem
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class IssueSelectorViewModel(
    private val model: RequestServiceModel,
    private val errorHandler: ErrorHandler,
    private val textProvider: RequestServiceTextProvider
) : ViewModel() {

    /**
     * Filled only by a successful IssueCodes load; while it stays empty every loadData call
     * fetches again.
     */
    private var issueCodes: List<RequestServiceIssueItem> = emptyList()

    val selectedIssue: MutableState<RequestServiceIssueItem?> = mutableStateOf(null)

    private val _data = MutableStateFlow<RequestServiceViewData?>(null)
    val data: StateFlow<RequestServiceViewData?> = _data.asStateFlow()

    private val _error = MutableStateFlow<ReportableErrorViewData?>(null)
    val error: StateFlow<ReportableErrorViewData?> = _error.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    fun loadData() {
        if (issueCodes.isNotEmpty()) {
            _data.value = RequestServiceViewData.IssueCodes(issueCodes)
        } else {
            _isLoading.value = true
            viewModelScope.launch {
                try {
                    val result = model.getIssueCodes()

                    // A failed Result is not thrown but handled on the next step; the catch covers
                    // exceptions thrown by the call itself.
                    if (result.isSuccess) {
                        handleGetIssueCodesSuccess(result.getOrThrow())
                    }

                    result.exceptionOrNull()?.let {
                        handleError(it)
                    }
                } catch (e: Exception) {
                    handleError(e)
                } finally {
                    // Runs after success, failure and exception alike, so the loading flag cannot
                    // stay set.
                    _isLoading.value = false
                }
            }
        }
    }

    fun isInvalidIssue(currentDestination: String): Boolean {
        // True only when the destination is one of the two listed and no issue is picked; any
        // other destination passes regardless of selection.
        return (currentDestination in listOf("", "second_step")
                && selectedIssue.value == null)
    }

    private fun handleGetIssueCodesSuccess(codes: RequestServiceViewData) {
        // Only the IssueCodes variant is cached and published; any other variant leaves data and
        // the cache unchanged.
        when (codes) {
            is RequestServiceViewData.IssueCodes -> {
                issueCodes = codes.codes
                _data.value = codes
            }
            else -> {
            }
        }
    }

    fun handleError(error: Throwable): ReportableErrorViewData {
        // Each callback publishes to the error flow with the flag set to true, using the handler's
        // message or the default text.
        errorHandler.handle(
            error,
            { _error.value = ReportableErrorViewData(it, true) },
            {
                _error.value = ReportableErrorViewData(
                    textProvider.getDefaultErrorMessage(), true
                )
            },
            outOfNetworkErrorCallback = { message ->
                _error.value = ReportableErrorViewData(
                    message, true
                )
            }
        )
        // Built separately from the published error, from the localized message or an empty
        // string; loadData ignores it.
        return ReportableErrorViewData(error.localizedMessage ?: "")
    }

    fun onListOpened() {
        loadData()
    }

    fun onIssueSelected(item: RequestServiceIssueItem) {
        selectedIssue.value = item
    }
}
