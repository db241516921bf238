/*
 * Drives the rental marketplace screen's embedded WebView. It wires the WebView's callbacks (page
 * start and finish, history updates, errors, JS calls, URL overrides) to methods that sort each
 * URL into a RentMarketplaceStep, track checkout sub-steps and post loading, error and navigation
 * events to the UI. Navigation itself goes through RentMarketplaceSession (load, reload, go back,
 * run JS), which also holds state read here such as recentStep and wasMainPageLoaded. initData
 * must run first: it chooses between the on-demand entry point page, a background sign-in, or
 * signing straight into the marketplace through the model's sign-in Observable. Rx failures,
 * WebView errors and offline checks all end in logAndSetError, which logs the error, stores it in
 * the session and stops the loader.
 */
package com.elterel.unitedrentals.ors

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.base.error.NetworkChecker
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.ors.errors.ORSErrorFactory
import com.elterel.unitedrentals.ors.textproviders.ORSTextProvider
import com.elterel.unitedrentals.ors.viewdata.ORSViewData
import com.elterel.unitedrentals.ors.views.RentMarketplaceStep
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.util.WebViewCookieStore
import com.elterel.unitedrentals.util.extensions.removeNonDigits
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Fills in the DataObservableViewModel contract: loadData subscribes to observeModel and routes
 * results to handleModel or handleError, using the inherited _isLoading and _error LiveData;
 * subscriptions are handed to addDisposable.
 */
