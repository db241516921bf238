/*
 * Drives the edit purchase-order screen for two targets: a contract, started with initPoNumber and
 * saved with editPoTransaction, and an invoice, started with initInvoiceEditPo and saved with
 * editPoInvoice. Each entry point checks permission inside viewModelScope and then fills uiState.
 * Text edits go through onPoNumberTextChange. It compares the text against initialPoNumber to
 * enable save and against lastSubmittedPoNumber to drop an inline error. Saves go to editPoModel,
 * and a successful save emits the dismiss event or calls the caller's callback. Failures pass
 * through handleUpdatePoNumberError and parseAndHandleError and end as an inline field error, a
 * snackbar slot or a one-shot event.
 */
package com.elterel.unitedrentals.equipment.detail.contract.po

import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoError
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoErrorType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.customviews.compose.SnackbarData
import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesMapper
import com.elterel.unitedrentals.invoices.helpers.EDIT_PO_MAX_LENGTH
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ContractTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.InvoiceTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * True only for an EditPoError whose type is PO_INVALID_FORMAT. Any other throwable, including
 * EditPoError of another type, gives false and falls through to the category mapping in
 * parseAndHandleError.
 */
fun Throwable.isEditPoInvalidFormatError() =
    this is EditPoError && type == EditPoErrorType.PO_INVALID_FORMAT

