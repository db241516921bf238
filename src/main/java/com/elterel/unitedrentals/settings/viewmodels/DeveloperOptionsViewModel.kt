/*
 * Backs a developer-options settings screen by collecting diagnostic values and exposing toggles
 * and actions that write to local storage, token storage, perf preferences and static style state.
 * The init block starts four loads that finish asynchronously and publish into SingleLiveEvent
 * holders or a Compose state list. Because of that, getDeveloperOptionsData can be called at once:
 * it hands the screen those holders rather than finished values. One-shot UI actions such as copy,
 * share and launching are emitted on shared flows that the screen collects. Rx subscriptions share
 * one CompositeDisposable that is disposed in onCleared, while coroutine work runs in
 * viewModelScope.
 */
package com.elterel.unitedrentals.settings.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.usecases.messages.MessageInteractor
import com.elterel.unitedrentals.customviews.compose.FontAndStyleStaticValues
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.data.token.JwtDecoder
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.maintenance.MaintenanceRunnable
import com.elterel.unitedrentals.perf.PerfPreferences
import com.elterel.unitedrentals.perf.UrPerf
import com.elterel.unitedrentals.settings.ExceptionMessageListItem
import com.elterel.unitedrentals.settings.helpers.PairFormatter
import com.elterel.unitedrentals.settings.textprovider.ContextTextResourceProvider
import com.elterel.unitedrentals.settings.viewdata.ContextMenuData
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsLinkElement
import com.elterel.unitedrentals.settings.viewdata.SettingsTabViewData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.service.DevelopmentService
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.data.network.MobileDalTokenStorage
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigKeys
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.FirebaseInstallationWrapper
import com.elterel.unitedrentals.util.analytics.AirshipHelper
import com.elterel.unitedrentals.util.config.ConfigService
import com.elterel.unitedrentals.util.toStringFormatted
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class DeveloperOptionsViewModel(
    private val analytics: Analytics,
    private val appEnvironment: AppEnvironment,
    private val messageInteractor: MessageInteractor,
    private val crashReportService: CrashReportService,
    private val schedulersProvider: SchedulersProvider,
    private val localStore: LocalStore,
    private val configService: ConfigService,
    private val textResourceProvider: ContextTextResourceProvider,
    private val maintenanceRunnable: MaintenanceRunnable,
    private val firebaseInstallation: FirebaseInstallationWrapper,
    private val airshipHelper: AirshipHelper,
    private val appConfig: AppConfig,
    private val mobileDalTokenStorage: MobileDalTokenStorage,
    private val appCheckTokenProvider: AppCheckTokenProvider,
    private val jwtDecoder: JwtDecoder,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val dateFormatter: AppDateFormatter,
    private val developmentService: DevelopmentService
) : ViewModel() {

    /**
     * Each of these flows is created with default arguments, so there is no replay and no buffer.
     * An emission made while the screen is not collecting is dropped. Emit suspends until every
     * current collector has received the value, which is why the senders wrap it in
     * viewModelScope.launch.
     */
    private val _onContextMenuCopy = MutableSharedFlow<String>()
    val onContextMenuCopy = _onContextMenuCopy.asSharedFlow()
    private val _onContextMenuShare = MutableSharedFlow<String>()
    val onContextMenuShare = _onContextMenuShare.asSharedFlow()
    private val _onLaunchChucker = MutableSharedFlow<Unit>()
    val onLaunchChucker = _onLaunchChucker.asSharedFlow()

    /**
     * These holders are passed into the view data object as they are. They are written with value
     * on the main thread in loadAppCheckToken and getDeveloperOptionsData, and with postValue from
     * Rx and listener callbacks.
     */
    private val exceptionErrorEvent = SingleLiveEvent<ReportableErrorViewData>()
    private val firebaseInstanceIdEvent = SingleLiveEvent<String>()
    private val firebaseSecretIdEvent = SingleLiveEvent<String>()
    private val remoteConfigDataEvent = SingleLiveEvent<String>()
    private val appCheckTokenEvent = SingleLiveEvent<String>()
    private val appCheckTokenDecodedEvent = SingleLiveEvent<String>()

    private val _shareExceptions = MutableSharedFlow<String>()
    val shareExceptions = _shareExceptions.asSharedFlow()

    /**
     * This is a Compose snapshot list passed by reference into the view data, so clear and addAll
     * here update the shown exception list in place. Only main-thread code mutates it.
     */
    private val exceptionsList = mutableStateListOf<ExceptionMessageListItem>()

    /**
     * This is a plain Boolean read once at construction. getDeveloperOptionsData copies its
     * current value, so a later toggle reaches the screen only when the view data is rebuilt.
     */
    private var isCrashlyticsTurnedOn = messageInteractor.isCrashReportEnabled()
    /**
     * This is seeded from the static fontAndStyleVisibility value. handleFontAndStyleClicked
     * changes only this local state, while updateFontAndStyleVisibility writes the static one, so
     * the two can differ.
     */
    private var isFontAndStyleTurnedOn = mutableStateOf(
        FontAndStyleStaticValues.fontAndStyleVisibility.value
    )
    /**
     * These states are seeded from storage at construction and then kept in step by their setters,
     * which write both the state and the stored value.
     */
    private val isBriroToEnabled: MutableState<Boolean> = mutableStateOf(localStore.briroToEnabledFlag)
    private val digitalKeysMockDeviceCount = mutableStateOf(localStore.getDigitalKeysMockDeviceCount())
    private val isPerfInstrumentationEnabled = mutableStateOf(PerfPreferences.isEnabled.value)

    /**
     * The Compose state is set first so the switch redraws immediately, then the flag is persisted
     * in localStore.
     */
    fun setBriroToEnabled(enabled: Boolean) {
        isBriroToEnabled.value = enabled
        localStore.briroToEnabledFlag = enabled
    }

    /**
     * Mirrors the toggle into PerfPreferences so instrumentation outside this screen sees the new
     * setting.
     */
    private fun setPerfInstrumentationEnabled(enabled: Boolean) {
        isPerfInstrumentationEnabled.value = enabled
        PerfPreferences.setEnabled(enabled)
    }

    /**
     * Forces a GC on the main thread, logging the heap before it and again after a short delay.
     */
    private fun forceGcAndSnapshotHeap() {
        // If the view model is cleared during the delay, the coroutine is cancelled and the second
        // heap log never runs. Both gc calls only request a collection.
        viewModelScope.launch {
            UrPerf.logHeap("manual.beforeGc")
            System.gc()
            Runtime.getRuntime().gc()
            delay(GC_SETTLE_DELAY_MS)
            UrPerf.logHeap("manual.afterGc")
        }
    }

    private companion object {
        /**
         * The pause in milliseconds between requesting GC and logging the heap again.
         */
        const val GC_SETTLE_DELAY_MS = 500L
    }
    private val disposable = CompositeDisposable()

    /**
     * Property initializers and init blocks run in source order, so this block must stay below
     * disposable. setFormattedRemoteConfigData and loadExceptionMessages add to disposable, and it
     * would still be null if this block came earlier.
     */
    init {
        loadFirebaseInstanceId()
        setFormattedRemoteConfigData()
        loadExceptionMessages()
        loadAppCheckToken()
    }

    /**
     * Builds a fresh view data object on every call. The live holders and MutableState fields keep
     * updating the screen, but plain values such as the crash-report flag, the ORS and
     * remote-config flags, the mock flag and the push-channel details are captured as they are at
     * call time.
     */
    fun getDeveloperOptionsData(
        onLinkClicked: (option: SettingsLinkElement) -> Unit
    ): SettingsTabViewData {
        // When LogCatReader.token is non-null, it overwrites whatever status text
        // loadAppCheckToken put in firebaseSecretIdEvent. Setting value directly means this call
        // must happen on the main thread.
        if (LogCatReader.token != null) {
            firebaseSecretIdEvent.value = LogCatReader.token
        }
        // The link callbacks only forward a SettingsLinkElement to the caller's onLinkClicked. The
        // device token becomes an empty string when none is available, and onBack always returns
        // true.
        return DeveloperOptionsViewData(
            onAnalyticsDemoClicked = {
                handleAnalyticsDemoClicked()
            },
            onSmartBriefingClicked = {
                onLinkClicked(SettingsLinkElement.SMART_BRIEFING)
            },
            onBranchesClicked = {
                onLinkClicked(SettingsLinkElement.BRANCH_VIEW)
            },
            onEmployeeAccountSelectorClicked = {
                onLinkClicked(SettingsLinkElement.EMPLOYEE_ACCOUNT_SELECTOR)
            },
            onChuckerClicked = this::launchChucker,
            deviceToken = getCurrentDeviceToken().orEmpty(),
            firebaseInstanceId = firebaseInstanceIdEvent,
            appCheckToken = appCheckTokenEvent,
            appCheckTokenDecoded = appCheckTokenDecodedEvent,
            isCrashlyticsOn = isCrashlyticsTurnedOn,
            onChangeCrashlyticsState = {
                handleCrashlyticsClicked(it)
            },
            deleteAccessToken = {
                handleDeleteTokenClicked()
            },
            deleteRefreshToken = {
                handleDeleteRefreshTokenClicked()
            },
            deleteDalMobileToken = {
                handleDeleteDalMobileTokenClicked()
            },
            setDalMobileTokenExpired = {
                handleSetExpiredDalMobileTokenClicked()
            },
            setAccessTokenExpired = {
                handleSetExpiredAccessTokenClicked()
            },
            remoteConfigData = remoteConfigDataEvent,
            onSendMaintenanceEvent = {
                sendMaintenanceEvent(it)
            },
            orsErrorsTurnedOn = localStore.getShowOrsErrorDialogsFlag(),
            onOrsErrorsChanged = {
                handleOrsErrorsDialogsShowingOptionChanged(it)
            },
            notifyOnRemoteConfigUpdateTurnedOn = localStore.getNotifyOnRemoteConfigUpdateFlag(),
            onNotifyOnRemoteConfigUpdateChanged = {
                handleNotifyOnRemoteConfigUpdateChanged(it)
            },
            digitalKeysMockTurnedOn = localStore.isDigitalKeysMockEnabled,
            onDigitalKeysMockChanged = {
                handleDigitalKeysMockChanged(it)
            },
            digitalKeysMockDeviceCount = digitalKeysMockDeviceCount,
            onDigitalKeysMockDeviceCountChanged = {
                handleDigitalKeysMockDeviceCountChanged(it)
            },
            isFontAndStyleTurnedOn = isFontAndStyleTurnedOn,
            onFontAndStyleCheckerChanged = {
                handleFontAndStyleClicked(it)
            },
            onUpdateFontAndStyleVisibility = {
                updateFontAndStyleVisibility(it)
            },
            clearAllExceptionsMessages = {
                handleClearExceptionMessagesClicked()
            },
            exceptionsItemsList = exceptionsList,
            shareExceptions = { shareExceptions(it) },
            error = exceptionErrorEvent,
            contextMenuData = ContextMenuData(
                onCopy = this::sendCopyEvent,
                onShare = this::sendShareEvent
            ),
            airshipProjectName = airshipHelper.getProjectName(),
            airshipChannelId = airshipHelper.getChannelId(),
            airshipEnvironment = airshipHelper.getEnvironment(),
            airshipOptIn = airshipHelper.isOptIn(),
            onSimulateCrash = { onSimulateCrash() },
            firebaseSecretId = firebaseSecretIdEvent,
            onFirebaseSecretClick = { handleFirebaseSecretClick() },
            onBack = { true },
            isBriroToEnabled = isBriroToEnabled,
            setBriroToEnabled = this::setBriroToEnabled,
            onClearBranchCache = this::handleClearBranchCacheClicked,
            onClearAccountsCache = this::handleClearAccountsCacheClicked,
            onClearAccountsDao = this::handleDeleteAccountsDaoClicked,
            onTypographyClicked = {
                onLinkClicked(SettingsLinkElement.TYPOGRAPHY)
            },
            onColorsClicked = {
                onLinkClicked(SettingsLinkElement.COLORS)
            },
            onDateTimeClicked = {
                onLinkClicked(SettingsLinkElement.DATE_AND_TIME)
            },
            isPerfInstrumentationEnabled = isPerfInstrumentationEnabled,
            setPerfInstrumentationEnabled = this::setPerfInstrumentationEnabled,
            forceGcAndSnapshotHeap = this::forceGcAndSnapshotHeap,
            onAiChatClicked = {
                onLinkClicked(SettingsLinkElement.AI_CHAT)
            },
        )
    }

    /**
     * Used both by the whole-list share action and by each exception item's press action.
     */
    private fun shareExceptions(text: String) {
        viewModelScope.launch {
            _shareExceptions.emit(text)
        }
    }

    /**
     * Each click starts a new, independent token load. Overlapping loads can finish in any order,
     * and the last one to finish wins.
     */
    private fun handleFirebaseSecretClick() {
        loadAppCheckToken()
    }

    private fun sendShareEvent(text: String) {
        viewModelScope.launch {
            _onContextMenuShare.emit(text)
        }
    }

    private fun sendCopyEvent(text: String) {
        viewModelScope.launch {
            _onContextMenuCopy.emit(text)
        }
    }

    /**
     * The build check runs inside the coroutine, so in a build that is neither debug nor in
     * environment-change mode the click emits nothing.
     */
    private fun launchChucker() {
        viewModelScope.launch {
            if (appConfig.isDebug || appConfig.isInEnvironmentChangeMode) {
                _onLaunchChucker.emit(Unit)
            }
        }
    }

    private fun sendMaintenanceEvent(timeout: Int) {
        // Looper.myLooper() is null on a thread without a looper, and the !! then throws. The
        // runnable is posted to the calling thread's looper, which is the main one when called
        // from a UI callback.
        val handler = Handler(Looper.myLooper()!!)
        // Timeout is in minutes and is converted to Long before multiplying, so large values do
        // not overflow Int. For example, 5 becomes 5 * 60 * 1000 = 300000 ms.
        handler.postDelayed(maintenanceRunnable, timeout.toLong() * 60 * 1000)
    }

    /**
     * The ID property is the current local date and time in the shared date-and-time format, so
     * each demo event carries a distinct value.
     */
    private fun handleAnalyticsDemoClicked() {
        val properties = mutableMapOf(
            "ID" to dateFormatter.formatDate(
                appEnvironment.localDateTimeNow(),
                SharedDateTimeFormat.DATE_AND_TIME
            ),
            "ITEM_NAME" to "Demo Button",
            "CONTENT_TYPE" to "Button"
        )
        analytics.test.demoAnalytics(properties)
    }

    private fun getCurrentDeviceToken() = messageInteractor.getCurrentDeviceToken()

    /**
     * The field is updated first, so the service is enabled with the new value after it has been
     * persisted through messageInteractor.
     */
    private fun handleCrashlyticsClicked(value: Boolean) {
        isCrashlyticsTurnedOn = value
        messageInteractor.setCrashReportEnabled(value)
        crashReportService.enable(isCrashlyticsTurnedOn)
    }

    private fun handleFontAndStyleClicked(value: Boolean) {
        isFontAndStyleTurnedOn.value = value
    }

    /**
     * Resets the long-press hint title, message and visibility before applying the new visibility,
     * so no hint from an earlier inspection stays on screen.
     */
    private fun updateFontAndStyleVisibility(value: Boolean) {
        FontAndStyleStaticValues.longPressHintTitle.value = ""
        FontAndStyleStaticValues.longPressHintMessage.value = AnnotatedString("")
        FontAndStyleStaticValues.longPressHintVisibility.value = false
        FontAndStyleStaticValues.fontAndStyleVisibility.value = value
    }

    private fun handleDeleteRefreshTokenClicked() {
    }

    private fun handleDeleteTokenClicked() {
    }

    /**
     * Runs in viewModelScope, so the clear is cancelled along with the view model if the view
     * model is cleared first.
     */
    private fun handleDeleteDalMobileTokenClicked() {
        viewModelScope.launch {
            mobileDalTokenStorage.clear()
        }
    }

    private fun handleSetExpiredDalMobileTokenClicked() {
        viewModelScope.launch {
            // The stored value comes from the text resource provider's expired DAL token text.
            mobileDalTokenStorage.store(textResourceProvider.getExpiredDalToken())
        }
    }

    private fun handleSetExpiredAccessTokenClicked() {
    }

    private fun handleOrsErrorsDialogsShowingOptionChanged(turnedOn: Boolean) {
        localStore.setShowOrsErrorDialogsFlag(turnedOn)
    }

    private fun handleNotifyOnRemoteConfigUpdateChanged(turnedOn: Boolean) {
        localStore.setNotifyOnRemoteConfigUpdateFlag(turnedOn)
    }

    private fun handleDigitalKeysMockChanged(turnedOn: Boolean) {
        localStore.isDigitalKeysMockEnabled = turnedOn
    }

    /**
     * The count is stored as given, with no range check, and it updates both the screen state and
     * localStore.
     */
    private fun handleDigitalKeysMockDeviceCountChanged(count: Int) {
        digitalKeysMockDeviceCount.value = count
        localStore.setDigitalKeysMockDeviceCount(count)
    }

    /**
     * Clears the persisted exceptions before the on-screen list, so a later loadExceptionMessages
     * will not bring the cleared entries back.
     */
    private fun handleClearExceptionMessagesClicked() {
        crashReportService.clearExceptions()
        exceptionsList.clear()
    }

    /**
     * Looks up each key in list order, pairs it with its config string, collects the pairs into
     * one list, and formats that list into a single string through PairFormatter. The lookups run
     * on the io scheduler, and the result is delivered on the ui scheduler.
     */
    private fun setFormattedRemoteConfigData() {
        Observable.fromIterable(
            listOf(
                "minAppVersion",
                "maintenance",
                "refresh_time",
                "service_request_account_ids",
                "service_request_branch_ids",
                "service_request_available_for_all",
                "delivery_detailed_status_not_available_driver_name",
                "delivery_detailed_status_not_available_business_type_code",
                "ur_employee_mail_domain",
                "united_academy_mail_domain",
                "eam_is_on",
                RemoteConfigKeys.EAM_REQUEST_VENDOR.key,
                RemoteConfigKeys.EAM_VENDOR_OVERRIDE.key,
                RemoteConfigKeys.EAM_SUPPORTED_VENDORS.key,
                RemoteConfigKeys.EOD_IS_ON.key,
            )
        ).map { Pair(it, configService.getStringByKey(it)) }
            .toList()
            .map { PairFormatter.format(it) }
            .subscribeOn(schedulersProvider.ioThread())
            .observeOn(schedulersProvider.uiThread())
            .doOnSuccess {
                // postValue is safe from any thread, so the result reaches the screen even though
                // it is also observed on the ui scheduler.
                remoteConfigDataEvent.postValue(it)
            }
            .doOnError {
                // A throwable without a message is reported with an empty string, and the second
                // argument is always true.
                exceptionErrorEvent.postValue(ReportableErrorViewData(it.message ?: "", true))
            }
            .subscribe()
            .also { disposable.add(it) }
    }

    /**
     * Reads the stored exceptions on a new thread and applies them on the ui scheduler. The list
     * is replaced wholesale with clear then addAll, so repeated loads never duplicate entries. A
     * null result fails the Single and goes to the error handler.
     */
    private fun loadExceptionMessages() {
        Single.fromCallable { crashReportService.getExceptionMessages() }
            .subscribeOn(schedulersProvider.newThread())
            .observeOn(schedulersProvider.uiThread())
            .doOnSuccess {
                exceptionsList.clear()
                exceptionsList.addAll(it.mapToExceptionMassagesListItems())
            }
            .doOnError { exceptionErrorEvent.postValue(ReportableErrorViewData(it.message ?: "", true)) }
            .subscribe()
            .also { disposable.add(it) }
    }

    /**
     * Treats dateTimestamp as epoch seconds in UTC with zero nanoseconds. For example, 0 formats
     * as 1/1/70 00:00.
     */
    private fun List<ExceptionMessage>.mapToExceptionMassagesListItems() =
        map {
            ExceptionMessageListItem(
                LocalDateTime.ofEpochSecond(it.dateTimestamp, 0, ZoneOffset.UTC)
                    .toStringFormatted("M/d/yy HH:mm"),
                it.message
            ).apply {
                // Shares whatever String the item passes to its onPressAction, through the same
                // flow as the full-list share.
                onPressAction = { shareExceptions(it) }
            }
        }

    override fun onCleared() {
        // Disposes the remote-config and exception subscriptions. Coroutines launched in
        // viewModelScope are cancelled separately by the base class.
        disposable.dispose()
        super.onCleared()
    }

    private fun loadFirebaseInstanceId() {
        // Only a successful lookup posts a value, so the ID field stays empty if the installation
        // lookup never succeeds.
        firebaseInstallation.addOnSuccessListener {
            firebaseInstanceIdEvent.postValue(it)
        }
    }

    /**
     * The provider call runs on ioDispatcher, and every UI holder is written back on Main.
     * Decoding has its own try, so a token that cannot be decoded still shows, with "Token loaded"
     * status and the decode error as its payload text. Any other exception is logged to the crash
     * report service, shown as an error status, and blanks both token fields.
     */
    private fun loadAppCheckToken() {
        viewModelScope.launch(ioDispatcher) {
            try {
                val token = appCheckTokenProvider.provide(false)
                withContext(Dispatchers.Main) {
                    appCheckTokenEvent.value = token
                    firebaseSecretIdEvent.value = "Token loaded"

                    // Decode and display the JWT payload
                    try {
                        // A null token is decoded as an empty string rather than skipped, so the
                        // decoder's failure message is what appears for it.
                        val decodedPayload = jwtDecoder.decodeToken(token.orEmpty())
                        appCheckTokenDecodedEvent.value = decodedPayload
                    } catch (e: Exception) {
                        appCheckTokenDecodedEvent.value = "Failed to decode token: ${e.message}"
                    }
                }
            } catch (throwable: Exception) {
                crashReportService.logException(throwable)
                withContext(Dispatchers.Main) {
                    firebaseSecretIdEvent.value = "Error: ${throwable.message}"
                    appCheckTokenEvent.value = ""
                    appCheckTokenDecodedEvent.value = ""
                }
            }
        }
    }

    /**
     * Throwing from this click handler is not caught here, so in debug or environment-change
     * builds it crashes the app. In any other build the click does nothing.
     */
    private fun onSimulateCrash() {
        if (appConfig.isDebug || appConfig.isInEnvironmentChangeMode) {
            throw InvalidDataException("Intentional crash for debugging purposes")
        }
    }

    private fun handleClearBranchCacheClicked() {
        // The branch cache is expired synchronously on the calling thread, while the two account
        // actions below run in viewModelScope coroutines.
        developmentService.expireBranchCache()
    }

    private fun handleClearAccountsCacheClicked() {
        viewModelScope.launch {
            developmentService.clearAccountsCache()
        }
    }

    private fun handleDeleteAccountsDaoClicked() {
        viewModelScope.launch {
            developmentService.deleteAccountsDao()
        }
    }
}
