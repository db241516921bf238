/*
 * Drives an invoice payment screen: it loads the payment methods available for the selected
 * invoices, picks one, submits the payment and publishes each outcome as observable state. Payment
 * method data reaches the screen through the shared bus: every bus state goes to one callback,
 * which maps it to PaymentMethodsViewData or error view data. When loading fails, the code retries
 * the fetch once per failure before it shows the error. Paying reads the selected method and the
 * inherited invoice selection, calls the model, and funnels every result or throw into
 * paymentProcessState, the error flows and analytics.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodState
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodTypesStatus
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.invoices.helpers.PaymentErrorFactory
import com.elterel.unitedrentals.invoices.helpers.PaymentMethodsErrorFactory
import com.elterel.unitedrentals.invoices.toInvoiceId
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PaymentViewModel(
    private val paymentMethodsBus: PaymentMethodBusWrapper,
    private val paymentModel: PaymentModel,
    private val paymentMethodListItemFactory: PaymentMethodListItemFactory,
    private val textProvider: InvoicesTextProvider,
    private val analytics: Analytics,
    private val paymentErrorFactory: PaymentErrorFactory,
    private val paymentMethodsErrorFactory: PaymentMethodsErrorFactory,
    private val achCreator: AchCreator,
    private val kmpErrorMapper: KmpErrorMapper,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val timeProvider: TimeProvider
) : SelectedInvoiceListItemsViewModel() {

    /**
     * Set from the last successful method load in the bus callback; it stays false until that load
     * has finished.
     */
    var hasAchPaymentPermission = false
        private set

    private val _error = MutableStateFlow<ReportableErrorViewData?>(null)
    val error: StateFlow<ReportableErrorViewData?> = _error.asStateFlow()

    val selectedPaymentMethod: MutableState<PaymentMethodListItem?> = mutableStateOf(null)
    val paymentMethodProcessStateEvent = MutableStateFlow<CommonViewData?>(null)
    val paymentProcessState = MutableStateFlow<PaymentViewData?>(null)
    val paymentOnPayErrorEvent = MutableStateFlow<CommonViewData?>(null)
    val paymentMethodSnackBarError = mutableStateOf(false)

    private val _paymentTermsLinksEvent = MutableStateFlow<PaymentTermsLinks?>(null)
    val paymentTermsLinksEvent: StateFlow<PaymentTermsLinks?> = _paymentTermsLinksEvent.asStateFlow()

    val noValidTextAndPhoneEvent = MutableStateFlow<Pair<String, String>?>(null)

    /**
     * The last list built from the bus; reloadPaymentMethods snapshots its ACH entries before it
     * clears the screen.
     */
    private var currentPaymentMethodListItems: List<PaymentMethodListItem>? = null

    /**
     * Holds the ACH methods from before a reload, so that getJustAddedOrFirstOrNull can find the
     * one added since; that method reads it once and then clears it.
     */
    private var previousAch: List<PaymentMethod.AchPaymentMethod>? = null
    /**
     * Marks that one refetch for this error has already been sent to the bus;
     * verifyIfFurtherFetchingIsPossible sets and clears it, and resetRecentError clears it.
     */
    private var recentPaymentMethodError: PaymentMethodTypesStatus.Error? = null

    fun payInvoices() {
        viewModelScope.launch { pay() }
    }

    /**
     * Without a selected method, no request is made and only a message is posted. Otherwise the
     * state moves to Loading before the call, so that each path below replaces it with a final
     * state.
     */
    private suspend fun pay() {
        _error.value = null
        val selectedItem = selectedPaymentMethod.value
            ?: run {
                _error.value = ReportableErrorViewData(textProvider.getPaymentMethodNotSelectedMessage())
                return
            }

        paymentProcessState.value = PaymentViewData.Loading
        // Every currently selected invoice is paid in one request, with its id converted to
        // InvoiceId.
        val invoicesId = selectedInvoicesListItems.map { it.invoiceId.toInvoiceId() }.toTypedArray()
        // A throw from the model call goes to handlePayError, while a failed Result that the model
        // returns goes to handlePayResult; the two paths publish errors to different flows.
        runCatching {
            val payResult = paymentModel.pay(selectedItem.paymentMethod, invoicesId)
            handlePayResult(payResult, selectedItem)
        }.onFailure { error ->
            handlePayError(error)
        }
    }

    private fun handlePayResult(
        payResult: Result<PaymentConfirmation>,
        selectedItem: PaymentMethodListItem
    ) {
        // A success Result can still hold a rejected confirmation: any result other than
        // ResultValue.SUCCESS posts the default error, and the confirmation's message is used only
        // for analytics.
        if (payResult.isSuccess) {
            runCatching {
                val paymentConfirmation = payResult.getOrThrow()
                if (paymentConfirmation.result == ResultValue.SUCCESS) {
                    postSuccess(selectedItem.paymentMethod)
                } else {
                    postError(paymentConfirmation.message)
                }
            }.onFailure { error ->
                postError(kmpErrorMapper.mapExceptionToMessage(error), isConnectionError(error))
            }
        } else {
            // Only a failed Result with a UrException of type NO_INTERNET yields the connection
            // error; any other exception gets the default error.
            val exception = payResult.exceptionOrNull()
            postError(kmpErrorMapper.mapExceptionToMessage(exception), isConnectionError(exception))
        }
    }

    private fun handlePayError(error: Throwable) {
        // Hands the throwable to the factory along with a setter for paymentOnPayErrorEvent, so
        // the factory decides what is posted there; the raw localized message, or an empty string,
        // feeds both analytics and the error flow.
        paymentErrorFactory.handleCommonViewDataError(error, { paymentOnPayErrorEvent.value = it })
        val throwableMessage = error.localizedMessage.orEmpty()
        logPaymentFailedEvent(throwableMessage)
        _error.value = ReportableErrorViewData(throwableMessage)
    }

    /**
     * A null or non-UrException input returns false, because the type check fails before errorType
     * is read.
     */
    private fun isConnectionError(error: Throwable?) =
        error is UrException && error.errorType in listOf(ErrorType.NO_INTERNET)

    private fun postSuccess(paymentMethod: PaymentMethod): PaymentViewData.Success {
        val invoicesCount = selectedInvoicesListItems.size
        // One credit invoice in the selection is enough to report the whole payment as a credit
        // memo.
        val isCreditMemo = selectedInvoicesListItems.any { it.isCreditInvoice }
        val balance = selectedInvoicesListItems.sumOf { it.balanceValue }
        val paymentMethodTypeName = when (paymentMethod) {
            is PaymentMethod.CreditCardPaymentMethod -> "CC"
            is PaymentMethod.AchPaymentMethod -> "ACH"
        }

        callPaymentSuccessEvent(
            invoicesCount,
            balance,
            isCreditMemo,
            paymentMethodTypeName,
            selectedInvoicesListItems.map {
                // Yields the age in days of each invoice, joined with commas, for example "3,10".
                // A day count that could not be computed is joined as "null".
                getDatesDiffNumberValue(it.dateInMillis)
            }.joinToString(",")
        )
        paymentProcessState.value = PaymentViewData.Success
        return PaymentViewData.Success
    }

    /**
     * Whole days, rounded down: now minus date equal to 3 days plus 5 hours gives 3, and a date in
     * the future gives a negative number.
     */
    private fun getDatesDiffNumberValue(date: Long): Int? {
        return runCatching {
            ((timeProvider.currentTimeMillis() - date) / (24 * 60 * 60 * 1000)).toInt()
        }.getOrNull()
    }

    private fun postError(message: String?, isConnectionError: Boolean = false): PaymentViewData.Error {
        val error = if (isConnectionError) {
            paymentErrorFactory.createConnectionError()
        } else {
            paymentErrorFactory.createDefaultError()
        }
        // Analytics gets the message from the caller when there is one; otherwise it gets the text
        // of the chosen error view data.
        logPaymentFailedEvent(message ?: error.reportableErrorViewData.message)
        paymentProcessState.value = error
        return error
    }

    // Drops the error of the payment screen when it leaves composition; the loaded state stays.
    fun disposeAll() {
        _error.value = null
    }

    /**
     * Unlike resetPaymentProcess, this also drops the selected method and the method and terms
     * events, but it leaves _error as it is.
     */
    fun resetData() {
        selectedPaymentMethod.value = null
        paymentMethodProcessStateEvent.value = null
        paymentProcessState.value = null
        paymentOnPayErrorEvent.value = null
        _paymentTermsLinksEvent.value = null
        noValidTextAndPhoneEvent.value = null
    }

    suspend fun loadPaymentMethodForInvoices(
        onInitialized: (PaymentMethodListItem?) -> Unit,
        vararg invoicesId: InvoiceId
    ) {
        // Stops with a message before subscribing when no invoices are selected;
        // getAchPadErrorMessage depends on this, since it reads the first invoice.
        if (selectedInvoicesListItems.isEmpty()) {
            _error.value = ReportableErrorViewData(textProvider.getNoInvoiceItemSelectedMessage())
            return
        }

        paymentMethodsBus.subscribeCallback { pmBusState ->
            when (pmBusState) {
                is PaymentMethodState.Loading -> {
                    paymentMethodProcessStateEvent.value = PaymentMethodsViewData.Loading
                }
                is PaymentMethodState.Success -> {
                    // The Success branch loads in a coroutine. A throw anywhere in it, whether in
                    // the model, the factory or the selection, is turned into an AchCcError with
                    // an empty list.
                    viewModelScope.launch {
                        runCatching {
                            val methods = paymentModel.loadPaymentMethodForInvoices(
                                pmBusState.paymentMethodTypesStatus.validMethods,
                                arrayOf(*invoicesId)
                            )
                            hasAchPaymentPermission = methods.hasAchPaymentPermission

                            val list = methods.list.map { pm ->
                                paymentMethodListItemFactory.createFromPaymentMethod(pm)
                            }
                            // Auto-selection and onInitialized happen only while nothing is
                            // selected. reloadPaymentMethods clears the selection first, so after
                            // a reload the ACH method just added, or else the first item, gets
                            // selected.
                            if (selectedPaymentMethod.value == null) {
                                selectedPaymentMethod.value = getJustAddedOrFirstOrNull(list)
                                onInitialized(selectedPaymentMethod.value)
                            }

                            currentPaymentMethodListItems = list
                            // The status the bus delivered decides between the success and error
                            // paths, even though the list was rebuilt from the model's answer.
                            mapToPaymentMethodsViewData(
                                pmBusState.paymentMethodTypesStatus,
                                currentPaymentMethodListItems ?: emptyList(),
                                methods.isCreditCardsAvailable
                            )
                        }.onFailure {
                            mapToPaymentMethodsViewData(
                                PaymentMethodTypesStatus.Error.AchCcError(
                                    achError = UrException(ErrorType.UNKNOWN, it),
                                    ccError = UrException(ErrorType.UNKNOWN, it)
                                ),
                                paymentMethods = emptyList(),
                                false
                            )
                        }
                    }
                }
                is PaymentMethodState.Error -> {
                    // A bus error is treated as both ACH and card failing, so it passes through
                    // the single refetch in verifyIfFurtherFetchingIsPossible before the full
                    // error is shown.
                    mapToPaymentMethodsViewData(
                        PaymentMethodTypesStatus.Error.AchCcError(
                            achError = UrException(ErrorType.UNKNOWN, pmBusState.throwable),
                            ccError = UrException(ErrorType.UNKNOWN, pmBusState.throwable)
                        ),
                        paymentMethods = emptyList(),
                        false
                    )
                }
                // The bus can deliver null; it leaves the screen state unchanged.
                null -> Unit
            }
        }
    }

    private fun mapToPaymentMethodsViewData(
        paymentMethodTypesStatus: PaymentMethodTypesStatus,
        paymentMethods: List<PaymentMethodListItem>,
        creditCardsAvailable: Boolean
    ) {
        when (paymentMethodTypesStatus) {
            is PaymentMethodTypesStatus.Success ->
                handlePaymentMethodsSuccess(paymentMethods)

            is PaymentMethodTypesStatus.Error ->
                handlePaymentMethodsErrors(paymentMethodTypesStatus, paymentMethods, creditCardsAvailable)
        }
    }

    private fun handlePaymentMethodsSuccess(paymentMethods: List<PaymentMethodListItem>) {
        paymentMethodProcessStateEvent.value = PaymentMethodsViewData.Success(paymentMethods)
    }

    private fun handlePaymentMethodsErrors(
        paymentMethodTypesStatus: PaymentMethodTypesStatus.Error,
        paymentMethods: List<PaymentMethodListItem>,
        creditCardsAvailable: Boolean
    ) {
        when (paymentMethodTypesStatus) {
            is PaymentMethodTypesStatus.Error.AchError ->
                verifyIfFurtherFetchingIsPossible(paymentMethodTypesStatus) {
                    paymentMethodsErrorFactory.handlePaymentMethodsPartiallyError(
                        paymentMethods,
                        paymentMethodTypesStatus.achError,
                        paymentMethodProcessStateEvent,
                        getAchPadErrorMessage()
                    )
                }

            is PaymentMethodTypesStatus.Error.CcError -> {
                // When card payment is not available, a card fetch error is not shown: the methods
                // that did load are published as a plain success, with no refetch.
                if (creditCardsAvailable) {
                    verifyIfFurtherFetchingIsPossible(paymentMethodTypesStatus) {
                        paymentMethodsErrorFactory.handlePaymentMethodsPartiallyError(
                            paymentMethods,
                            paymentMethodTypesStatus.ccError,
                            paymentMethodProcessStateEvent,
                            textProvider.getCcPaymentMethodsFetchError(regionConfigurationManager.accountCountry)
                        )
                    }
                } else paymentMethodProcessStateEvent.value = PaymentMethodsViewData.Success(paymentMethods)
            }

            is PaymentMethodTypesStatus.Error.AchCcError -> {
                verifyIfFurtherFetchingIsPossible(paymentMethodTypesStatus) {
                    paymentMethodsErrorFactory.handlePaymentMethodsError(
                        paymentMethodTypesStatus.achError,
                        paymentMethodTypesStatus.ccError,
                        paymentMethodProcessStateEvent,
                        textProvider.getCcAndAchPaymentMethodsFetchErrorTitle(),
                        textProvider.getCcAndAchPaymentMethodsFetchErrorMessage()
                    )
                }
            }
        }
    }

    private fun getAchPadErrorMessage(): String {
        // The wording follows the currency of the first selected invoice: "AUD" and "NZD" get the
        // direct debit text, "CAD" gets the PAD text, and any other code gets the ACH text.
        return when (selectedInvoicesListItems.first().currency) {
            "AUD", "NZD" -> textProvider.getDirectDebitPaymentMethodsFetchError()
            "CAD" -> textProvider.getPadPaymentMethodsFetchError()
            else -> textProvider.getAchPaymentMethodsFetchError()
        }
    }

    /**
     * The first error refetches through the model, sends the result back through the bus and
     * records the error type; the bus callback then runs this again. If that later run still
     * reports an error, it finds the record, shows the error through the callback and clears the
     * record, so each failure is retried exactly once.
     */
    private fun verifyIfFurtherFetchingIsPossible(
        errorType: PaymentMethodTypesStatus.Error,
        actionOnNoFurtherAttempts: () -> Unit
    ) {
        viewModelScope.launch {
            // After a failure has already been recorded, no further attempts are made
            recentPaymentMethodError?.let {
                actionOnNoFurtherAttempts()
                recentPaymentMethodError = null
            } ?: run {
                runCatching {
                    // The error type is passed to the model, so the refetch can target the failed
                    // kind of method; a throw is sent back to the bus as an Error state.
                    val repeatAgainValue = paymentModel.getAvailablePaymentMethods(errorType)
                    paymentMethodsBus.sendValue(PaymentMethodState.Success(repeatAgainValue))
                }.onFailure {
                    paymentMethodsBus.sendValue(PaymentMethodState.Error(it))
                }
                recentPaymentMethodError = errorType
            }
        }
    }

    private fun callPaymentSuccessEvent(
        numberOfInvoices: Int,
        invoicesBalance: Double,
        isCreditMemo: Boolean,
        paymentMethodTypeName: String,
        numberOfDays: String
    ) {
        analytics.invoices.paymentSuccess(
            numberOfInvoices,
            invoicesBalance,
            isCreditMemo,
            paymentMethodTypeName,
            numberOfDays
        )
    }

    private fun logPaymentFailedEvent(errorMessage: String) {
        analytics.invoices.paymentFailed(errorMessage)
    }

    fun callPaymentSubmittedClickedEvent() {
        analytics.invoices.paymentSubmitted()
    }

    /**
     * Clears only the payment outcome and its errors, so the user can pay again with the same
     * selection and the same loaded methods.
     */
    fun resetPaymentProcess() {
        paymentProcessState.value = null
        _error.value = null
        paymentOnPayErrorEvent.value = null
    }

    fun loadPaymentLinks(currency: String, debitPaymentMethodType: DebitPaymentMethodType) {
        viewModelScope.launch {
            _paymentTermsLinksEvent.value = getPaymentLinks(currency, debitPaymentMethodType)
        }
    }

    private suspend fun getPaymentLinks(
        currency: String,
        debitPaymentMethodType: DebitPaymentMethodType
    ): PaymentTermsLinks? {
        val selectedItem = selectedPaymentMethod.value
        // A selected card gets the card terms whatever the currency. Otherwise "USD" gets no links
        // at all, and every other currency gets the debit terms, with wording keyed by the debit
        // type's resId.
        if (selectedItem != null && selectedItem.isCreditCard) {
            return PaymentTermsLinks(
                fullText = textProvider.getCreditCardTermsText(),
                termsLinkText1 = textProvider.getCreditCardTermsLinkText(),
                termsLinkText2 = textProvider.getElectronicCommunicationsTermsLinkText(),
                termsLinkUrl1 = regionConfigurationManager.getLegalUrls().creditCardPayment.termsConditions,
                termsLinkUrl2 = regionConfigurationManager.getLegalUrls().creditCardPayment.electronicCommunications
            )
        }
        if (currency == "USD") return null
        return PaymentTermsLinks(
            fullText = textProvider.getAchPadTermsText(debitPaymentMethodType.resId),
            termsLinkText1 = textProvider.getAchTermsLinkText(debitPaymentMethodType.resId),
            termsLinkText2 = textProvider.getElectronicCommunicationsTermsLinkText(),
            termsLinkUrl1 = regionConfigurationManager.getLegalUrls().paymentMethod.termsConditions,
            termsLinkUrl2 = regionConfigurationManager.getLegalUrls().paymentMethod.electronicCommunications
        )
    }

    /**
     * Built again on every read, from the current selected currency, so it throws
     * IllegalStateException when no invoices are selected. The reload callback lets the ACH flow
     * refresh the methods after it creates one.
     */
    val createAchData: CreateAchViewData
        get() {
            val selectedCurrency = selectedCurrency
            return achCreator.getData(
                selectedCurrency
            ) { reloadPaymentMethods() }
        }

    suspend fun launchPaymentMethodsLoading(onInitialized: ((PaymentMethodListItem?) -> Unit)) {
        // Uses the ids of the current invoice selection, so this must run after the selection has
        // been set.
        val invoiceIds = selectedInvoicesListItems.map { it.invoiceId.toInvoiceId() }.toTypedArray()
        loadPaymentMethodForInvoices(onInitialized, *invoiceIds)
    }

    /**
     * The order of steps matters. The ACH snapshot is taken before anything is cleared, the stored
     * bus value is cleared before new values are sent, and the selection is set to null so that
     * the next Success in the bus callback picks a method again.
     */
    private fun reloadPaymentMethods() {
        viewModelScope.launch {
            fillPreviousAch()
            paymentMethodsBus.clearStoredValue()
            // clean events
            paymentMethodProcessStateEvent.value = null
            selectedPaymentMethod.value = null
            runCatching {
                // Each failure path clears the retry record first, so the fresh error gets its own
                // refetch. A status that is not Success is sent as an Error wrapping
                // InvalidDataException.
                paymentModel.getAvailablePaymentMethods()
            }.onFailure {
                resetRecentError()
                paymentMethodsBus.sendValue(PaymentMethodState.Error(it))
            }.onSuccess {
                runCatching {
                    if (it is PaymentMethodTypesStatus.Success) {
                        paymentMethodsBus.sendValue(PaymentMethodState.Success(it))
                    } else {
                        resetRecentError()
                        paymentMethodsBus.sendValue(PaymentMethodState.Error(InvalidDataException("")))
                    }
                }.onFailure {
                    resetRecentError()
                    paymentMethodsBus.sendValue(PaymentMethodState.Error(it))
                }
            }
        }
    }

    private fun resetRecentError() {
        // Also hides the snackbar flag, so a new load starts with no error shown.
        paymentMethodSnackBarError.value = false
        recentPaymentMethodError = null
    }

    private fun fillPreviousAch() {
        previousAch = currentPaymentMethodListItems
            ?.map { it.paymentMethod }
            ?.filterIsInstance<PaymentMethod.AchPaymentMethod>()
    }

    /**
     * Example: an ACH snapshot of [A] and a new list with ACH entries [A, B] selects B, the first
     * one whose ach value is new. With equal or fewer ACH entries, or with no snapshot, the first
     * item of the list is chosen, or null when the list is empty.
     */
    private fun getJustAddedOrFirstOrNull(newList: List<PaymentMethodListItem>): PaymentMethodListItem? {
        previousAch?.also { oldAch ->
            val newAch = newList.filter { it.paymentMethod is PaymentMethod.AchPaymentMethod }
            val justAdded = if (oldAch.size < newAch.size) {
                // first throws when no new ACH entry has an unseen ach value; inside the bus
                // callback that throw ends in the AchCcError path.
                newAch.first {
                    !oldAch.map { it.ach }.contains((it.paymentMethod as PaymentMethod.AchPaymentMethod).ach)
                }
            } else {
                null
            }
            // The snapshot is used once, so later loads that do not come from a reload fall back
            // to the first item.
            previousAch = null
            return justAdded ?: newList.firstOrNull()
        } ?: run {
            return newList.firstOrNull()
        }
    }

    override fun onCleared() {
        // Lets achCreator release what it holds before the ViewModel is torn down.
        achCreator.onDestroy()
        super.onCleared()
    }

    val selectedCurrency: Currency
        get() {
            if (selectedInvoicesListItems.isEmpty()) {
                // Callers must check the selection first; with invoices selected, only the first
                // invoice's currency string is mapped, even when several are selected.
                throw IllegalStateException("Cannot get currency: no invoices selected")
            }

            return CurrencyMapper.mapFromString(selectedInvoicesListItems.first().currency)
        }

    suspend fun loadNoValidPaymentMethodsInfo() {
        val itemSize = selectedInvoicesListItems.size
        val phoneNumber = regionConfigurationManager.getSupportPhoneNumbers().creditOffice

        // Exactly one selected invoice gets the singular message; every other count, zero
        // included, gets the plural one. Both embed the credit office phone number, which is also
        // published next to the message.
        val message = if (itemSize == 1) {
            textProvider.getNoValiPaymentMethodInfo(phoneNumber)
        } else {
            textProvider.getNoValiPaymentMethodMultipleInfo(phoneNumber)
        }

        noValidTextAndPhoneEvent.value = message to phoneNumber
    }
}