@Suppress("TooManyFunctions")
internal class EditPoViewModel(
    private val errorParser: BaseErrorTypesErrorParser,
    private val errorTextProvider: EditPoErrorTextProvider,
    private val editPoModel: EditPoModel,
    private val errorHandler: ErrorHandler,
    private val invoicesMapper: InvoicesMapper,
    private val userPermissionChecker: UserPermissionChecker,
    private val featureFlagService: FeatureFlagService,
    private val analytics: Analytics,
) : ViewModel() {
    /**
     * Single source of screen state. Every change goes through update with copy, so any field a
     * copy does not name keeps its previous value.
     */
    private val _uiState: MutableStateFlow<EditPoUiState> = MutableStateFlow(EditPoUiState())
    /**
     * Baseline for enabling save. It is set by initPoNumber and after an invoice loads, and it is
     * compared against the text on every change.
     */
    private var initialPoNumber: String = ""
    val uiState: StateFlow<EditPoUiState> = _uiState.asStateFlow()
    /**
     * No replay and one buffer slot. emit does not suspend while a single event waits for a slow
     * collector, but an event emitted while nobody collects is dropped.
     */
    private val _dismissViewWithUpdateEvent: MutableSharedFlow<Boolean> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val dismissViewWithUpdateEvent: SharedFlow<Boolean> =
        _dismissViewWithUpdateEvent.asSharedFlow()
    private val _showProductionBlockerEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val showProductionBlockerEvent: SharedFlow<Unit> =
        _showProductionBlockerEvent.asSharedFlow()
    /**
     * Snackbars are kept as nullable StateFlow slots rather than one-shot events. The last value
     * stays visible to new collectors until clearSnackbarEvents or init sets it back to null.
     */
    private val _showMessageSnackbarEvent: MutableStateFlow<SnackbarData?> = MutableStateFlow(null)
    val showMessageSnackbarEvent: StateFlow<SnackbarData?> = _showMessageSnackbarEvent.asStateFlow()
    private val _showErrorSnackbarEvent: MutableStateFlow<SnackbarData?> = MutableStateFlow(null)
    val showErrorSnackbarEvent: StateFlow<SnackbarData?> = _showErrorSnackbarEvent.asStateFlow()
    private val _openMedalliaReportingEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val openMedalliaReportingEvent: SharedFlow<Unit> = _openMedalliaReportingEvent.asSharedFlow()
    /**
     * The PO most recently sent by editPoTransaction, or the baseline set on load.
     * onTextChangeError keeps an inline error only while the field still shows this value.
     */
    private var lastSubmittedPoNumber: String = ""

    /**
     * Resets the saving flag, the inline error and both snackbar slots. It leaves poNumber,
     * hasPermission, isSaveEnabled and invoiceListItem as they were.
     */
    private fun init() {
        _uiState.update {
            it.copy(
                isUpdatingPo = false,
                editError = null,
            )
        }
        _showMessageSnackbarEvent.value = null
        _showErrorSnackbarEvent.value = null
    }

    /**
     * Contract entry point. State is set synchronously, so the field shows the number at once. The
     * permission lookup runs in a coroutine and clears isLoading when it returns.
     */
    fun initPoNumber(poNumber: String) {
        init()
        initialPoNumber = poNumber
        _uiState.update {
            it.copy(
                isLoading = true,
                poNumber = poNumber,
            )
        }
        lastSubmittedPoNumber = poNumber
        viewModelScope.launch {
            analytics.editPo.edit()
            val canEditPoNumber = hasEditPoPermission()
            _uiState.update { newState ->
                newState.copy(isLoading = false, hasPermission = canEditPoNumber)
            }
        }
    }

    fun onClose() {
        analytics.editPo.editClosed()
    }

    /**
     * Example: with initial "A1", typing "A12" enables save and typing "A1" again disables it. The
     * error is worked out from the state as it was before this change.
     */
    fun onPoNumberTextChange(poNumber: String) {
        _uiState.update {
            val editError = onTextChangeError(poNumber, it)
            it.copy(
                poNumber = poNumber,
                editError = editError,
                isSaveEnabled = initialPoNumber != poNumber,
            )
        }
    }

    // The edit error is dropped once the text differs from the last submitted PO number.
    private fun onTextChangeError(poNumber: String, newState: EditPoUiState) =
        when {
            // Example: "PO-1" was submitted and came back with an inline error. Typing "PO-12"
            // clears the error, and because a null error stays null, typing "PO-1" again does not
            // bring it back.
            newState.editError != null && lastSubmittedPoNumber != poNumber -> null
            else -> newState.editError
        }

    /**
     * A null or blank contractId makes this a no-op, with no busy flag and no request. Otherwise
     * the busy flag is raised and the error cleared before the request starts.
     */
    fun editPoTransaction(contractId: String?) {
        if (!contractId.isNullOrBlank()) {
            _uiState.update { newState ->
                newState.copy(isUpdatingPo = true, editError = null)
            }
            // Recorded before launching, so any inline error that comes back is measured against
            // the number that was sent.
            this.lastSubmittedPoNumber = uiState.value.poNumber
            viewModelScope.launch {
                // The PO is read from uiState when the coroutine runs, not when this method is
                // called.
                val purchaseOrder = PurchaseOrder(value = uiState.value.poNumber)
                editPoModel
                    .editPurchaseOrder(
                        ContractTransactionPurchaseOrder(
                            purchaseOrder,
                            contractId,
                        ),
                    )
                    .onSuccess {
                        analytics.editPo.editSaved()
                        // The dismiss event carrying true is the only success signal this path
                        // sends back to the screen.
                        _dismissViewWithUpdateEvent.emit(true)
                    }
                    .onFailure { error -> handleUpdatePoNumberError(error) }
            }
        }
    }

    /**
     * Invoice entry point. Unlike initPoNumber it does not call init, and all of its work,
     * including setting the loading flag, happens inside the coroutine.
     */
    fun initInvoiceEditPo(invoiceId: String, sequenceId: String) {
        viewModelScope.launch {
            analytics.editPo.edit()
            _uiState.update { it.copy(isLoading = true) }
            // Needs both the edit permission and the self-service feature flag. When either is
            // missing, the invoice is not loaded and only hasPermission is written.
            val canEditPoNumber = canEditPoInvoice()
            if (canEditPoNumber) {
                editPoModel
                    .loadInvoice(InvoiceId(invoiceId, sequenceId = sequenceId))
                    .onSuccess { invoice ->
                        val mappedInvoice = invoicesMapper.mapFromInvoice(invoice)
                        val invoicePoNumber = mappedInvoice.po
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                hasPermission = canEditPoNumber,
                                poNumber = invoicePoNumber,
                                invoiceListItem = mappedInvoice,
                            )
                        }
                        // Both baselines take the invoice's PO. Save therefore stays disabled
                        // until the user changes the number, and later errors are tied to this
                        // value.
                        lastSubmittedPoNumber = invoicePoNumber
                        initialPoNumber = invoicePoNumber
                    }
                    .onFailure { error ->
                        _uiState.update { it.copy(isLoading = false) }
                        // Load failures skip handleUpdatePoNumberError, so they log no editFailed
                        // event and get no Canceled check.
                        parseAndHandleError(error)
                    }
            } else {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        hasPermission = canEditPoNumber,
                    )
                }
            }
        }
    }

    /**
     * Suspends on the permission checker. canEditPoInvoice also uses it.
     */
    suspend fun hasEditPoPermission(): Boolean =
        userPermissionChecker.getEditPoPermissionResult()

    /**
     * && short-circuits, so the feature flag is not queried when the permission is denied.
     */
    suspend fun canEditPoInvoice(): Boolean =
        hasEditPoPermission() && featureFlagService.isSelfServiceActionsEnabled()

    /**
     * Invoice save, which reports success through the caller's callback instead of the dismiss
     * event. sequenceId must parse as an Int, because toInt throws NumberFormatException
     * otherwise.
     */
    fun editPoInvoice(invoiceListItem: InvoiceListItem, onSuccess: (String) -> Unit) {
        _uiState.update { it.copy(isUpdatingPo = true, editError = null) }
        val transactionPO = InvoiceTransactionPurchaseOrder(
            purchaseOrder = PurchaseOrder(
                value = uiState.value.poNumber,
            ),
            transactionId = invoiceListItem.invoiceId.id,
            transactionSequence = invoiceListItem.invoiceId.sequenceId.toInt(),
        )
        // Captured before launching, so onSuccess receives the number that was sent even if the
        // field changes during the request. Unlike the contract path, lastSubmittedPoNumber is not
        // updated here.
        val currentPoNumber = uiState.value.poNumber
        viewModelScope.launch {
            editPoModel
                .editPurchaseOrder(transactionPO)
                .onSuccess {
                    // The callback gets the captured number, and the busy flag is cleared in the
                    // same state update.
                    _uiState.update {
                        analytics.editPo.editSaved()
                        onSuccess(currentPoNumber)
                        it.copy(isUpdatingPo = false)
                    }
                }
                .onFailure { error -> handleUpdatePoNumberError(error) }
        }
    }

    /**
     * Shared failure path for both saves. It logs editFailed, passes the error to
     * errorHandler.isUnAuthorized and ignores the result, then clears the busy flag before
     * choosing how to show the error.
     */
    fun handleUpdatePoNumberError(error: Throwable) {
        analytics.editPo.editFailed()
        errorHandler.isUnAuthorized(error)
        _uiState.update { it.copy(isUpdatingPo = false) }
        // Exact, case-sensitive match on the message text. Such a failure opens the production
        // blocker instead of showing any error text.
        if (error.message == "Canceled") {
            viewModelScope.launch { _showProductionBlockerEvent.emit(Unit) }
        } else {
            parseAndHandleError(error)
        }
    }

    /**
     * Chooses one outlet per error. An invalid PO format becomes the inline field error. Timeout,
     * server and network categories become plain message snackbars. Every other category becomes
     * an error snackbar whose action asks the screen to open reporting.
     */
    private fun parseAndHandleError(error: Throwable) {
        if (error.isEditPoInvalidFormatError()) {
            _uiState.update { it.copy(editError = errorTextProvider.getInvalidPoFormatErrorText()) }
        } else {
            when (errorParser.parse(error)) {
                BaseErrorTypes.TimeoutError -> {
                    val errorSnackbarData =
                        SnackbarData.MessageSnackbarData(
                            message = errorTextProvider.getTimeoutErrorText(),
                        )
                    _showMessageSnackbarEvent.value = errorSnackbarData
                }
                BaseErrorTypes.ServerError -> {
                    val errorSnackbarData =
                        SnackbarData.MessageSnackbarData(
                            message = errorTextProvider.getServerErrorText(),
                        )
                    _showMessageSnackbarEvent.value = errorSnackbarData
                }
                BaseErrorTypes.NetworkError -> {
                    val errorSnackbarData =
                        SnackbarData.MessageSnackbarData(
                            message = errorTextProvider.getNoInternetConnectionErrorText(),
                        )
                    _showMessageSnackbarEvent.value = errorSnackbarData
                }
                else -> {
                    // The action emits in viewModelScope, so tapping it after the view model is
                    // cleared does nothing.
                    _showErrorSnackbarEvent.value =
                        SnackbarData.ErrorSnackbarData(
                            message = errorTextProvider.getDefaultErrorText(),
                            action = {
                                viewModelScope.launch {
                                    _openMedalliaReportingEvent.emit(Unit)
                                }
                            },
                        )
                }
            }
        }
    }

    /**
     * Drops only the inline error; the snackbar slots are cleared separately.
     */
    fun clearError() {
        _uiState.update { it.copy(editError = null) }
    }

    /**
     * Resetting both slots to null lets the same message be set again and seen by collectors,
     * since a StateFlow does not re-notify an equal value.
     */
    fun clearSnackbarEvents() {
        _showMessageSnackbarEvent.value = null
        _showErrorSnackbarEvent.value = null
    }

    /**
     * Both parts come from EDIT_PO_MAX_LENGTH, so the length limit and the warning text always
     * agree.
     */
    fun getEditPoMaxLengthAndValidationMessage(): Pair<Int, String> =
        Pair(EDIT_PO_MAX_LENGTH, errorTextProvider.getEditPoMaxLengthWarningMessage(EDIT_PO_MAX_LENGTH))
}
