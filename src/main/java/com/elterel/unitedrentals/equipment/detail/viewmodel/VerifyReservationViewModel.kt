/*
 * Loads the reservations on a contract, puts the requested one first, and publishes it with branch
 * and jobsite call-and-navigate data through read-only state flows. It also verifies one
 * reservation line, tracks loading, error and success flags for it, and formats dates and map
 * links for the screen. screenState turns the error, loading and reservation flows into a single
 * screen mode. reservationsOnTransaction must complete before reservation, branchInfo or
 * jobsiteInfo hold anything. verificationSuccess stays true until resetVerificationSuccess or the
 * next verifyReservation call clears it.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.equipment.detail.presenters.formatCityStateZip
import com.elterel.unitedrentals.equipment.detail.presenters.formatStreetAddress
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.VerifyReservationScreenState
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlin.time.Instant

class VerifyReservationViewModel(
    private val model: RentalModel,
    private val dateFormatter: SharedDateFormatter,
    private val mapLinkBuilder: MapLinkBuilder,
    private val kmpErrorMapper: KmpErrorMapper,
    private val textProvider: ErrorTextProvider,
    private val phoneFormatter: SharedPhoneFormatter
) : ViewModel() {

    private val _reservations = MutableStateFlow<List<Transaction>>(emptyList())
    val reservations: StateFlow<List<Transaction>> = _reservations.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _reservation = MutableStateFlow<Transaction?>(null)
    val reservation: StateFlow<Transaction?> = _reservation.asStateFlow()

    private val _branchInfo = MutableStateFlow<CallAndNavigateData?>(null)
    val branchInfo: StateFlow<CallAndNavigateData?> = _branchInfo.asStateFlow()

    private val _jobsiteInfo = MutableStateFlow<CallAndNavigateData?>(null)
    val jobsiteInfo: StateFlow<CallAndNavigateData?> = _jobsiteInfo.asStateFlow()

    private val _error = MutableStateFlow<ReportableErrorViewData?>(null)
    val error: StateFlow<ReportableErrorViewData?> = _error.asStateFlow()

    /**
     * Precedence is full-screen error, then loading, then content, else initial loading. An error
     * shown as a snackbar never switches the mode, so a snackbar error with a loaded reservation
     * still yields Content. A null error gives null == false, which is false, so it falls through.
     * Upstream collection stops 5 seconds after the last subscriber leaves.
     */
    val screenState = combine(_error, _isLoading, _reservation) { errorData, loading, data ->
        when {
            errorData?.isForSnackBar == false -> VerifyReservationScreenState.Error
            loading -> VerifyReservationScreenState.Loading
            data != null -> VerifyReservationScreenState.Content
            else -> VerifyReservationScreenState.InitialLoading
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = VerifyReservationScreenState.InitialLoading
    )

    private val _verificationSuccess = MutableStateFlow(false)
    val verificationSuccess: StateFlow<Boolean> = _verificationSuccess.asStateFlow()

    /**
     * The loading flag is not set here, so until the result arrives the screen stays
     * InitialLoading. Failure goes to handleError.
     */
    fun reservationsOnTransaction(transactionId: String) {
        viewModelScope.launch {
            model.getReservationsOnContract(transactionId)
                .onSuccess {
                    handleReservations(it, transactionId)
                }.onFailure { handleError(it) }
        }
    }

    fun verifyReservation(transactionId: String, seqId: String) {
        viewModelScope.launch {
            // Exceptions thrown by the call itself land in the catch block, and finally clears
            // loading on every path.
            try {
                _isLoading.value = true
                // A stale error is cleared first; a full-screen error left in place would keep
                // screenState at Error even while loading.
                clearError()
                // StateFlow does not emit a value equal to its current one. Resetting to false
                // first means a second successful verification emits a fresh true.
                _verificationSuccess.value = false

                model.verifyReservation(transactionId, seqId)
                    .onSuccess {
                        _verificationSuccess.value = true
                    }
                    .onFailure { handleError(it) }
            } catch (e: Exception) {
                handleError(e)
            } finally {
                _isLoading.value = false
            }
        }
    }


    fun resetVerificationSuccess() {
        _verificationSuccess.value = false
    }

    fun clearError() {
        _error.value = null
    }


    private fun handleReservations(reservations: List<Transaction>, transactionId: String) {
        // The requested reservation goes first, the rest follow ordered by line id
        val selectedReservation = reservations.find { it.id == transactionId }
        val otherReservations = reservations
            .filter { it.id != transactionId }
            .sortedBy { it.transLineId }

        // listOfNotNull leaves the selected item out when it is null.
        val finalReservations = listOfNotNull(selectedReservation) + otherReservations

        _reservations.value = finalReservations
        _reservation.value = selectedReservation
        _branchInfo.value = branchInfo(selectedReservation)
        _jobsiteInfo.value = jobsiteInfo(selectedReservation)
    }

    private fun jobsiteInfo(requestedReservation: Transaction?): CallAndNavigateData? {
        return requestedReservation?.jobsite?.let {
            // The cell phone is used when non-empty, then the office phone; with neither, an empty
            // string is formatted.
            val onsiteContact = requestedReservation.onsiteContact
            val phoneNumberRaw = onsiteContact?.cellPhone?.takeIf { it.isNotEmpty() }
                ?: onsiteContact?.officePhone?.takeIf { it.isNotEmpty() }.orEmpty()

            // The phone is formatted with the branch country code, because the jobsite passes
            // none. Missing coordinates become empty strings.
            CallAndNavigateData(
                phoneNumber = phoneFormatter.formatPhone(
                    phoneNumberRaw,
                    requestedReservation.branch?.countryCode
                ),
                latitude = it.location?.latitude?.toString() ?: "",
                longitude = it.location?.longitude?.toString() ?: "",
                address = it.address.twoLineComposite
            )
        }
    }

    /**
     * Returns null when there is no reservation or no branch. A missing branch address gives an
     * empty address.
     */
    private fun branchInfo(requestedReservation: Transaction?): CallAndNavigateData? {
        return requestedReservation?.branch?.let {
            CallAndNavigateData(
                phoneNumber = phoneFormatter.formatPhone(it.phoneNumber, it.countryCode),
                latitude = it.location?.latitude?.toString() ?: "",
                longitude = it.location?.longitude?.toString() ?: "",
                address = it.address?.twoLineComposite.orEmpty()
            )
        }
    }

    /**
     * Builds the date and the time separately in the device's default time zone and joins them
     * with a space. A null instant gives an empty string.
     */
    fun getFormattedDate(date: Instant?): String {
        return date?.let { instant ->
            val formattedDate = dateFormatter.formatDate(
                instant,
                SharedDateTimeFormat.DATE_ONLY,
                TimeZone.currentSystemDefault()
            )
            val formattedTime = dateFormatter.formatDate(
                instant,
                SharedDateTimeFormat.TIME_ONLY,
                TimeZone.currentSystemDefault()
            )
            "$formattedDate $formattedTime"
        } ?: ""

    }

    /**
     * Gives only the time part in the default zone, or an empty string for null.
     */
    fun getFormattedTime(date: Instant?): String {
        return date?.let { instant ->
            dateFormatter.formatDate(
                instant,
                SharedDateTimeFormat.TIME_ONLY,
                TimeZone.currentSystemDefault()
            )
        } ?: ""
    }

    fun getMapUrl(jobsite: Jobsite?): String {
        return jobsite?.let {
            // Coordinates are passed as strings, so a missing location yields empty strings for
            // areCoordinatesValid to judge.
            val latitude = it.location?.latitude?.toString().orEmpty()
            val longitude = it.location?.longitude?.toString().orEmpty()
            val areCoordinatesValid = areCoordinatesValid(latitude, longitude)
            if (areCoordinatesValid) {
                mapLinkBuilder.buildRoadMapUrl(latitude, longitude)

            } else {
                // If the coordinates are rejected, the link is built from the street line and the
                // city/state/zip line instead.
                mapLinkBuilder.buildRoadMapUrl(
                    it.formatStreetAddress(),
                    it.formatCityStateZip()
                )
            }
        }.orEmpty()
    }

    /**
     * Same coordinate-or-address choice as the jobsite overload, applied to a branch; a null
     * branch gives an empty URL.
     */
    fun getMapUrl(branch: Branch?): String {
        return branch?.let {
            val latitude = it.location?.latitude?.toString().orEmpty()
            val longitude = it.location?.longitude?.toString().orEmpty()
            val areCoordinatesValid = areCoordinatesValid(latitude, longitude)
            if (areCoordinatesValid) {
                mapLinkBuilder.buildRoadMapUrl(latitude, longitude)

            } else {
                mapLinkBuilder.buildRoadMapUrl(
                    it.formatStreetAddress(),
                    it.formatCityStateZip()
                )
            }
        }.orEmpty()
    }

    private fun handleError(exception: Throwable) {
        // The mapped error replaces any earlier one. Its isForSnackBar flag decides whether
        // screenState shows Error.
        _error.value = kmpErrorMapper.mapReportableErrorViewData(
            exception = exception,
        )
    }
}
