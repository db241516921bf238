/*
 * Holds the state of a rental contract detail screen and exposes it as flows. initContract stores
 * the passed contract info, rates and transaction id, then builds view data whose flags come from
 * permission checks and a feature availability check. That view data carries callbacks back into
 * this ViewModel. Tapping view PDF switches the screen to the PDF view and downloads the contract,
 * then publishes pages, a loading flag or a mapped error. Authentication failures go out as
 * one-off events on a shared flow, and the PDF download does nothing while contractInfo is null.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewmodels

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel
import com.elterel.unitedrentals.equipment.detail.contract.ContractInfo
import com.elterel.unitedrentals.equipment.detail.contract.ContractPermissions
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetails
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetailsViewType
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentRates
import com.elterel.unitedrentals.equipment.pdf.PdfModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.helpers.PdfErrorTextProvider
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.provider.SharePdfLinkProvider
import com.elterel.unitedrentals.urshared.analytics.Analytics

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ContractDetailViewModel(
    private val permissionChecker: UserPermissionChecker,
    private val pdfModel: PdfModel,
    private val globalErrorHandler: ErrorHandler,
    private val alertHelper: BaseAlertHelper,
    private val errorParser: KmpErrorMapper,
    private val pdfErrorTextProvider: PdfErrorTextProvider,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
    private val pdfLinkProvider: SharePdfLinkProvider,
    private val analytics: Analytics
) : ViewModel() {

    /**
     * Public and mutable. It is written by initContract and read both for the PDF download id and
     * by the contractDetails getter.
     */
    var contractInfo: ContractInfo? = null
    private var transactionId: String? = null

    /**
     * Starts at DEFAULT. The same flow object is handed to the view data in createViewData, so
     * changes made here and by onBack reach the view directly.
     */
    private val _currentView: MutableStateFlow<ContractDetailsViewType> = MutableStateFlow(ContractDetailsViewType.DEFAULT)
    val currentView: StateFlow<ContractDetailsViewType> = _currentView.asStateFlow()

    private val _contractViewData: MutableStateFlow<ContractViewData?> = MutableStateFlow(null)
    val contractViewData: StateFlow<ContractViewData?> = _contractViewData.asStateFlow()

    private val _equipmentRates: MutableStateFlow<EquipmentRates?> = MutableStateFlow(null)
    val equipmentRates: StateFlow<EquipmentRates?> = _equipmentRates.asStateFlow()

    private val _pdfIsLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val pdfIsLoading: StateFlow<Boolean> = _pdfIsLoading.asStateFlow()

    /**
     * Holds the page bitmaps and the File from downloadContractPdf. It is null until a download
     * succeeds and is cleared at the start of every new download.
     */
    private val _pdfData: MutableStateFlow<Pair<List<Bitmap>, File>?> = MutableStateFlow(null)
    val pdfData: StateFlow<Pair<List<Bitmap>, File>?> = _pdfData.asStateFlow()

    private val _pdfError: MutableStateFlow<ReportableErrorViewData?> = MutableStateFlow(null)
    val pdfError: StateFlow<ReportableErrorViewData?> = _pdfError.asStateFlow()

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped rather than
     * kept for a later collector.
     */
    private val _notAuthenticatedEvent = MutableSharedFlow<Unit>()
    val notAuthenticatedEvent: SharedFlow<Unit> = _notAuthenticatedEvent.asSharedFlow()

    /**
     * A null argument resets rates, info, transaction id and view data to null. The view data is
     * set last, after the suspending permission checks finish.
     */
    suspend fun initContract(contractDetails: ContractDetails?) {
        _equipmentRates.value = contractDetails?.equipmentRates
        contractInfo = contractDetails?.contractInfo
        transactionId = contractDetails?.transactionId
        _contractViewData.value = createViewData(
            contractDetails?.equipmentRates?.name,
            contractDetails?.contractInfo
        )
    }

    /**
     * Rebuilt on every read from the stored parts. Returns null if any of the three is missing,
     * for example before initContract or after initContract(null).
     */
    val contractDetails: ContractDetails?
        get() {
        val info = contractInfo
        val rates = _equipmentRates.value
        val tid = transactionId
        if (info == null || rates == null || tid == null) return null
        return ContractDetails(
            contractInfo = info,
            equipmentRates = rates,
            transactionId = tid
        )
    }

    fun setViewState(viewState: ContractDetailsViewType) {
        _currentView.value = viewState
    }

    private suspend fun createViewData(
        name: String?,
        contractInfo: ContractInfo?
    ): ContractViewData? {
        // Without contract info there is nothing to show, so this returns null even when a name is
        // present.
        contractInfo ?: return null
        return ContractViewData(
            name = name,
            contractDetailsModel = getContractInfoWithPermission(contractInfo),
            currentView = this._currentView,
            onViewPdfClick = this::onViewPdfClicked,
            onRatesClick = this::onRatesClicked
        )
    }

    private suspend fun getContractInfoWithPermission(
        contractInfo: ContractInfo
    ): ContractDetailsModel {
        // The destructuring order must match the Triple built in getPermissions: amount, PDF, edit
        // PO.
        val (displayAmount, displayPdf, editPoEnabled) = getPermissions()
        // When rates are hidden, the total is blanked to an empty string. The rate calendar flag
        // also needs displayAmount. For example, displayAmount false with a calendar available
        // gives a calendar flag of false.
        return ContractDetailsModel(
            info = contractInfo.copy(
                totalRentalAmount = if (displayAmount) contractInfo.totalRentalAmount else ""
            ),
            permissions = ContractPermissions(
                displayPdf,
                editPoEnabled,
                displayAmount && contractInfo.isRateCalendarAvailable
            )
        )
    }

    private suspend fun getPermissions(): Triple<Boolean, Boolean, Boolean> {
        val displayAmount = permissionChecker.getDisplayRatesPermissionResult()
        val pdfDownload = permissionChecker.getViewPdfPermissionResult()
        // The PDF is offered only with both permissions. For example, view PDF granted but display
        // rates denied gives false.
        val displayPdf = pdfDownload && displayAmount
        val editPo = permissionChecker.getEditPoPermissionResult()
        // Feature availability is queried only when the user holds the edit PO permission;
        // otherwise it is false without a call.
        val editPoEnabled = if (editPo) {
            featureAvailabilityChecker.isEditPoAvailable()
        } else {
            false
        }
        return Triple(displayAmount, displayPdf, editPoEnabled)
    }

    private fun onViewPdfClicked() {
        viewModelScope.launch {
            // With no contract id the launch ends at once and the view state stays unchanged.
            val contractId = contractInfo?.id ?: return@launch
            setViewState(ContractDetailsViewType.PDF)
            _pdfIsLoading.value = true
            // Clears the previous error and pages so the PDF view never shows results from an
            // earlier download while loading.
            _pdfError.value = null
            _pdfData.value = null
            pdfModel.downloadContractPdf(contractId).onSuccess { bitmaps ->
                _pdfData.value = bitmaps
            }.onFailure { error ->
                handleError(error)
            }
            // Runs after either the success or the failure branch, so the loading flag is reset in
            // both cases.
            _pdfIsLoading.value = false
        }
    }

    private fun handleError(exception: Throwable) {
        // Passes three handlers. The first maps the error to reportable view data using the
        // default PDF text. The second raises the not-authenticated event. The third shows a given
        // message as a non-reportable alert.
        globalErrorHandler.handle(
            exception,
            null,
            {
                val defaultMsg = pdfErrorTextProvider.getDefaultErrorText()
                val viewData = errorParser.mapReportableErrorViewData(it, defaultMsg)
                _pdfError.value = alertHelper.handleGlobalError(
                    viewData.message,
                    viewData.isReportable
                )
            },
            { notAuthorized() },
            { message: String ->
                _pdfError.value = alertHelper.handleGlobalError(
                    message,
                    false
                )
            }
        )
    }

    /**
     * Launched in a coroutine because emit is suspending and the error handler callbacks are not.
     */
    private fun notAuthorized() {
        viewModelScope.launch {
            _notAuthenticatedEvent.emit(Unit)
        }
    }

    fun onBack() {
        // Only leaves a non-default view, such as PDF, and does nothing when the view is already
        // DEFAULT.
        if (currentView.value != ContractDetailsViewType.DEFAULT) {
            setViewState(ContractDetailsViewType.DEFAULT)
        }
    }

    /**
     * Returns the provider's contract PDF link text unchanged.
     */
    fun getContractPdfText(): String {
        return pdfLinkProvider.contractPdfLink
    }

    /**
     * Only records the rate calendar analytics event; it changes no state here.
     */
    private fun onRatesClicked() {
        analytics.rateCalendar.viewRateCalendarOnRentalDetails()
    }
}
