/*
 * Drives a reservation details screen: it loads a transaction by id, combines it with permission
 * checks into one immutable UI state published through a StateFlow, and switches the screen
 * between loading, content and PDF views. The contract PDF is downloaded on demand, gated by
 * permissions and by an in-flight flag so repeated taps don't start parallel downloads. Failures
 * from both loads go through the global error handler, which either puts an alert into the state
 * or emits a one-shot not-authenticated event. Every update after the initial load replaces the
 * state with a copy, so fields not named in that update are kept.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentRatesMapper
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailsScreenState
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailsUiState
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationPdfData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.getDurationDatesTexts
import com.elterel.unitedrentals.equipment.pdf.PdfModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.helpers.PdfErrorTextProvider
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.provider.SharePdfLinkProvider
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.AppDateFormatter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReservationDetailsViewModel(
    private val permissionChecker: UserPermissionChecker,
    private val rentalModel: RentalModel,
    private val analytics: Analytics,
    private val dateFormatter: AppDateFormatter,
    private val pdfModel: PdfModel,
    private val globalErrorHandler: ErrorHandler,
    private val alertHelper: BaseAlertHelper,
    private val errorParser: KmpErrorMapper,
    private val pdfErrorTextProvider: PdfErrorTextProvider,
    private val pdfLinkProvider: SharePdfLinkProvider,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
) : ViewModel() {

    /**
     * Single source of truth for the screen; every change assigns a new value, usually built with
     * copy on the current one.
     */
    private val _uiState = MutableStateFlow(ReservationDetailsUiState())
    val uiState: StateFlow<ReservationDetailsUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so emit waits for active collectors and an event
     * emitted while nothing collects is dropped.
     */
    private val _notAuthenticatedEvent = MutableSharedFlow<Unit>()
    val notAuthenticatedEvent: SharedFlow<Unit> = _notAuthenticatedEvent.asSharedFlow()

    /**
     * Replaces the whole state with a fresh LOADING state, which discards any earlier reservation
     * data, PDF data and error before the fetch starts.
     */
    fun loadReservationDetails(transId: String) {
        viewModelScope.launch {
            _uiState.value = ReservationDetailsUiState(
                screenState = ReservationDetailsScreenState.LOADING,
            )
            rentalModel.getTransactionById(transId)
                .onSuccess { transaction ->
                    val permissions = getReservationPermissions()
                    // Permissions are fetched only after a successful load, and the freshly built
                    // state replaces everything, so no earlier error survives.
                    _uiState.value = createUiState(transaction, permissions, dateFormatter)
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        screenState = ReservationDetailsScreenState.CONTENT,
                    )
                    // The failure branch keeps the default empty fields and only leaves LOADING,
                    // so the error alert is shown over empty content.
                    handleError(error)
                }
        }
    }

    /**
     * Display-rates gates the PDF: when it is false the view-PDF permission is never queried and
     * canViewPdf is false. Edit-PO needs both the permission and feature availability, and
     * availability is only checked when the permission is true.
     */
    private suspend fun getReservationPermissions(): ReservationPermissions {
        val canDisplayRates = permissionChecker.getDisplayRatesPermissionResult()
        val canViewPdf = if (canDisplayRates) permissionChecker.getViewPdfPermissionResult() else false
        val canEditPo = permissionChecker.getEditPoPermissionResult() && featureAvailabilityChecker.isEditPoAvailable()

        return ReservationPermissions(
            canDisplayRates = canDisplayRates,
            canViewPdf = canViewPdf,
            canEditPo = canEditPo,
        )
    }

    /**
     * Changes only the screen state and keeps every other field through copy.
     */
    fun setScreenState(screenState: ReservationDetailsScreenState) {
        _uiState.value = _uiState.value.copy(
            screenState = screenState,
        )
    }

    /**
     * Silently ignores taps without PDF permission or with a blank reservation id. If a download
     * is already running, it only switches back to the PDF view instead of starting a second one.
     * Otherwise the previous PDF data and error are cleared, so every new tap downloads the PDF
     * again.
     */
    fun onViewPdfClicked() {
        viewModelScope.launch {
            val state = uiState.value
            if (!state.canViewPdf) return@launch

            if (state.isPdfLoading) {
                setScreenState(ReservationDetailsScreenState.PDF)
                return@launch
            }

            val reservationId = state.reservationId
            if (reservationId.isNullOrBlank()) return@launch

            setScreenState(ReservationDetailsScreenState.PDF)
            _uiState.value = _uiState.value.copy(
                isPdfLoading = true,
                pdfData = null,
                error = null,
            )

            // The success value is destructured into pages and file, which are stored together as
            // the PDF data.
            val result = pdfModel.downloadContractPdf(reservationId)
            result
                .onSuccess { (pages, file) ->
                    _uiState.value = _uiState.value.copy(
                        pdfData = ReservationPdfData(pages, file),
                    )
                }
                .onFailure { error ->
                    setScreenState(ReservationDetailsScreenState.CONTENT)
                    // Passing the PDF default text means that mapped errors without their own
                    // message get PDF-specific wording instead of the generic fallback.
                    handleError(error, pdfErrorTextProvider.getDefaultErrorText())
                }
            // Runs after either outcome, so the loading flag is reset on success and on failure
            // alike.
            _uiState.value = _uiState.value.copy(
                isPdfLoading = false,
            )
        }
    }

    /**
     * The global handler picks one callback by error kind. The default path maps the error to a
     * message and a reportable flag, with defaultErrorText as the fallback, and both the default
     * and the out-of-network paths store the resulting alert in the state.
     */
    private fun handleError(exception: Throwable, defaultErrorText: String? = null) {
        globalErrorHandler.handle(
            error = exception,
            errorMessageCallback = null,
            defaultErrorCallback = { throwable ->
                val reportableError = errorParser.mapReportableErrorViewData(throwable, defaultErrorText)
                _uiState.value = _uiState.value.copy(
                    error = alertHelper.handleGlobalError(
                        message = reportableError.message,
                        isReportable = reportableError.isReportable,
                    ),
                )
            },
            noAccountErrorCallback = { notAuthorized() },
            outOfNetworkErrorCallback = { message ->
                _uiState.value = _uiState.value.copy(
                    error = alertHelper.handleGlobalError(
                        message = message,
                        isReportable = false,
                    ),
                )
            },
        )
    }

    /**
     * Launched in its own coroutine because emit suspends and handleError isn't a suspend
     * function.
     */
    private fun notAuthorized() {
        viewModelScope.launch {
            _notAuthenticatedEvent.emit(Unit)
        }
    }

    /**
     * Only leaves the PDF view; from any other screen state it does nothing, and it returns
     * nothing, so further back navigation stays with the caller.
     */
    fun onBack() {
        if (uiState.value.screenState == ReservationDetailsScreenState.PDF) {
            setScreenState(ReservationDetailsScreenState.CONTENT)
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(
            error = null,
        )
    }

    /**
     * Returns an empty string when the provider has no contract link.
     */
    fun getReservationPdfText(): String {
        return pdfLinkProvider.contractPdfLink.orEmpty()
    }

    fun onRatesClick() {
        analytics.rateCalendar.viewRateCalendarOnReservationDetails()
    }

    /**
     * Only the daily rate may be shown as zero; weekly and monthly are formatted with canBeZero
     * set to false. Missing equipment or rental details reach the mapper as null rates or a null
     * currency.
     */
    private fun createUiState(
        transaction: Transaction,
        permissions: ReservationPermissions,
        dateFormatter: AppDateFormatter,
    ): ReservationDetailsUiState {
        val dailyRate = transaction.equipmentDetails?.dayRate
        val weeklyRate = transaction.equipmentDetails?.weekRate
        val monthlyRate = transaction.equipmentDetails?.monthRate
        val currency = transaction.rentalDetails?.currency

        // A missing transaction id becomes an empty string, which onViewPdfClicked then treats as
        // blank and ignores.
        val reservationId = transaction.transId.orEmpty()

        val durationDates = transaction.getDurationDatesTexts(dateFormatter)
        val poNumber = transaction.po.orEmpty()
        val formattedDailyRate = EquipmentRatesMapper.getRateWitCurrency(
            rate = dailyRate,
            currency = currency,
            canBeZero = true,
            hasPermission = permissions.canDisplayRates,
        )
        val formattedWeeklyRate = EquipmentRatesMapper.getRateWitCurrency(
            rate = weeklyRate,
            currency = currency,
            canBeZero = false,
            hasPermission = permissions.canDisplayRates,
        )
        val formattedMonthlyRate = EquipmentRatesMapper.getRateWitCurrency(
            rate = monthlyRate,
            currency = currency,
            canBeZero = false,
            hasPermission = permissions.canDisplayRates,
        )
        // The requester name falls back to an empty string when the request details, the requester
        // or the name is null.
        val requester = transaction.requestDetails?.requester?.name.orEmpty()

        return ReservationDetailsUiState(
            screenState = ReservationDetailsScreenState.CONTENT,
            reservationName = transaction.name,
            reservationId = reservationId,
            reservationDuration = durationDates,
            reservationPurchaseOrder = poNumber,
            dailyRate = formattedDailyRate,
            weeklyRate = formattedWeeklyRate,
            monthlyRate = formattedMonthlyRate,
            reservationRequestedBy = requester,
            hasRatesPermission = permissions.canDisplayRates,
            canViewPdf = permissions.canViewPdf,
            canEditPo = permissions.canEditPo,
        )
    }
}
