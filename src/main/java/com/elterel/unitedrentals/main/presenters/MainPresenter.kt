/*
 * Coordinates loading the main screen's data and reacting to app lifecycle events. download takes
 * a MainDownloadArgs whose flags pick the data sets to fetch, and starts a separate coroutine for
 * each one. Each coroutine publishes Loading, success or error states onto the equipment, invoice,
 * payment-method or EAM bus. When a profile fetch is requested it runs first, and the other loads
 * start after it whether or not it succeeds. attachView subscribes to account changes that carry
 * download args, and the time spent in the background, measured by Timer, decides whether to
 * auto-refresh. onDestroy disposes the Rx subscriptions and cancels the coroutine scope.
 */
package com.elterel.unitedrentals.main.presenters

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.bus.eam.EamBus
import com.elterel.unitedrentals.bus.eam.EamState
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.bus.invoices.InvoicesBus
import com.elterel.unitedrentals.bus.invoices.InvoicesState
import com.elterel.unitedrentals.bus.requestservice.ServiceRequestAccessBus
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.dashboard.presenters.EquipmentStatePreLoader
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.data.util.JsonDtoParser
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.deeplinks.AppDeeplinkCommandHandler.Companion.COMMAND_TYPE_LINK_ACCOUNT
import com.elterel.unitedrentals.deeplinks.AppDeeplinkCommandHandler.Companion.COMMAND_TYPE_OPEN_TAB
import com.elterel.unitedrentals.deeplinks.AppDeeplinkCommandHandler.Companion.COMMAND_TYPE_SIGN_IN
import com.elterel.unitedrentals.deeplinks.AppDeeplinkCommandHandler.Companion.COMMAND_TYPE_SWITCH_ACCOUNT
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler
import com.elterel.unitedrentals.eam.EamModel
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.entities.exception.login.NoPayInvoicePermissionException
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodState
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.entities.timezone.CacheTimeZonesRepository
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.invoices.payment.PaymentModel
import com.elterel.unitedrentals.invoices.utils.InvoicesPermissionsAnalyticsHelper
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.views.RefreshDebugOptions
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.config.ConfigService
import com.elterel.unitedrentals.util.timer.Timer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself with the AccountChangeNotifier while it is being constructed, so
 * onAccountChanged can be called as soon as the instance exists, even before any view is attached.
 */
