/*
 * Reads remote config values and turns them into bus events and stored data, then reacts to those
 * events for whichever view is attached. The maintenance check runs first and decides whether the
 * minimum-version and surcharge steps run at all. attachView subscribes to the maintenance and
 * update buses, and onDestroy releases both subscriptions. The isMinAppModeOn flag is shared
 * between the update-bus handler and the coroutine it launches.
 */
package com.elterel.unitedrentals.maintenance

import com.google.android.gms.tasks.Task
import com.elterel.unitedrentals.bus.token.SessionExpiredEventNotifier
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.invoices.InvoicesModel
import com.elterel.unitedrentals.ors.RentMarketplaceSession
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.service.ProfileAuthService
import com.elterel.unitedrentals.util.WebViewCookieStore
import com.elterel.unitedrentals.util.config.ConfigService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class RemoteConfigPresenter(
    private val dataParser: DataParser,
    private val maintenanceBus: MaintenanceBus,
    private val configService: ConfigService,
    private val localStore: LocalStore,
    private val updateAppBus: UpdateAppBus,
    private val versionChecker: AppUpdateVersionChecker,
    private val paymentMethodsBus: PaymentMethodBusWrapper,
    private val invoicesModel: InvoicesModel,
    private val webViewCookieStore: WebViewCookieStore,
    private val rentMarketplaceSession: RentMarketplaceSession,
    private val filterHelper: FilterHelper,
    private val profileAuthService: ProfileAuthService,
    private val scopeProvider: CoroutineScopeProvider,
    private val sessionExpiredEventNotifier: SessionExpiredEventNotifier
) : RemoteConfigContract.Presenter {
    /**
     * Set true only when the update dialog is shown to a user who is not authenticated. It stops
     * the dialog from showing twice and decides whether a disabled event leads to login.
     */
    private var isMinAppModeOn: Boolean = false

    internal var view: BaseView? = null

    internal var disposable = CompositeDisposable()


    /**
     * Only starts the fetch. The values are read later by updateRemoteConfigValues.
     */
    override fun loadRemoteConfig(): Task<Boolean> {
        return configService.fetchAndActivate()
    }

    override fun updateRemoteConfigValues() {
        val isMaintenance = fetchMaintenanceEvent()
        // While maintenance is active, the version check and surcharge message are skipped.
        if (isMaintenance.not()) {
            fetchMinimalAppVersion()
            fetchCreditCardSurchargeMessage()
        }
    }

    /**
     * Returns true only when the parsed entity exists and is active. If parsing yields null,
     * nothing is published and the result is false.
     */
    private fun fetchMaintenanceEvent(): Boolean {
        val isMaintenance = dataParser.parseToMaintenanceEntity(
            configService.getStringByKey("maintenance")
        )?.let { maintenanceEntity ->
            if (maintenanceEntity.isActive) {
                maintenanceBus.publish(
                    MaintenanceEvent.MaintenanceOnEvent(
                        maintenanceEntity.title,
                        maintenanceEntity.body
                    )
                )
                true
            } else {
                maintenanceBus.publish(MaintenanceEvent.MaintenanceOffEvent)
                false
            }
        } ?: false
        return isMaintenance
    }

    private fun fetchMinimalAppVersion() {
        // An event is published either way, with enabled set to whether this build is older than
        // minAppVersion.
        configService.getStringByKey("minAppVersion").let { minAppVersion ->
            if (versionChecker.checkIfBuildVersionIsOlderThanMinimal(minAppVersion)) {
                updateAppBus.publish(UpdateAppEvent(minAppVersion, true))
            } else {
                updateAppBus.publish(UpdateAppEvent(minAppVersion, false))
            }
        }
    }

    private fun fetchCreditCardSurchargeMessage() {
        // Whatever string the config returns is saved without checking it.
        configService.getStringByKey("credit_card_surcharge_message").let {
            localStore.saveCreditCardSurchargeMessage(it)
        }
    }

    /**
     * Clears cached state held by several modules, then signals that the session has expired.
     */
    override fun logoutUser() {
        paymentMethodsBus.clearStoredValue()
        invoicesModel.setWasLogoutDone(true)
        webViewCookieStore.clearCookiesAndBadge()
        rentMarketplaceSession.resetData(true)
        filterHelper.resetAll()
        sessionExpiredEventNotifier.notify(true)
    }

    /**
     * Each call adds new subscriptions to the same disposable, so attaching twice subscribes
     * twice.
     */
    override fun attachView(view: BaseView) {
        this.view = view
        subscribe()
    }

    override fun handleGlobalErrors(e: Throwable) {
        super.handleGlobalErrors(e)
    }

    override fun view(function: (BaseView) -> Unit) {
        view?.let(function)
    }

    private fun subscribe() {
        disposable.add(maintenanceBus.subscribe { maintenanceEvent ->
            when (maintenanceEvent) {
                is MaintenanceEvent.MaintenanceOnEvent -> view?.showMaintenanceView()
                // Off events are ignored here; only MaintenanceOnEvent changes the view.
                MaintenanceEvent.MaintenanceOffEvent -> {
                }
            }
        })

        disposable.add(updateAppBus.subscribe {
            // An enabled event re-runs the login check every time. A disabled event acts only if
            // the mode was on, so repeated off events do nothing.
            if (it.enabled) {
                enableMinAppMode()
            } else if (isMinAppModeOn) {
                disableMinAppMode()
            }
        })
    }

    private fun enableMinAppMode() {
        // The view calls below run on the provider's main dispatcher.
        scopeProvider.scope.launch(scopeProvider.mainDispatcher) {
            when (profileAuthService.checkUserLoggedIn()) {
                is UserLoginStatus.Authenticated -> {
                    // An authenticated user is logged out and sent to login, and the flag stays
                    // unchanged.
                    logoutUser()
                    view?.navigateToLoginActivity()
                }

                else -> {
                    // The guard keeps repeated enabled events from stacking update dialogs.
                    if (isMinAppModeOn.not()) {
                        isMinAppModeOn = true
                        view?.showUpdateAppDialog()
                    }
                }
            }
        }
    }

    private fun disableMinAppMode() {
        isMinAppModeOn = false
        view?.navigateToLoginActivity()
    }

    override fun getUpdateFromStore() {
        view?.showStore()
    }

    override fun onDestroy() {
        // The view is cleared before disposing, so later view calls become no-ops.
        view = null
        disposable.dispose()
    }

    override fun resetMinAppMode() {
        // Clears the flag without navigating, unlike disableMinAppMode.
        isMinAppModeOn = false
    }
}