class RentMarketplaceViewModel(
    private val model: ORSModel,
    private val errorFactory: ORSErrorFactory,
    private val textProvider: ORSTextProvider,
    private val errorHandler: ErrorHandler,
    private val webViewCookieStore: WebViewCookieStore,
    private val session: RentMarketplaceSession,
    private val localStore: LocalStore,
    private val crashReportService: CrashReportService,
    private val accountChangeBus: AccountChangeBus,
    private val accountsModel: AccountsModel,
    private val analytics: Analytics,
    private val appConfig: AppConfig,
    private val medalliaHelper: MedalliaHelper,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
    private val urlClassifier: OrsMarketplaceUrlClassifier,
    private val userPermissionChecker: UserPermissionChecker,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val networkChecker: NetworkChecker
) : DataObservableViewModel<ORSViewData, ReportableErrorViewData>() {

    /**
     * Same MutableState object as the session's, so the writes to session.isCartEnabledState in
     * checkConfirmationScreen and showEntryPoint show up here.
     */
    val isCartEnabledState: MutableState<Boolean> = session.isCartEnabledState

    /**
     * The three URL prefixes are read once at construction; shouldOverrideUrl keeps any URL
     * starting with one of them inside the WebView.
     */
    private val mobileDomainUrl = model.getMobileDomainUrl()
    private val domainUrl = model.getDomainUrl()
    private val loginUrl = model.getLoginUrl()

    /**
     * checkConfirmationScreen sets this to false on confirmation pages; onSwipeToRefresh does
     * nothing while it is false.
     */
    private val isSwipeToRefreshEnabled: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Set by initData. While non-null it turns the entry point off (shouldShowEntryPoint) and
     * makes observeModel sign in with this path and the flag false; handleModel and
     * loadRentAnother clear it.
     */
    private var rentAnotherUrl: String? = null
    /**
     * Set by openCartFromEntryPoint so observeModel signs into the cart URL;
     * isRentDestinationReached clears it on the first page ending in the cart path.
     */
    private var pendingCartFromEntryPoint = false
    /**
     * Page the user went back from; canUpdateCartItemsCounter uses it to drop cart counts reported
     * while navigating back.
     */
    private var goBackFromPage: RentMarketplaceStep? = null
    /**
     * Resource and code of the last WebView error; checkErrorOnUrlOccurred compares it with the
     * next started URL and then clears it.
     */
    private var errorUrlWithCode: Pair<String, Int?>? = null
    /**
     * Holds the current step for the UI; init seeds it with session.recentStep.
     */
    val stepEvent = MutableLiveData<RentMarketplaceStep>()
    /**
     * Checkout sub-step parsed from the URL by updateCheckoutStep; null outside checkout and quote
     * pages.
     */
    private var currentCheckoutStep: CheckoutStep? = null
    /**
     * Computed anew by each initData call from region, employee, feature and permission checks.
     */
    private var entryPointEnabled = false
    /**
     * Stays false until the first initData, so the first call is never treated as a change of the
     * entry point flag.
     */
    private var entryPointFlagApplied = false
    /**
     * Makes clearEntryDestinationHistoryIfNeeded clear the WebView history once per departure from
     * the entry point; showEntryPoint, handleRentChoice and openCartFromEntryPoint set it back to
     * false.
     */
    private var entryDestinationHistoryCleared = false

    val cameFromEntryPointState: MutableState<Boolean> get() = session.cameFromEntryPointState

    /**
     * If the session asks for a loader (restartAfterProcessCompleted also runs in that case),
     * loading starts at once; the last step is restored before any page event arrives.
     */
    init {
        if (session.shouldShowLoader()) {
            _isLoading.postValue(true)
        }
        stepEvent.value = session.recentStep
    }

    /**
     * These fragments are matched against the URL with its query removed.
     */
    private val mainPageUrl = "/marketplace/equipment"
    private val specificCategoryUrl = "/marketplace/equipment/"
    private val checkoutUrl = "cart/checkout"
    private val quoteCheckoutUrl = "cart/quote"
    private val cartUrl = "cart"
    private val confirmationUrl = "/confirmation"
    private val transactionUrl = "/transaction/"
    private val slashAmountInPDPUrl = 7

    /**
     * Time onErrorRefresh waits while offline before checking the network again.
     */
    private val offlineRefreshFeedbackMs = 1000L

    val isAuthenticatingState: MutableState<Boolean> = mutableStateOf(false)
    val isRefreshingErrorState: MutableState<Boolean> = mutableStateOf(false)
    private var rentChoicePath: String? = null

    private val equipOnDemandPath = "/equipment-on-demand"
    /**
     * Local asset page used as the entry point; isEntryPointUrl matches by prefix, so added query
     * strings still count.
     */
    private val entryPointUrl = "file:///android_asset/ors/EquipmentRentalEntryPoint.html"
    /**
     * Value of the onRentChoice JS call that selects equipOnDemandPath; any other value leads to
     * the marketplace.
     */
    private val onDemandChoice = "on-demand"
    val isShowingLandingPageState: MutableState<Boolean> = mutableStateOf(false)
    val isLeavingEntryPointState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * No replay: an emission made while nothing collects is dropped.
     */
    internal val _isUnauthorized = MutableSharedFlow<Unit>()
    val isUnauthorized: SharedFlow<Unit> get() = _isUnauthorized.asSharedFlow()
    val urRentalPathEvent = SingleLiveEvent<String>()
    /**
     * replay = 1, so a collector that starts after the emit still gets the sign-in URL;
     * finishBackgroundAuth clears the replay cache so a finished sign-in is not replayed.
     */
    internal val _backgroundAuthUrlEvent = MutableSharedFlow<String>(replay = 1)
    val backgroundAuthUrlEvent: SharedFlow<String> get() = _backgroundAuthUrlEvent.asSharedFlow()
    /**
     * replay = 1 and never reset here, so every later collector also receives the last stop
     * signal.
     */
    private val _stopBackgroundAuthEvent = MutableSharedFlow<Unit>(replay = 1)
    val stopBackgroundAuthEvent: SharedFlow<Unit> get() = _stopBackgroundAuthEvent.asSharedFlow()
    private val _makeCall = MutableSharedFlow<String>()
    val makeCall: SharedFlow<String> get() = _makeCall.asSharedFlow()
    internal val _externalLinkClicked = MutableSharedFlow<String?>()
    val externalLinkClicked: SharedFlow<String?> get() = _externalLinkClicked.asSharedFlow()

    val swipeToRefreshLoadingEvent = SingleLiveEvent<Boolean>()
    val showErrorDialog = SingleLiveEvent<Boolean>()
    val errorDialogData = SingleLiveEvent<ErrorData>()

    /**
     * Same state object the session holds; logAndSetError writes the error into it.
     */
    val initialErrorState: MutableState<ReportableErrorViewData?> = session.initialErrorState

    /**
     * Marketplace URL without a path, computed again on each read.
     */
    val mainUrl: String get() = model.getMarketplaceUrl(null)

    fun isSwipeToRefreshEnabled(): MutableState<Boolean> = isSwipeToRefreshEnabled

    fun hideErrorDialog() {
        showErrorDialog.postValue(false)
    }

    /**
     * The offline check comes first, so no sign-in request is made without a network. A Success
     * only posts the URL; the loader keeps running until onPageFinishedLoading stops it once the
     * main page has loaded. An Error, whether emitted or thrown, stops the loader here.
     */
    override fun loadData() {
        if (isOffline()) {
            showOfflineError()
            return
        }
        resetErrorAndStartLoader()
        model.reset()
        addDisposable(
            observeModel()
                .subscribe(
                    {
                        when (it) {
                            is ORSViewData.Success -> handleModel(it)
                            is ORSViewData.Error -> {
                                _isLoading.postValue(false)
                                handleError(it)
                            }
                        }
                    },
                    {
                        _isLoading.postValue(false)
                        handleError(it)
                    }
                )
        )
    }

    /**
     * Picks the sign-in target. A pending cart wins; otherwise rentAnotherUrl with the flag false,
     * or else rentChoicePath with the flag true. E.g. choosing on-demand on the entry point leaves
     * rentAnotherUrl null, so this returns getSignIntoOrsUrl("/equipment-on-demand", true).
     */
    override fun observeModel(): Observable<ORSViewData> {
        if (pendingCartFromEntryPoint) {
            return model.getSignIntoOrsUrl(model.getCartUrl(), true)
        }
        val cameFromEntryPoint = rentAnotherUrl == null
        return model.getSignIntoOrsUrl(rentAnotherUrl ?: rentChoicePath, cameFromEntryPoint)
    }

    /**
     * ErrorHandler calls one of the four lambdas: the first and second post a reportable error
     * (the handler's message or the default text), the fourth a non-reportable one, and the third
     * only emits _isUnauthorized without setting an error. The returned view data is built from
     * the throwable and is separate from what gets posted.
     */
    override fun handleError(error: Throwable): ReportableErrorViewData {
        session.resetProcessCompleted()
        // The move away from the entry point failed, so that transition state ends.
        isLeavingEntryPointState.value = false
        showDebugError(error)
        errorHandler.handle(
            error,
            { message ->
                logAndSetError(
                    ReportableErrorViewData(
                        message = message,
                        isReportable = true
                    ),
                    null
                )
            },
            { _ ->
                logAndSetError(
                    ReportableErrorViewData(
                        message = textProvider.defaultErrorMessage,
                        isReportable = true
                    ),
                    null
                )
            },
            { _ ->
                viewModelScope.launch {
                    // emit suspends, so it runs in viewModelScope.
                    _isUnauthorized.emit(Unit)
                }
            },
            { message ->
                logAndSetError(
                    ReportableErrorViewData(
                        message = message,
                        isReportable = false
                    ),
                    null
                )
            }
        )
        return ReportableErrorViewData(message = error.localizedMessage ?: "")
    }

    /**
     * Only a SESSION_EXPIRED error is not reportable. logAndSetError posts the default message
     * first; the common factory then receives the same _error LiveData and the same custom
     * message.
     */
    fun handleError(error: ORSViewData.Error) {
        val errorViewData = ReportableErrorViewData(
            message = textProvider.defaultErrorMessage,
            isReportable = error.exception.errorType != ErrorType.SESSION_EXPIRED
        )
        showDebugError(error.exception)
        logAndSetError(errorViewData, null)
        (errorFactory as BaseCommonViewDataErrorFactory<ReportableErrorViewData>).handleCommonViewDataError(
            error.exception,
            _error,
            customMessage = textProvider.defaultErrorMessage
        )
    }

    /**
     * Debug dialog shown only when the locally stored flag is on; path and extra data stay blank
     * because the throwable carries the details.
     */
    private fun showDebugError(error: Throwable) {
        if (shouldShowOrsErrorsDialogs()) {
            errorDialogData.postValue(
                ErrorData(
                    code = null,
                    path = "",
                    additionalData = "",
                    error = error
                )
            )
            showErrorDialog.postValue(true)
        }
    }

    fun onPageReceivedError(
        resourcePath: String,
        code: Int?,
        additionalData: String?,
        webViewUrl: String
    ) {
        val isLoading = _isLoading.value
        debugPrintln("onPageReceivedError code: $code path: $resourcePath, webViewUrl: $webViewUrl _isLoading: $isLoading")
        session.resetProcessCompleted()
        if (verifyCloudFlareError(resourcePath)) return
        if (code != null) {
            errorUrlWithCode = Pair(resourcePath, code)
        }
        if ((code != null && (code < 0 || code >= 500)) && (_isLoading.value == true || -2 == code) && resourcePath.trim().isNotEmpty()) {
            onError(resourcePath, code, additionalData)
        } else if (urlContainsResource(webViewUrl, resourcePath)) {
            onError(resourcePath, code, additionalData)
        }
    }

    /**
     * Called from onPageStartedLoading. If the stored error resource is part of the started URL,
     * the error is reported and true tells the caller to skip step detection. The stored value is
     * cleared either way, so only the next page start can match it.
     */
    private fun checkErrorOnUrlOccurred(url: String): Boolean {
        var hasOccurredError = false
        if (errorUrlWithCode != null) {
            if (urlContainsResource(url, errorUrlWithCode!!.first)) {
                onError(errorUrlWithCode!!.first, errorUrlWithCode!!.second, null)
                hasOccurredError = true
            }
        }
        errorUrlWithCode = null
        return hasOccurredError
    }

    /**
     * A blank resource never matches, because contains("") is true for every string.
     */
    private fun urlContainsResource(
        url: String,
        resource: String
    ) = resource.trim().isNotEmpty() && url.contains(resource)

    // WebView connection error codes
    private fun isConnectionError(code: Int?) =
        code != null && (-6 == code || -2 == code || -5 == code)

    /**
     * Both marker paths stop onPageReceivedError by returning true: the first triggers a refresh,
     * the next only stops the loader without posting an error.
     */
    private fun verifyCloudFlareError(path: String): Boolean {
        return if (path == "CLOUDFLARE_FIRST_ERROR") {
            onRefresh()
            true
        } else if (path == "CLOUDFLARE_NEXT_ERROR") {
            _isLoading.postValue(false)
            true
        } else {
            false
        }
    }

    /**
     * Connection codes make the error non-reportable; the debug dialog gets the raw code, path and
     * extra data.
     */
    private fun onError(path: String, code: Int?, additionalData: String?) {
        debugPrintln("onError $path $code $additionalData")
        val errorMessage = textProvider.defaultErrorMessage
        val errorViewData = ReportableErrorViewData(
            message = errorMessage,
            isReportable = !isConnectionError(code)
        )
        if (shouldShowOrsErrorsDialogs()) {
            errorDialogData.postValue(ErrorData(code, path, additionalData))
            showErrorDialog.postValue(true)
        }
        logAndSetError(errorViewData, code, path, additionalData)
    }

    /**
     * Every error path ends here. It stops the loader and the error-refresh state, logs the extra
     * data only when it is not blank, always logs an exception, stores the error in the session,
     * stops WebView loading and posts it.
     */
    private fun logAndSetError(
        reportableError: ReportableErrorViewData,
        code: Int?,
        path: String? = null,
        additionalData: String? = null
    ) {
        _isLoading.postValue(false)
        isRefreshingErrorState.value = false
        debugPrintln("LogError: $code")
        if (!additionalData.isNullOrBlank()) {
            crashReportService.logMessage("WebView error code=$code path=$path\n$additionalData")
        }
        // The exception text is the message, a space and the code, e.g. "Something went wrong
        // null" when no code is given.
        crashReportService.logException(WebViewException(reportableError.message + " " + code))
        session.initialErrorState.value = reportableError
        session.stopLoadingDataOnWebView()
        _error.postValue(reportableError)
    }

    /**
     * Before the main page has ever loaded, a full sign-in runs through loadData; after that only
     * the current page is reloaded.
     */
    fun onRefresh() {
        if (isOffline()) {
            showOfflineError()
            return
        }
        if (!session.wasMainPageLoaded) {
            loadData()
        } else {
            resetErrorAndStartLoader()
            session.reload()
        }
    }

    /**
     * Repeated taps are ignored while a refresh is in progress. When offline it waits
     * offlineRefreshFeedbackMs and checks again; showOfflineError then clears
     * isRefreshingErrorState through logAndSetError. Online, the flag is cleared later by
     * handleModel, onPageFinishedLoading or logAndSetError.
     */
    fun onErrorRefresh() {
        if (isRefreshingErrorState.value) return
        isRefreshingErrorState.value = true
        if (isOffline()) {
            viewModelScope.launch {
                delay(offlineRefreshFeedbackMs)
                if (isOffline()) {
                    showOfflineError()
                } else {
                    onRefresh()
                }
            }
            return
        }
        onRefresh()
    }

    /**
     * Called only from refreshIfAccountInvalid when the session reports an account change.
     */
    private fun internalRefresh() {
        session.resetData(true)
    }

    private fun getBasePartFromUrl(url: String): String {
        return if (url.contains("?")) url.substring(
            0, url.indexOf("?")
        ) else url
    }

    private fun shouldShowOrsErrorsDialogs(): Boolean {
        return localStore.getShowOrsErrorDialogsFlag()
    }

    /**
     * Opens the feedback form with a fixed form identifier.
     */
    fun onReportIssueClicked() {
        medalliaHelper.showMedalliaErrorForm("35736", object : MedalliaCallback {
            override fun onError(message: String) {
                // Form errors are ignored
            }
        })
    }

    /**
     * Returns true when the app handles the URL itself: phone links start a call, and any URL
     * outside the known prefixes, file: or relative paths, including null, is emitted as an
     * external link. Known URLs return false and load in the WebView.
     */
    fun shouldOverrideUrl(url: String?): Boolean {
        return if (url != null && url.startsWith("tel:")) {
            onPhoneClicked(url)
            true
        } else if (url != null && (url.startsWith(mobileDomainUrl) || url.startsWith(domainUrl) || url.startsWith(
                loginUrl
            ) || url.startsWith("file:") || url.startsWith("/"))
        ) {
            false
        } else {
            onExternalLinkClicked(url)
            true
        }
    }

    /**
     * Only digits are sent, e.g. "tel:123-456" emits "123456"; a link with no digits emits
     * nothing.
     */
    private fun onPhoneClicked(phone: String) {
        if (phone.removeNonDigits().trim().isNotEmpty()) {
            viewModelScope.launch {
                _makeCall.emit(
                    phone.removeNonDigits().trim()
                )
            }
        }
    }

    /**
     * A null URL is emitted as null too, so collectors receive nullable values.
     */
    private fun onExternalLinkClicked(url: String?) {
        viewModelScope.launch {
            _externalLinkClicked.emit(url)
        }
    }

    /**
     * Only posts the loading event, and only while swipe refresh is enabled.
     */
    fun onSwipeToRefresh() {
        if (isSwipeToRefreshEnabled.value) {
            swipeToRefreshLoadingEvent.postValue(true)
        }
    }

    /**
     * Answers each AccountChangeData whose consumed is false by publishing
     * AccountChangeData(true); consumed states and other states are ignored.
     */
    fun subscribeToChangeAccount() {
        disposable.add(accountChangeBus.subscribe { state ->
            if (state is AccountChangeState.AccountChangeData && !state.consumed) {
                accountChangeBus.publish(
                    AccountChangeState.AccountChangeData(true)
                )
            }
        })
    }

    /**
     * Ignored while the first main page is still loading; otherwise it returns to the entry point
     * or restarts the marketplace.
     */
    fun resetToMainPage() {
        if (isMainPageOnLoading()) return
        if (entryPointEnabled) {
            showEntryPoint()
        } else {
            resetErrorAndLoadMarketplace()
        }
    }

    private fun isMainPageOnLoading() = !session.wasMainPageLoaded && _isLoading.value == true

    private fun isConfirmationStep(): Boolean =
        session.recentStep == RentMarketplaceStep.CONFIRMATION

    /**
     * Posts the signed-in URL for the WebView. Clearing rentAnotherUrl makes later observeModel
     * calls fall back to rentChoicePath.
     */
    fun handleModel(data: ORSViewData.Success) {
        isRefreshingErrorState.value = false
        urRentalPathEvent.postValue(data.url)
        rentAnotherUrl = null
    }


    /**
     * Confirmation handling with data refresh runs first, then the checkout sub-step is updated
     * from the same URL.
     */
    fun onUpdateVisitedHistory(url: String) {
        checkConfirmationScreen(url, shouldRefreshData = true)
        updateCheckoutStep(url)
    }

    private fun isConfirmation(url: String): Boolean {
        val urlBase = getBasePartFromUrl(url)

        return urlBase.contains(confirmationUrl) || urlBase.contains(transactionUrl)
    }

    /**
     * The refresh runs only on entering confirmation (recentStep not yet CONFIRMATION), so
     * repeated history updates on that page do not log the reservation or download data again.
     * initData passes false, so reopening on a confirmation page refreshes nothing.
     */
    private fun checkConfirmationScreen(url: String, shouldRefreshData: Boolean = false) {
        if (isConfirmation(url)) {
            if (session.recentStep != RentMarketplaceStep.CONFIRMATION) {
                refreshOnConfirmationScreen(shouldRefreshData)
            }
            session.isCartEnabledState.value = false
            stepEvent.postValue(RentMarketplaceStep.CONFIRMATION)
            session.recentStep = RentMarketplaceStep.CONFIRMATION
            isSwipeToRefreshEnabled.value = false
        } else {
            isSwipeToRefreshEnabled.value = true
        }
    }

    private fun updateCheckoutStep(url: String) {
        val urlBase = getBasePartFromUrl(url)

        if (urlBase.contains(checkoutUrl) || urlBase.contains(quoteCheckoutUrl)) {
            currentCheckoutStep = when {
                urlBase.contains(CheckoutStep.Jobsite.name.lowercase()) -> CheckoutStep.Jobsite
                urlBase.contains(CheckoutStep.Details.name.lowercase()) -> CheckoutStep.Details
                urlBase.contains(CheckoutStep.Billing.name.lowercase()) -> CheckoutStep.Billing
                urlBase.contains(CheckoutStep.Review.name.lowercase()) -> CheckoutStep.Review
                else -> null
            }
        } else {
            currentCheckoutStep = null
        }
    }

    /**
     * Jobsite is the first sub-step, so it has no previous one and onGoBackWebView leaves checkout
     * through session.goBack.
     */
    private fun getCheckoutStepBack(): CheckoutStep? =
        when (currentCheckoutStep) {
            CheckoutStep.Jobsite -> null
            CheckoutStep.Details -> CheckoutStep.Jobsite
            CheckoutStep.Billing -> CheckoutStep.Details
            CheckoutStep.Review -> CheckoutStep.Billing
            else -> null
        }

    /**
     * Logs the reservation, then refreshes equipment, payment methods, invoices and EAM data.
     * Without a linked account it marks the user as an app customer and force-refreshes the
     * profile, logging a new account when that ends; with one it publishes an account change
     * carrying the same download options.
     */
    private fun refreshOnConfirmationScreen(shouldRefreshData: Boolean) {
        if (shouldRefreshData) {
            logReservationCreatedEvent()
            val downloadOptions = MainDownloadArgs.Builder()
                .withEquipment()
                .withPaymentMethods()
                .withInvoices()
                .withEamData()
                .withForceRefresh()
                .build()

            if (!accountsModel.hasLinkedAccount()) {
                logAnalyticsEvent()
                accountsModel.profileForceRefresh(
                    downloadOptions, false,
                    { onProfileFetched() },
                    { handleError(it) }
                )
            } else {
                accountChangeBus.publish(
                    AccountChangeState.AccountChangeData(
                        true,
                        downloadOptions
                    )
                )
            }
        }
    }

    private fun logAnalyticsEvent() {
        analytics.userProperty.setIsAppCustomer(true)
        analytics.ors.isAppCustomer(true)
    }

    internal fun onProfileFetched() {
        analytics.ors.newAccountCreated()
    }

    /**
     * Clicks the step button at index 1 for Details, 2 for Billing and 0 otherwise. If the click
     * throws, e.g. no button at that index, the script's value is "1" and the WebView goes back
     * natively instead.
     */
    fun goBackOnCheckout(nextStep: CheckoutStep) {
        val position = when (nextStep) {
            CheckoutStep.Details -> 1
            CheckoutStep.Billing -> 2
            else -> 0
        }
        session.evaluateJavascript("try { document.querySelectorAll('.step__button')[$position].click(); } catch { 1 }") {
            if (it == "1") {
                debugPrintln("error when back")
                session.goBack()
            }
        }
    }

    /**
     * In checkout or quote, it steps back one sub-step inside the page when possible, otherwise
     * clears the cache and goes back. On the cart page it clears the cache first; on other pages
     * it records goBackFromPage so cart counts reported during the return are filtered.
     */
    fun onGoBackWebView() {
        displayLoaderAndResetErrorIfExists()
        if (stepEvent.value == RentMarketplaceStep.CHECKOUT || stepEvent.value == RentMarketplaceStep.QUOTE) {
            val stepBack = getCheckoutStepBack()

            if (stepBack != null) {
                goBackOnCheckout(stepBack)
            } else {
                currentCheckoutStep = null
                session.clearCache()
                session.goBack()
            }
        } else {
            if (stepEvent.value == RentMarketplaceStep.CART) {
                session.clearCache()
            } else {
                goBackFromPage = stepEvent.value
            }
            session.goBack()
        }
    }

    private fun displayLoaderAndResetErrorIfExists() {
        if (session.initialErrorState.value != null) {
            resetErrorAndStartLoader()
        }
    }

    fun onPageStartedLoading(url: String) {
        debugPrintln("onPageStartedLoading $url")
        isShowingLandingPageState.value = isEntryPointUrl(url)
        if (isShowingLandingPageState.value) {
            session.recentStep = RentMarketplaceStep.LOGIN
            stepEvent.postValue(RentMarketplaceStep.LOGIN)
            swipeToRefreshLoadingEvent.postValue(false)
            return
        } else if (checkErrorOnUrlOccurred(url)) {
            return
        }
        val urlBase = getBasePartFromUrl(url)
        val slashesCountInUrl = urlBase.count { it == '/' }

        val auHireStep = urlClassifier.detectAuHireStep(url)
        val step = auHireStep ?: when {
            slashesCountInUrl == slashAmountInPDPUrl -> RentMarketplaceStep.PDP

            urlBase.contains(specificCategoryUrl) -> RentMarketplaceStep.PLP

            urlBase.contains(checkoutUrl) -> RentMarketplaceStep.CHECKOUT

            urlBase.contains(quoteCheckoutUrl) -> RentMarketplaceStep.QUOTE

            urlBase.trimEnd().endsWith(cartUrl) -> RentMarketplaceStep.CART

            else -> RentMarketplaceStep.LOGIN
        }
        session.recentStep = step
        stepEvent.postValue(step)
        swipeToRefreshLoadingEvent.postValue(false)
    }

    /**
     * The entry point page stops the loader and skips the destination check. Elsewhere the loader
     * stops only once the session reports the main page loaded, so it stays visible through
     * sign-in redirects.
     */
    fun onPageFinishedLoading(url: String) {
        isRefreshingErrorState.value = false
        val isEntryPointPage = isEntryPointUrl(url)
        if (isEntryPointPage) {
            session.resetProcessCompleted()
            _isLoading.postValue(false)
            return
        }
        session.resetProcessCompleted()
        val basePart = getBasePartFromUrl(url)
        if (isRentDestinationReached(basePart, url)) {
            session.onRentPageFinished()
            clearEntryDestinationHistoryIfNeeded()
            isLeavingEntryPointState.value = false
        }
        if (session.wasMainPageLoaded) {
            _isLoading.postValue(false)
        }
        // Cart cookies are checked after every finished non-entry page.
        webViewCookieStore.verifyCartItemsCookieExist(url)
    }

    /**
     * True once the WebView reached a rent destination: the marketplace, equipment on demand,
     * an AU marketplace page, or the cart requested from the entry point.
     */
    private fun isRentDestinationReached(basePart: String, url: String): Boolean {
        if (basePart.contains(mainPageUrl) || basePart.contains(equipOnDemandPath) || urlClassifier.isAuMarketplacePage(url)) return true
        // The pending cart flag is used once; later visits to the cart page rely on the first
        // check alone.
        if (pendingCartFromEntryPoint && basePart.trimEnd().endsWith(cartUrl)) {
            pendingCartFromEntryPoint = false
            return true
        }
        return false
    }

    /**
     * Clears the WebView history once after the user leaves the entry point, and only in that
     * flow.
     */
    private fun clearEntryDestinationHistoryIfNeeded() {
        if (cameFromEntryPointState.value && !entryDestinationHistoryCleared) {
            entryDestinationHistoryCleared = true
            session.clearWebViewHistory()
        }
    }

    /**
     * Suspends because the entry point check queries accounts and permissions. It returns early
     * when the rent action is hidden, leaving the WebView without callbacks. E.g. the first call
     * never counts as a flag change; a later call where the flag went from true to false does.
     */
    suspend fun initData(
        webView: RentMarketplaceWebView,
        rentAnotherUrl: String?
    ) {
        if (!featureAvailabilityChecker.isRentActionVisible()) return
        this.rentAnotherUrl = rentAnotherUrl
        val previousEntryPointEnabled = entryPointEnabled
        entryPointEnabled = isOnDemandEntryPointEnabled()
        val entryPointFlagChanged = entryPointFlagApplied &&
            previousEntryPointEnabled != entryPointEnabled
        entryPointFlagApplied = true
        webViewCookieStore.init()
        if (appConfig.isDebug || appConfig.isInEnvironmentChangeMode) {
            // Enable web content debugging
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Binds the WebView's callbacks to this view model; the error callback also receives the
        // WebView's current URL for resource matching.
        webView.apply {
            setOnUpdateVisitedHistory(this@RentMarketplaceViewModel::onUpdateVisitedHistory)
            setOnPageStartedLoading(this@RentMarketplaceViewModel::onPageStartedLoading)
            setOnPageFinishedLoading(this@RentMarketplaceViewModel::onPageFinishedLoading)
            setOnPageReceivedError { path, code, additionalData ->
                this@RentMarketplaceViewModel.onPageReceivedError(path.orEmpty(), code, additionalData, this.url.orEmpty())
            }
            setOnJsCalled(this@RentMarketplaceViewModel::onJsCalled)
            setOverrideUrlFunc { this@RentMarketplaceViewModel.shouldOverrideUrl(it) }
            setSsoLink(model.getSSOLink())
        }

        // The session gets the WebView before any load below uses it.
        session.setWebView(webView)
        session.subscribeToChangeAccount()

        // A restart after a completed process takes priority, then a changed entry point flag,
        // then the normal load decision.
        val shouldShowLoaderImmediately = session.shouldShowLoader()
        if (shouldShowLoaderImmediately) {
            restartAfterProcessCompleted()
        } else if (entryPointFlagChanged) {
            reloadFlowOnEntryPointFlagChange()
        } else {
            loadRentMarketplace(webView)
        }
        // After a restart the confirmation check is skipped, since the page is being reloaded.
        if (!shouldShowLoaderImmediately) {
            checkConfirmationScreen(webView.url.orEmpty(), shouldRefreshData = false)
        }
        webViewCookieStore.verifyCartItemsCookieExist(webView.url.orEmpty())
    }

    /**
     * Clears the session's completed flag, then shows the entry point (signing in in the
     * background if needed) or restarts the marketplace.
     */
    private fun restartAfterProcessCompleted() {
        session.resetProcessCompleted()
        if (shouldShowEntryPoint()) {
            if (session.isWebSessionAuthenticated()) {
                showEntryPoint(reload = true)
            } else {
                authenticateAndShowEntryPoint()
            }
        } else {
            resetErrorAndLoadMarketplace()
        }
    }

    /**
     * Checks run in order and the first match wins. With the entry point on: unauthenticated goes
     * to background sign-in, an entry point URL is shown without reloading, a blank WebView loads
     * the entry point, and a main page never loaded goes to sign-in again. Without it: the first
     * visit checks the account and signs in; later a blank WebView loads the main page, a pending
     * rentAnotherUrl is loaded, and otherwise the page is left as it is.
     */
    private fun loadRentMarketplace(webView: RentMarketplaceWebView) {
        if (shouldShowEntryPoint() && !session.isWebSessionAuthenticated()) {
            authenticateAndShowEntryPoint()
            return
        }
        if (shouldShowEntryPoint() && isEntryPointUrl(webView.url.orEmpty())) {
            // Already on the entry point: show it without reloading.
            showEntryPoint(reload = false)
            return
        }
        if (shouldShowEntryPoint() && webView.isUrlEmptyOrBlankPage()) {
            // Blank WebView: load the entry point.
            showEntryPoint(reload = true)
            return
        }
        if (!session.wasMainPageLoaded && shouldShowEntryPoint()) {
            authenticateAndShowEntryPoint()
            return
        }
        if (!session.wasMainPageLoaded) {
            refreshIfAccountInvalid()
            loadData()
        } else {
            when {
                webView.isUrlEmptyOrBlankPage() -> loadMainPage()
                rentAnotherUrl != null -> loadRentAnother()
                else -> Unit
            }
        }
    }

    /**
     * A specific rentAnotherUrl always bypasses the entry point, even when the feature is on.
     */
    private fun shouldShowEntryPoint(): Boolean = entryPointEnabled && rentAnotherUrl == null

    /**
     * Reloads the rent destination after the on-demand entry point flag changed, unless a
     * purchase flow is in progress.
     */
    private fun reloadFlowOnEntryPointFlagChange() {
        // Nothing is reloaded during cart, checkout, quote or confirmation, so that page is not
        // replaced.
        if (isMidPurchaseFlow()) return
        if (shouldShowEntryPoint()) {
            if (!session.isWebSessionAuthenticated()) {
                authenticateAndShowEntryPoint()
            } else {
                showEntryPoint()
            }
        } else {
            isShowingLandingPageState.value = false
            resetErrorAndLoadMarketplace()
        }
    }

    /**
     * True while a checkout step is tracked or the recent step is cart, checkout, quote or
     * confirmation.
     */
    private fun isMidPurchaseFlow(): Boolean {
        if (currentCheckoutStep != null) return true
        return when (session.recentStep) {
            RentMarketplaceStep.CART,
            RentMarketplaceStep.CHECKOUT,
            RentMarketplaceStep.QUOTE,
            RentMarketplaceStep.CONFIRMATION -> true
            else -> false
        }
    }

    /**
     * The first failing check returns false: Australia, employee users, the feature being off,
     * then the permission result decides.
     */
    private suspend fun isOnDemandEntryPointEnabled(): Boolean {
        if (regionConfigurationManager.getCurrentCountryCode() == Country.Australia.countryCode) {
            return false
        }
        if (accountsModel.isUserUrEmployee()) {
            return false
        }
        if (!featureAvailabilityChecker.isEquipmentOnDemandAvailable()) {
            return false
        }
        return userPermissionChecker.getEquipOnDemandPermissionResult()
    }

    /**
     * Shows the entry point and signs into ORS in the background; the sign-in URL is emitted on
     * [backgroundAuthUrlEvent].
     */
    private fun authenticateAndShowEntryPoint() {
        // The entry point appears at once while the sign-in URL is fetched. A non-empty Success
        // URL goes out on the replaying flow for a background loader; a missing URL, an Error
        // value or a thrown error all end authentication as failed.
        session.clearWebSessionAuthenticated()
        isAuthenticatingState.value = true
        showEntryPoint()
        model.reset()
        addDisposable(
            model.getSignIntoOrsUrl(null, true)
                .subscribe(
                    {
                        val ssoUrl = (it as? ORSViewData.Success)?.url
                        if (!ssoUrl.isNullOrEmpty()) {
                            viewModelScope.launch {
                                _backgroundAuthUrlEvent.emit(ssoUrl)
                            }
                        } else {
                            finishBackgroundAuth(authenticated = false)
                        }
                    },
                    { finishBackgroundAuth(authenticated = false) }
                )
        )
    }

    /**
     * Ignored unless a background sign-in is running; intermediate redirect pages do nothing until
     * a marketplace page is reached.
     */
    fun onBackgroundAuthPageFinished(url: String) {
        if (!isAuthenticatingState.value) return
        if (isMarketplaceReached(url)) {
            finishBackgroundAuth(authenticated = true)
        }
    }

    fun onBackgroundAuthFailed() {
        if (!isAuthenticatingState.value) return
        finishBackgroundAuth(authenticated = false)
    }

    /**
     * Always clears the authenticating state, the URL replay cache and emits the stop signal; the
     * session is marked authenticated only on success.
     */
    private fun finishBackgroundAuth(authenticated: Boolean) {
        isAuthenticatingState.value = false
        if (authenticated) {
            session.markWebSessionAuthenticated()
        }
        _backgroundAuthUrlEvent.resetReplayCache()
        viewModelScope.launch { _stopBackgroundAuthEvent.emit(Unit) }
    }

    private fun isMarketplaceReached(url: String): Boolean =
        getBasePartFromUrl(url).contains(mainPageUrl) || urlClassifier.isAuMarketplacePage(url)

    /**
     * Shows the entry point; its page is loaded only when [reload] is true.
     */
    fun showEntryPoint(reload: Boolean = true) {
        // Resets every piece of entry point transition state so a later rent choice or cart tap
        // starts clean.
        rentChoicePath = null
        cameFromEntryPointState.value = false
        entryDestinationHistoryCleared = false
        pendingCartFromEntryPoint = false
        isLeavingEntryPointState.value = false
        isShowingLandingPageState.value = true
        session.resetError()
        session.isCartEnabledState.value = false
        session.recentStep = RentMarketplaceStep.LOGIN
        stepEvent.postValue(RentMarketplaceStep.LOGIN)
        _error.postValue(null)
        _isLoading.postValue(false)
        if (reload) {
            session.loadEntryPoint(entryPointUrl)
        }
    }

    fun shouldReturnToEntryPointOnBack(): Boolean = cameFromEntryPointState.value

    private fun isEntryPointUrl(url: String): Boolean = url.startsWith(entryPointUrl)

    /**
     * Consumes rentAnotherUrl so the same path is not loaded again by the next initData.
     */
    private fun loadRentAnother() {
        resetErrorAndStartLoader()
        val refreshURL = model.getMarketplaceUrl(rentAnotherUrl)
        urRentalPathEvent.postValue(refreshURL)
        rentAnotherUrl = null
    }

    private fun refreshIfAccountInvalid() {
        if (session.hasAccountChanged()) {
            internalRefresh()
        }
    }

    private fun loadMainPage() {
        resetErrorAndStartLoader()
        val refreshURL = model.getMarketplaceUrl(null)
        urRentalPathEvent.postValue(refreshURL)
    }

    /**
     * Posts the loading state and then resets the WebView to the marketplace start URL.
     */
    private fun resetErrorAndLoadMarketplace() {
        resetErrorAndStartLoader()
        loadMarketplaceOnRentTabClicked()
    }

    private fun resetErrorAndStartLoader() {
        session.resetError()
        _isLoading.postValue(true)
        _error.postValue(null)
    }

    private fun loadMarketplaceOnRentTabClicked() {
        session.resetWebViewToBeginning(model.getMarketplaceUrl(null))
    }

    /**
     * On the landing page the cart needs a sign-in through the entry point flow; elsewhere the
     * cart URL is posted directly.
     */
    fun onShoppingCartClicked() {
        if (isShowingLandingPageState.value) {
            openCartFromEntryPoint()
        } else {
            displayLoaderAndResetErrorIfExists()
            urRentalPathEvent.postValue(model.getCartUrl())
        }
    }

    /**
     * Opens the cart from the entry point: leaves the landing page and signs into ORS with the
     * cart URL.
     */
    private fun openCartFromEntryPoint() {
        // pendingCartFromEntryPoint must be set before loadData, because observeModel reads it to
        // choose the cart URL.
        isShowingLandingPageState.value = false
        isLeavingEntryPointState.value = true
        pendingCartFromEntryPoint = true
        rentChoicePath = null
        cameFromEntryPointState.value = true
        entryDestinationHistoryCleared = false
        loadData()
    }

    /**
     * Unknown codes are ignored.
     */
    fun onJsCalled(code: String, value: String) {
        when (code) {
            "onCartUpdated" -> handleCartUpdate(value)
            "onRentChoice" -> handleRentChoice(value)
        }
    }

    /**
     * Values that are not integers are dropped. Add-to-cart is logged only when the count rises on
     * PLP, PDP or CART, e.g. 2 to 3 on PDP logs, 3 to 2 does not; the stored count is updated
     * whenever the counter filter allows.
     */
    private fun handleCartUpdate(value: String) {
        try {
            val itemCount = value.toInt()
            if (canUpdateCartItemsCounter(itemCount)) {
                if ((stepEvent.value == RentMarketplaceStep.PLP ||
                        stepEvent.value == RentMarketplaceStep.PDP ||
                        stepEvent.value == RentMarketplaceStep.CART) &&
                    OrsCartItems.cartItemsCount.intValue < itemCount
                ) {
                    logAddToCartEvent()
                }
                OrsCartItems.updateCartItemsCount(itemCount)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Only the first choice on the landing page counts, because the landing state is cleared here.
     * With an authenticated web session the destination loads directly; otherwise loadData signs
     * in using rentChoicePath.
     */
    private fun handleRentChoice(value: String) {
        if (!isShowingLandingPageState.value) {
            debugPrintln("Ignoring rent choice – not on landing page")
            return
        }
        isShowingLandingPageState.value = false
        isLeavingEntryPointState.value = true
        rentChoicePath = if (value == onDemandChoice) equipOnDemandPath else null
        cameFromEntryPointState.value = true
        entryDestinationHistoryCleared = false
        if (session.isWebSessionAuthenticated()) {
            loadAuthenticatedDestination(destinationPath = rentChoicePath)
        } else {
            loadData()
        }
    }

    /**
     * Loads the chosen destination on the already-authenticated web session: the on-demand
     * path, or null for the marketplace.
     */
    private fun loadAuthenticatedDestination(destinationPath: String?) {
        // Posts the authenticated destination URL for the WebView; a null path gives the
        // marketplace.
        if (isOffline()) {
            showOfflineError()
            return
        }
        resetErrorAndStartLoader()
        val authenticatedUrl = model.getAuthenticatedUrl(destinationPath, true)
        urRentalPathEvent.postValue(authenticatedUrl)
    }

    private fun isOffline(): Boolean = !networkChecker.isNetworkAvailable()

    /**
     * Uses -6, which isConnectionError treats as a connection code; the view data is explicitly
     * non-reportable.
     */
    private fun showOfflineError() {
        session.resetProcessCompleted()
        isLeavingEntryPointState.value = false
        logAndSetError(
            ReportableErrorViewData(
                message = textProvider.defaultErrorMessage,
                isReportable = false
            ),
            -6
        )
    }

    /**
     * While goBackFromPage is set: a lower count is ignored; a count reported on that same page or
     * on the cart clears the marker and is ignored; any other count is accepted. E.g.
     * goBackFromPage = PDP and stored count 3: 2 is ignored, 3 on PDP clears the marker, 4 on PLP
     * is accepted.
     */
    private fun canUpdateCartItemsCounter(itemCount: Int): Boolean {
        return if (goBackFromPage != null) {
            if (OrsCartItems.cartItemsCount.intValue > itemCount) {
                return false
            } else if (goBackFromPage == stepEvent.value || stepEvent.value == RentMarketplaceStep.CART) {
                goBackFromPage = null
                false
            } else true
        } else {
            true
        }
    }

    private fun logAddToCartEvent() {
        analytics.ors.addedToCart()
    }

    private fun logReservationCreatedEvent() {
        analytics.ors.reservationCreated()
    }

    /**
     * The navigation flow has no replay, so only collectors active at emit time navigate to the
     * dashboard.
     */
    fun onProcessCompleted() {
        session.setProcessCompleted()
        viewModelScope.launch {
            _navigateToDashboard.emit(Unit)
        }
    }

    private val _navigateToDashboard: MutableSharedFlow<Unit> = MutableSharedFlow<Unit>()
    val navigateToDashboard: SharedFlow<Unit> get() = _navigateToDashboard.asSharedFlow()

    fun checkIfShouldEnableSwipeRefresh(callback: (Boolean) -> Unit) {
        session.checkIfShouldEnableSwipeRefresh(callback)
    }
}