class MainPresenter(
    analyticsHelper: AnalyticsHelper,
    private val analytics: Analytics,
    private val dataParser: DataParser,
    internal val equipmentBus: EquipmentBus,
    private val paymentModel: PaymentModel,
    private val paymentMethodsBus: PaymentMethodBusWrapper,
    private val equipmentStatePreLoader: EquipmentStatePreLoader,
    private val filterHelper: FilterHelper,
    private val invoicesBus: InvoicesBus,
    private val orderInteractor: OrderInteractor,
    private val serviceRequestAccessBus: ServiceRequestAccessBus,
    private val timer: Timer,
    private val profileInteractor: ProfileInteractor,
    errorHandler: ErrorHandler,
    private val localStore: LocalStore,
    private val cacheTimeZonesWithCoordinatesRepository: CacheTimeZonesRepository,
    private val invoicesPermissionsHelper: InvoicesPermissionsAnalyticsHelper,
    private val appEnvironment: AppEnvironment,
    private val accountChangeBus: AccountChangeBus,
    private val userPermissionChecker: UserPermissionChecker,
    internal val eamBus: EamBus,
    private val eamModel: EamModel,
    private val accountsModel: AccountsModel,
    private val jsonDtoParser: JsonDtoParser,
    private val deeplinkCommandHandler: DeeplinkCommandHandler,
    private val crashReportService: CrashReportService,
    private val expirationModel: ExpirationModel,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val configService: ConfigService,
    accountChangeNotifier: AccountChangeNotifier,
    private val accessRestrictedChecker: AccessRestrictedChecker
) : BasePresenterImpl<MainContract.View>(analyticsHelper, errorHandler), MainContract.Presenter,
    AccountChangeObserver {
    // Holds the latest payment-method load so that a new request cancels the previous one before
    // starting.
    private var paymentMethodsJob: Job? = null

    private var equipmentDisposable: Disposable = Disposable.empty()
    // Starts as an empty Disposable so subscribe and onDestroy can call dispose before any real
    // subscription has been assigned.
    private var accountChangeDisposable: Disposable = Disposable.empty()
    private var eamDataDisposable: Disposable = Disposable.empty()

    // Stays at NO_AUTO_REFRESH until setAutoRefreshTime sets a value, and while it is that value
    // only the debug option can trigger a refresh on foreground.
    private var autoRefreshTimeInMinutes = NO_AUTO_REFRESH

    private var stateKeeperDisposable: Disposable = Disposable.empty()
    val currentTab = mutableStateOf(MainTab.DASHBOARD)

    // Has no replay and no buffer, so emit waits for the current collectors, and an event emitted
    // while nothing collects is dropped.
    private val _accountChangeEvent = MutableSharedFlow<Unit>()
    override fun getAccountChangeEvent(): SharedFlow<Unit> = _accountChangeEvent.asSharedFlow()

    init {
        accountChangeNotifier.registerViewModel(this)
    }

    // Tab values not listed here produce no tab-bar event, but the screen is still logged to crash
    // reporting.
    override fun analyticsTabClick(tab: Tab) {
        when (tab) {
            MainTab.DASHBOARD -> analytics.tabBar.dashboardTapped()
            MainTab.EQUIPMENT_LIST -> analytics.tabBar.equipmentTapped()
            MainTab.RENT_MARKETPLACE -> analytics.tabBar.rentTapped()
            MainTab.INVOICES -> analytics.tabBar.invoicesTapped()
            MainTab.SETTINGS -> analytics.tabBar.settingsTapped()
        }

        crashReportService.logScreen(tab.toString())
    }

    // The cast requires a MainDownloadArgs, and any other DownloadArgs implementation throws
    // ClassCastException. Filters are reset before the equipment load starts. The time-zone cache
    // is filled synchronously on the calling thread before any download is launched.
    override fun download(args: MainContract.DownloadArgs) {
        val mainArgs = args as MainDownloadArgs

        resetFilterIfNeeded(mainArgs)
        initTimeZonesWithCoordinatesJson()
        downloadEquipmentIfNeeded(mainArgs)
        downloadProfileAndRestData(mainArgs)
    }

    // Launches in the presenter's scope instead of suspending the caller. Invoices are set to
    // Loading before collectors of the account-change event are notified.
    override suspend fun onAccountChanged() {
        coroutineScopeProvider.scope.launch {
            invoicesBus.publish(InvoicesState.Loading)
            _accountChangeEvent.emit(Unit)
        }
    }

    private fun downloadProfileAndRestData(args: MainDownloadArgs) {
        if (args.downloadProfile) {
            downloadProfile(args)
        } else {
            downloadDataWithProfile(args)
        }
    }

    // The three loads are independent: each checks its own flag and publishes to its own bus.
    private fun downloadDataWithProfile(args: MainDownloadArgs) {
        downloadInvoicesIfNeeded(args)
        downloadPaymentMethodsIfNeeded(args)
        downloadEamDataIfNeeded(args)
    }

    // Filters are cleared only when the refresh is not manual and clearing was not suppressed. For
    // example, fromManualRefresh=false with noFiltersClear=false resets them, while any manual
    // refresh keeps them.
    private fun resetFilterIfNeeded(args: MainDownloadArgs) {
        if (!args.fromManualRefresh && !args.noFiltersClear) {
            filterHelper.resetAll()
        }
    }

    private fun downloadEquipmentIfNeeded(args: MainDownloadArgs) {
        if (!args.downloadEquipment) {
            return
        }

        // Loading is published synchronously before the coroutine starts, so observers see it at
        // once, together with the manual-refresh flag.
        equipmentBus.publish(EquipmentState.Loading(args.fromManualRefresh))

        // A manual refresh that clears filters forces a fresh fetch even when forceRefresh is
        // false. For example, fromManualRefresh=true with noFiltersClear=false gives true, and
        // with noFiltersClear=true it gives forceRefresh.
        val forceRefresh = args.forceRefresh || (args.fromManualRefresh && !args.noFiltersClear)
        coroutineScopeProvider.scope.launch {
            orderInteractor.getRentables(forceRefresh)
                .onSuccess {
                    handleDownloadEquipmentSuccess(it)
                }
                .onFailure {
                    handleDownloadEquipmentError(it)
                }
        }
    }

    // Runs the preload in its own coroutine and switches to the main dispatcher only to publish. A
    // failure during preload goes through the same error path as a failed fetch.
    private fun handleDownloadEquipmentSuccess(result: AllTransactionsModel) {
        coroutineScopeProvider.scope.launch {
            try {
                val dataToPublish = equipmentStatePreLoader
                    .observePreLoad(result.contracts)

                withContext(coroutineScopeProvider.mainDispatcher) { // Main thread.
                    equipmentBus.publish(dataToPublish)
                }
            } catch (e: Exception) {
                // On the JVM, coroutine cancellation is a
                // java.util.concurrent.CancellationException, so it is caught here and then
                // dropped by isCancellableException instead of showing an error.
                handleDownloadEquipmentError(e)
            }
        }
    }

    // A missing linked account is reported on both the equipment bus and the account-change bus.
    // Cancellations publish nothing, and any other error becomes an equipment Error with false as
    // its first argument.
    private fun handleDownloadEquipmentError(error: Throwable) {
        if (error is NoAccountFoundException) {
            equipmentBus.publish(EquipmentState.NoLinkedAccountFound)
            accountChangeBus.publish(AccountChangeState.NoLinkedAccount(false))
        } else {
            if (!isCancellableException(error)) {
                equipmentBus.publish(EquipmentState.Error(false, error))
            }
        }
    }

    // True when the error is a cancellation or wraps one.
    fun isCancellableException(error: Throwable): Boolean {
        // Looks only one level deep, and only inside InvalidDataException and UrException.
        return error is CancellationException ||
                (error as? InvalidDataException)?.innerException is CancellationException ||
                (error as? UrException)?.innerException is CancellationException
    }

    // Publishes the invoice Loading state before the profile fetch so the invoice UI shows loading
    // while it waits. On success, the data loads start before the build version is saved and
    // access is checked. On failure, the same loads still run without those two steps.
    private fun downloadProfile(args: MainDownloadArgs) {
        handleLoadingStateForInvoices(args)
        coroutineScopeProvider.scope.launch {
            profileInteractor.fetchUserProfile()
                .onSuccess { userProfileEntity ->
                    downloadDataWithProfile(args)
                    saveCurrentBuildVersion()
                    accessRestrictedChecker.checkAccessPermission()
                }
                .onFailure { error ->
                    downloadDataWithProfile(args)
                }
        }
    }

    private fun handleLoadingStateForInvoices(args: MainDownloadArgs) {
        if (args.downloadInvoices) {
            invoicesBus.publish(InvoicesState.Loading)
        }
    }

    // Nothing happens unless equipment should be downloaded. The profile is refetched only when
    // the stored build version is missing or differs from the running build. For example, a first
    // launch stores nothing, so the profile is fetched. A successful fetch then saves the version,
    // so a later sign-in on the same build skips it.
    override fun downloadDataAfterSignIn(shouldDownloadEquipment: Boolean) {
        if (!shouldDownloadEquipment) return
        val currentBuildVersion = localStore.getCurrentBuildVersion()
        val buildVersion = appEnvironment.buildVersion
        val args = MainDownloadArgs.Builder()
            .withEquipment()
            .withInvoices()
            .withPaymentMethods()
            .withEamData()
            .withoutFiltersClear()
            .withForceRefresh()
        if (currentBuildVersion == null || currentBuildVersion != buildVersion) {
            args.withProfile()
        }
        download(args.build())
    }

    private fun downloadPaymentMethodsIfNeeded(args: MainDownloadArgs) {
        if (args.downloadPaymentMethods) {
            paymentMethodsJob?.cancel()

            // Loading is sent from inside the coroutine, and then the pay-invoices permission is
            // checked before any network call. Without permission, the bus gets a
            // NoPayInvoicePermissionException error and the fetch never runs.
            paymentMethodsJob = coroutineScopeProvider.scope.launch {
                paymentMethodsBus.sendValue(PaymentMethodState.Loading)

                if (!userPermissionChecker.getPayInvoicesPermissionResult()) {
                    paymentMethodsBus.sendValue(PaymentMethodState.Error(NoPayInvoicePermissionException()))
                    return@launch
                }

                try {
                    val result = paymentModel.getAvailablePaymentMethods()
                    paymentMethodsBus.sendValue(PaymentMethodState.Success(result))
                } catch (e: Throwable) {
                    paymentMethodsBus.sendValue(PaymentMethodState.Error(e))
                }
            }
        }
    }

    // Publishes Loading and then the result. A successful result also sets the has-open-invoice
    // user property from whether the list is non-empty.
    private fun downloadInvoicesIfNeeded(args: MainDownloadArgs) {
        if (args.downloadInvoices) {
            invoicesBus.publish(InvoicesState.Loading)

            coroutineScopeProvider.scope.launch {
                orderInteractor.observeOpenInvoices()
                    .onSuccess { invoices ->
                        logUserPropertyHasOpenInvoice(invoices.isNotEmpty())
                        invoicesBus.publish(InvoicesState.Success(invoices))
                    }
                    .onFailure { error ->
                        invoicesBus.publish(InvoicesState.Error(error))
                    }
            }
        }
    }

    private fun logUserPropertyHasOpenInvoice(hasOpenInvoice: Boolean) {
        analytics.userProperty.setHasOpenInvoice(hasOpenInvoice)
    }

    // The EAM permission check uses the stored feature flag. The previous subscription is disposed
    // before a new load starts, so only the latest load publishes Loaded or Error.
    private fun downloadEamDataIfNeeded(args: MainDownloadArgs) {
        if (args.downloadEamData) {
            coroutineScopeProvider.scope.launch {
                if (userPermissionChecker.getEamPermissionResult(localStore.getEamFeatureFlag())) {
                    eamDataDisposable.dispose()
                    eamBus.publish(EamState.Loading)
                    eamDataDisposable = eamModel
                        .loadPinsAndEquipment(true)
                        .subscribe({
                            eamBus.publish(EamState.Loaded(it))
                        }, {
                            eamBus.publish(EamState.Error(it))
                        })
                } else {
                    eamBus.publish(EamState.NoPermission)
                }
            }
        }
    }

    // Builds access state from three remote config values. toBoolean is true only for "true" in
    // any letter case, so any other value, including an empty one, gives false.
    override fun setServiceRequestAccessDate() {
        val accountIdsString = configService.getStringByKey("service_request_account_ids")
        val branchIdsString = configService.getStringByKey("service_request_branch_ids")
        val isAvailableForAll = configService.getStringByKey("service_request_available_for_all").toBoolean()

        val accountIds = dataParser.parseToListOfStrings(accountIdsString)
        val branchIds = dataParser.parseToListOfStrings(branchIdsString)

        val serviceRequestAccess = ServiceRequestAccessState.AccountAccessGranted(accountIds, branchIds, isAvailableForAll)

        // Equipment is reloaded without clearing filters only when the new access state differs
        // from the stored one. The comparison runs before the new state is saved, and the bus is
        // updated in every case.
        if (!serviceRequestAccess.isTheSameAs(localStore.getServiceRequestAccessState())) {
            download(MainDownloadArgs.Builder().withEquipment().withoutFiltersClear().build())
        }

        localStore.saveServiceRequestAccessState(serviceRequestAccess)

        serviceRequestAccessBus.publish(
            ServiceRequestAccessState.AccountAccessGranted(
                accountIds,
                branchIds,
                isAvailableForAll
            )
        )
    }

    override fun setAutoRefreshTime(timeInMinutes: Int) {
        this.autoRefreshTimeInMinutes = timeInMinutes
    }

    // Starts timing the background period, which onMoveToForeground stops and reads.
    override fun onMoveToBackground() {
        timer.start()
    }

    // Passes false as the notification-permission property when no view is attached.
    override fun onCreated() {
        coroutineScopeProvider.scope.launch {
            analytics.userProperty.setHasNotificationsPermission(view?.hasNotificationsPermission() ?: false)
            invoicesPermissionsHelper.setInvoicesPermissionsUserProperties()
            handleDeepLinkCommand()
        }
    }

    override fun onResume() {
        coroutineScopeProvider.scope.launch {
            // Without a session (no stored profile) the check fails as SESSION_EXPIRED: that is notified as an
            // expired session, which takes the user to sign-in. Other errors are not this check's to handle.
            runCatching { accessRestrictedChecker.checkAccessPermission() }
                .onFailure { if (!globalErrorHandler.isUnAuthorized(it)) throw it }
        }
    }

    // Only sign-in, link-account and open-tab commands are handled here, while switch-account
    // waits for an account change in subscribe. The attached view must be an AppCompatActivity for
    // the cast to succeed.
    private fun handleDeepLinkCommand() {
        if (deeplinkCommandHandler.hasCommandToHandle(COMMAND_TYPE_SIGN_IN, COMMAND_TYPE_LINK_ACCOUNT, COMMAND_TYPE_OPEN_TAB)) {
            deeplinkCommandHandler.handleLastCommand(view as AppCompatActivity)
        }
    }

    // The duration is read after stop and before reset, so it covers exactly the last background
    // period, and the next period then starts from zero.
    override fun onMoveToForeground() {
        timer.stop()
        autoRefreshIfNecessary(timer.getCurrentDuration())
        timer.reset()
    }

    // After the scope is cancelled, no launched load continues, and the view is cleared so later
    // callbacks see no view.
    override fun onDestroy() {
        super.onDestroy()
        equipmentDisposable.dispose()
        stateKeeperDisposable.dispose()
        accountChangeDisposable.dispose()
        eamDataDisposable.dispose()
        coroutineScopeProvider.cancel()
        view = null

        timer.reset()
    }

    private fun autoRefreshIfNecessary(currentDuration: Long) {
        // toMinutes truncates, so 29 minutes 59 seconds (1,799,000 ms) counts as 29, and then the
        // debug extra minutes are added.
        val backGroundTime = TimeUnit.MILLISECONDS.toMinutes(currentDuration).toInt() + RefreshDebugOptions.timeoutExtraMinutes
        // For example, 45 minutes in the background with a 30-minute setting refreshes, and the
        // debug force option refreshes regardless. The refresh expires cached data first and then
        // reloads the profile, invoices, payment methods and EAM as a manual refresh. It sets no
        // equipment flag and keeps the filters.
        if ((backGroundTime >= autoRefreshTimeInMinutes && autoRefreshTimeInMinutes != NO_AUTO_REFRESH) || RefreshDebugOptions.forceRefreshOnForeground) {
            coroutineScopeProvider.scope.launch {
                expirationModel.expireAll()
                val downloadArgs = MainDownloadArgs.Builder()
                    .withProfile()
                    .withInvoices()
                    .withPaymentMethods()
                    .withEamData()
                    .fromManualRefresh()
                    .build()
                download(downloadArgs)
            }
        }
    }

    override fun attachView(view: MainContract.View) {
        this.view = view
        subscribe()
    }

    // The previous subscription is disposed first so that repeated attaches do not stack handlers.
    // Only AccountChangeData with non-null download args triggers work, and any error is logged to
    // crash reporting instead of being thrown out of the handler.
    override fun subscribe() {
        accountChangeDisposable.dispose()
        accountChangeDisposable = accountChangeBus.subscribe { state ->
            try {
                if (state is AccountChangeState.AccountChangeData &&
                    state.downloadArgs != null
                ) {
                    download(state.downloadArgs)
                    setServiceRequestAccessDate()
                    // Republishes the same consumed flag with null args, so the change is not
                    // downloaded again when this handler or others receive it, because the
                    // null-args check ignores it.
                    accountChangeBus.publish(AccountChangeState.AccountChangeData(state.consumed, null))

                    if (deeplinkCommandHandler.hasCommandToHandle(COMMAND_TYPE_SWITCH_ACCOUNT)) {
                        deeplinkCommandHandler.handleLastCommand(view as AppCompatActivity)
                    }
                }
            } catch (e: Throwable) {
                debugPrintln("error: $e")
                crashReportService.logException(e)
            }
        }
    }

    private fun saveCurrentBuildVersion() {
        localStore.saveCurrentBuildVersion(appEnvironment.buildVersion)
    }

    // Only a change from off to on starts an EAM load. Turning the feature off, or setting on when
    // it is already on, only stores the flag.
    override fun setEamFeatureIsOn(isOn: Boolean) {
        val currentValue = localStore.getEamFeatureFlag()
        localStore.saveEamFeatureFlag(isOn)
        if (!currentValue && isOn) {
            val builder = MainDownloadArgs.Builder()
                .withEamData()
                .withoutFiltersClear()
            download(builder.build())
        }
    }

    // Delegates to accountsModel with args for invoices, payment methods and EAM but not
    // equipment. Errors go to the base presenter's global handling.
    override fun profileForceRefresh() {
        val builder = MainDownloadArgs.Builder()
            .withInvoices()
            .withPaymentMethods()
            .withEamData()
        accountsModel.profileForceRefresh(
            mainDownloadArgs = builder.build(),
            onError = this::handleGlobalErrors
        )
    }

    // The bundled raw JSON is parsed and cached only when the cache returns null or an empty list,
    // and both streams are closed by use. Because download calls this every time, an empty cache
    // means the file is read again on each download.
    private fun initTimeZonesWithCoordinatesJson() {
        val times = cacheTimeZonesWithCoordinatesRepository.getAll()
        if (times.isNullOrEmpty()) {
            appEnvironment.getResources().openRawResource(R.raw.time_zones).use { inputStream ->
                inputStream.bufferedReader().use {
                    val result = jsonDtoParser.parseToTimeZonesDataList(it.readText()).listOfTimeZones
                    cacheTimeZonesWithCoordinatesRepository.save(result)
                }
            }
        }
    }

    override fun downloadEquipmentOrFetchProfile(shouldDownloadEquipment: Boolean, shouldReloadProfile: Boolean, shouldSkipReload: Boolean) {
        val equipmentState = equipmentBus.loadLatestValue()
        // Reloads unless skipping was requested and the equipment bus already has a value. For
        // example, shouldSkipReload=true with no equipment state yet still reloads. Remote config
        // is initialized only on the sign-in path, not on the profile refresh path.
        if (!shouldSkipReload || equipmentState == null) {
            if (shouldReloadProfile) {
                profileForceRefresh()
            } else {
                downloadDataAfterSignIn(shouldDownloadEquipment)
                view?.initializeRemoteConfig()
            }
        }
    }

    override fun isFontAndStyleCheckerAvailable(): Boolean {
        return false
    }

    override fun logBroadcastReceiverException(exception: Throwable) {
        crashReportService.logException(exception)
    }

    companion object {
        /**
         * Sentinel value for autoRefreshTimeInMinutes that turns off time-based auto-refresh.
         */
        const val NO_AUTO_REFRESH = -1
    }
}
