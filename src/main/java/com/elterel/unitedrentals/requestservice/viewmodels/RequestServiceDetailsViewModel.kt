/*
 * Loads one service request's details for a rental and exposes them to the UI through state flows,
 * along with loading, error and confirmation state. fetchRequestServiceDetails stores the two ids,
 * records a view event and starts loadData. loadData then asks the model for the details. A
 * success goes into data, and any failure goes through handleError. handleError either sets the
 * error flow or fires noAccountErrorEvent. The ids are lateinit, so fetchRequestServiceDetails
 * must run before loadData is useful.
 */
package com.elterel.unitedrentals.requestservice.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.requestservice.models.RequestServiceModel
import com.elterel.unitedrentals.requestservice.textproviders.RequestServiceTextProvider
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewdata.ShareRequestServiceViewData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RequestServiceDetailsViewModel(
    private val analytics: Analytics,
    private val model: RequestServiceModel,
    private val errorHandler: ErrorHandler,
    private val textProvider: RequestServiceTextProvider,
    private val profileInteractor: ProfileInteractor
) : ViewModel() {
    /**
     * Both ids are written only by fetchRequestServiceDetails. Reading them before that throws
     * inside loadData's try block, so the exception ends up in handleError rather than crashing.
     */
    private lateinit var rentalId: String
    private lateinit var serviceRequestId: String

    /**
     * Fires only from the no-account branch of handleError and carries no payload.
     */
    val noAccountErrorEvent = SingleLiveEvent<Unit>()

    // StateFlows
    private val _confirmationData = MutableStateFlow<RequestServiceViewData?>(null)
    /**
     * Holds whatever was last passed to handleSubmitConfirmation; nothing else in this class
     * writes it.
     */
    val confirmationData: StateFlow<RequestServiceViewData?> = _confirmationData.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _data = MutableStateFlow<RequestServiceViewData?>(null)
    val data: StateFlow<RequestServiceViewData?> = _data.asStateFlow()

    private val _error = MutableStateFlow<ReportableErrorViewData?>(null)
    val error: StateFlow<ReportableErrorViewData?> = _error.asStateFlow()

    fun handleSubmitConfirmation(data: RequestServiceViewData) {
        _confirmationData.value = data
    }

    /**
     * Reuses the stored ids, so it can be called again to retry. The finally block clears
     * isLoading whether the call succeeds, returns a failed Result or throws.
     */
    fun loadData() {
        _isLoading.value = true

        viewModelScope.launch {
            try {
                // A failure can arrive either as a failed Result or as a thrown exception, and
                // both paths reach handleError.
                val result = model.getRequestServiceDetails(rentalId, serviceRequestId)
                result
                    .onSuccess { _data.value = it }
                    .onFailure { error -> handleError(error) }
            } catch (e: Exception) {
                handleError(e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Records the analytics view event on every call, including repeated ones.
     */
    fun fetchRequestServiceDetails(rentalId: String, serviceRequestId: String) {
        this.rentalId = rentalId
        this.serviceRequestId = serviceRequestId
        analytics.serviceRequest.viewed()
        loadData()
    }

    /**
     * With no profile, both the email and the id become empty strings, and matching is left to
     * contact.isCurrentUser.
     */
    fun isCurrentUser(contact: OnSiteContactPersonDisplayModel): Boolean {
        val email = profileInteractor.getUserProfile()?.email ?: ""
        val userId = profileInteractor.getUserProfile()?.id ?: ""
        return contact.isCurrentUser(email, userId)
    }

    /**
     * Only Success yields a share payload; every other state and null yield null. Fallbacks are
     * checked with ifEmpty, not blank checks: an id of "" is replaced by the pending text, but "
     * " is kept as it is.
     */
    fun shareData(viewData: RequestServiceViewData?): ShareRequestServiceViewData? {
        return when (viewData) {
            is RequestServiceViewData.Success -> {
                val serviceRequestId = viewData.details.serviceRequestId.ifEmpty {
                    textProvider.getPendingServiceRequestId()
                }
                val details = viewData.details.details.ifEmpty {
                    textProvider.getNAServiceRequestDetails()
                }
                ShareRequestServiceViewData(
                    viewData.details.equipmentItemId,
                    serviceRequestId,
                    viewData.details.issueName,
                    details
                )
            }
            else -> null
        }
    }

    /**
     * The error handler picks one callback. The message and out-of-network paths show the given
     * text, the default path uses the provider's message, and the no-account path leaves the error
     * flow untouched. The return value is built separately from localizedMessage, or "" if that is
     * null, and loadData ignores it.
     */
    fun handleError(error: Throwable): ReportableErrorViewData {
        errorHandler.handle(
            error = error,
            errorMessageCallback = {
                _error.value = ReportableErrorViewData(
                    message = it,
                    isReportable = true
                )
            },
            defaultErrorCallback = {
                _error.value = ReportableErrorViewData(
                    message = textProvider.getDefaultErrorMessage(),
                    isReportable = true
                )
            },
            noAccountErrorCallback = {
                noAccountErrorEvent.postValue(Unit)
            },
            outOfNetworkErrorCallback = {
                _error.value = ReportableErrorViewData(
                    message = it,
                    isReportable = true
                )
            }
        )
        return ReportableErrorViewData(
            message = error.localizedMessage ?: ""
        )
    }
}
