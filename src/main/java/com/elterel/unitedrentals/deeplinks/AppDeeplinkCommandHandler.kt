/*
 * Routes deeplink commands to screens by checking sign-in state, the current default account and
 * whether the profile marks the user as an employee. The public handle dispatches each command.
 * Equipment and tab commands check login on an IO coroutine, then either launch the main screen
 * with navigation data or store the command and send the user to login or account linking. After
 * that flow the host asks hasCommandToHandle and calls handleLastCommand, which replays the stored
 * command with its type tag so replay branches differ from a fresh link. Account switches publish
 * Loading, then change data only on success.
 */
package com.elterel.unitedrentals.deeplinks

import androidx.appcompat.app.AppCompatActivity
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.bus.token.SessionExpiredEventNotifier
import com.elterel.unitedrentals.core.errors.URPresentableError
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommand
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.EquipmentListContractData
import com.elterel.unitedrentals.main.EquipmentListFilterData
import com.elterel.unitedrentals.main.IntentParser
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.NavigationData
import com.elterel.unitedrentals.main.OpenTabNavigationData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.util.errorscreen.helpers.ToastErrorHelper
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch

class AppDeeplinkCommandHandler(
    private val toastErrorHelper: ToastErrorHelper,
    private val deepLinkLauncher: AppDeepLinkCommandLauncher,
    private val authInteractor: AuthInteractor,
    private val accountInteractor: AccountInteractor,
    private val accountsModel: AccountsModel,
    private val accountChangeBus: AccountChangeBus,
    private val profileInteractor: ProfileInteractor,
    private val getAccountForEmployeeUseCase: GetAccountForEmployeeUseCase,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val deepLinkTabMapper: DeepLinkTabMapper,
    private val sessionExpiredEventNotifier: SessionExpiredEventNotifier,
    private val deepLinkAnalytics: DeepLinkAnalytics,
    private val deeplinkTextResourceProvider: DeeplinkDataTextResourceProvider,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
    private val localStore: LocalStore
) : DeeplinkCommandHandler {

    /**
     * Holds at most one pending command, tagged with the flow it waits on. A newer save overwrites
     * an older one. It is cleared by handleLastCommand, by resetCommandHandling and by a failed
     * employee switch after sign-in.
     */
    private var lastDeeplinkCommand: Pair<String, DeeplinkCommand>? = null
    /**
     * Set only through isLinkVisible. switchAccount relaunches the main screen with filters only
     * while this is true, and it resets the flag to false when it does.
     */
    private var isLinkAccountVisible: Boolean = false

    /**
     * Starts as an empty disposable so the first subscribeStateKeeper call can dispose it without
     * a null check.
     */
    private var unauthorizedDisposable: Disposable = Disposable.empty()

    /**
     * These tags are stored as the first element of lastDeeplinkCommand, matched by
     * hasCommandToHandle and passed back as savedCommandType on replay.
     */
    companion object {
        const val COMMAND_TYPE_SIGN_IN = "SignIn"
        const val COMMAND_TYPE_LINK_ACCOUNT = "LinkAccount"
        const val COMMAND_TYPE_SWITCH_ACCOUNT = "SwitchAccount"
        const val COMMAND_TYPE_OPEN_TAB = "OpenTab"
    }

    /**
     * A null saved type marks a fresh deeplink. Only fresh links log equipment analytics, show the
     * loader and finish the activity.
     */
    override fun handle(command: DeeplinkCommand, activity: AppCompatActivity) {
        handle(command, activity, null)
    }

    /**
     * The previous subscription is disposed first, so repeated calls keep a single subscription.
     * Any session-expired event not yet consumed is notified again with true.
     */
    override fun subscribeStateKeeper() {
        unauthorizedDisposable.dispose()
        unauthorizedDisposable = sessionExpiredEventNotifier.subscribe { event ->
            if (!event.consumed) sessionExpiredEventNotifier.notify(true)
        }
    }

    private fun handle(
        command: DeeplinkCommand,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        when (command) {
            is DeeplinkCommand.Error -> {
                handleError(command, activity)
            }

            is DeeplinkCommand.OpenInBrowser -> {
                // A null url launches nothing, but the activity is still finished below on a fresh
                // link.
                command.url?.let { url -> deepLinkLauncher.launchBrowser(activity, url) }
            }

            is DeeplinkCommand.OpenEquipments, is DeeplinkCommand.OpenEquipmentDetails -> {
                handleOpenEquipmentsOrDetails(command, activity, savedCommandType)
            }

            is DeeplinkCommand.OpenInvoiceDetails -> {
                // Nothing to open for invoice details
            }

            is DeeplinkCommand.OpenInvoices -> {
                // Invoices open without a login check. Only the first-setup flag is computed here.
                val navigationData = OpenTabNavigationData(MainTab.INVOICES.route)
                deepLinkLauncher.launch(
                    activity,
                    navigationData = navigationData,
                    isFirstSetupRequired = isFirstSetupRequired()
                )
            }

            is DeeplinkCommand.OpenTab -> {
                openTab(command, activity)
            }
        }
        // On a replay the caller's activity stays open. On a fresh link finish runs right after
        // any coroutine is launched, before its login check completes.
        if (savedCommandType == null) activity.finish()
    }

    private fun openTab(
        command: DeeplinkCommand.OpenTab,
        activity: AppCompatActivity
    ) {
        // The lowercased name goes to analytics only; the mapper receives the raw tab name.
        deepLinkAnalytics.logTabOpen(command.tabName.lowercase())

        // isLoggedIn is a suspend call, so the check and every launch that follows it run inside
        // this IO coroutine.
        coroutineScopeProvider.scope.launch(coroutineScopeProvider.ioDispatcher) {
            val isSignedIn = isUserLoggedIn()
            if (!isSignedIn) {
                handleOpenTabLoggedOut(command, activity)
            } else {
                handleOpenTabLoggedIn(command, activity)
            }
        }
    }

    private suspend fun handleOpenTabLoggedIn(
        command: DeeplinkCommand.OpenTab,
        activity: AppCompatActivity
    ) {
        val isRentActionVisible = featureAvailabilityChecker.isRentActionVisible()
        // An unknown tab name maps to null and nothing is launched. The rent visibility flag is
        // passed so the mapping can depend on it.
        val tab = deepLinkTabMapper.mapToMainTab(command.tabName, isRentActionVisible) ?: return

        // A filter applies only to the equipment list tab. An unrecognized filter gives null and
        // falls through to the plain tab open below.
        if (tab == MainTab.EQUIPMENT_LIST && command.filter != null) {
            mapOpenEquipmentsTabWithFilter(command)?.let { navigationData ->
                deepLinkLauncher.launch(
                    activity, IntentParser.SKIP_RELOAD, navigationData, isFirstSetupRequired()
                )
                return
            }
        }

        val navigationData = OpenTabNavigationData(tab.route)
        deepLinkLauncher.launchOpenTab(activity, navigationData, isFirstSetupRequired())
    }

    private fun handleOpenTabLoggedOut(
        command: DeeplinkCommand.OpenTab,
        activity: AppCompatActivity
    ) {
        // On replay handle routes back to openTab, which repeats the login check from scratch.
        lastDeeplinkCommand = Pair(COMMAND_TYPE_OPEN_TAB, command)
        deepLinkLauncher.launchLogin(activity)
    }

    /**
     * A campaign match wins over statuses. For example, campaignStartingSoon with contractId "C1"
     * gives contract data for "C1" with type RESERVATION, and any statuses are ignored.
     */
    private fun mapEquipmentPageFilterData(command: DeeplinkCommand.OpenEquipments): NavigationData? =
        when {
            command.campaignName == deeplinkTextResourceProvider.campaignStartingSoon -> {
                EquipmentListContractData(
                    equipmentId = null,
                    contractId = command.contractId,
                    seqId = null,
                    transactionType = TransactionType.RESERVATION
                )
            }

            (command.statuses.isEmpty() && command.contractId.isEmpty()) -> {
                // No campaign, no statuses and no contract id means no filter, so the main screen
                // opens unfiltered.
                null
            }

            else -> {
                // For example, statuses ["OVERDUE"] with contractId "C1" gives two pairs, STATUS
                // and CONTRACT_ID.
                val listFilterData = mutableListOf<Pair<FilterCategory, List<String>>>()
                if (command.statuses.isNotEmpty()) {
                    listFilterData.add(Pair(FilterCategory.STATUS, command.statuses))
                }

                if (command.contractId.isNotEmpty()) {
                    listFilterData.add(Pair(FilterCategory.CONTRACT_ID, listOf(command.contractId)))
                }

                EquipmentListFilterData(filters = listFilterData)
            }
        }

    /**
     * Translates the tab filter name into status filters, where "reservations" expands to both
     * reserved statuses. A null or unrecognized name leaves the list empty and returns null.
     */
    private fun mapOpenEquipmentsTabWithFilter(
        command: DeeplinkCommand.OpenTab
    ): EquipmentListFilterData? {
        val listFilterData: MutableList<Pair<FilterCategory, List<String>>> = mutableListOf()
        when (command.filter) {
            "reservations" -> {
                listFilterData.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf(
                            "RESERVED_FOR_DELIVERY",
                            "RESERVED_FOR_BRANCH_PICKUP"
                        )
                    )
                )
            }
            "reserved_for_delivery" -> {
                listFilterData.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf("RESERVED_FOR_DELIVERY")
                    )
                )
            }
            "reserved_for_branch_pickup" -> {
                listFilterData.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf("RESERVED_FOR_BRANCH_PICKUP")
                    )
                )
            }
            "overdue" -> {
                listFilterData.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf("OVERDUE")
                    )
                )
            }
        }

        return if (listFilterData.isEmpty()) null else {
            EquipmentListFilterData(filters = listFilterData)
        }
    }

    /**
     * Both contractId and seqId must be non-empty. For example, contractId "C1" with an empty
     * seqId gives null and an unfiltered launch. equipmentId passes through unchecked.
     */
    private fun mapEquipmentIdData(
        command: DeeplinkCommand.OpenEquipmentDetails
    ): EquipmentListContractData? =
        if (command.contractId.isEmpty() || command.seqId.isEmpty()) {
            null
        } else {
            EquipmentListContractData(
                equipmentId = command.equipmentId,
                contractId = command.contractId,
                seqId = command.seqId,
                transactionType = TransactionType.RENTAL
            )
        }

    private fun handleError(
        command: DeeplinkCommand.Error,
        activity: AppCompatActivity
    ) {
        // The handler's simple class name is logged as the source of the error.
        deepLinkAnalytics.logError(command, this::class.java.simpleName)

        val errorMessage =
            activity.getString(R.string.unexpected_notification_error)
        val error = URPresentableError(errorMessage)

        // The toast shows on every Error command. On a fresh link handle then finishes the
        // activity.
        toastErrorHelper.showError(activity, error)
    }

    private fun handleOpenEquipmentsOrDetails(
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        // Replays skip analytics, so a command is logged once even when sign-in or linking replays
        // it.
        if (savedCommandType == null) {
            deepLinkAnalytics.logAnalyticsEvent(command)
        }

        coroutineScopeProvider.scope.launch(coroutineScopeProvider.ioDispatcher) {
            val isSignedIn = isUserLoggedIn()
            if (!isSignedIn) {
                handleOpenEquipmentsLoggedOut(command, activity, savedCommandType)
            } else {
                handleOpenEquipmentsLoggedIn(command, activity, savedCommandType)
            }
        }
    }

    private suspend fun isUserLoggedIn(): Boolean {
        return authInteractor.isLoggedIn()
    }

    private suspend fun handleOpenEquipmentsLoggedIn(
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        // The loader is shown only on a fresh link. Replays come from a screen that is already
        // visible.
        if (savedCommandType == null) launchLoaderOnMainActivity(activity)
        val userProfile = profileInteractor.getUserProfileAsync()
        // With no default account currentId is null. command.accountId is passed as a non-null
        // String elsewhere, so the first branch cannot match in that case.
        val currentId = accountInteractor.getDefaultAccount()?.id?.value
        val equipmentsCommandId = command.accountId
        when {
            // The link targets the current account, so the main screen opens with its filters and
            // the default reload mode.
            equipmentsCommandId == currentId -> {
                launchMainActivity(command, activity)
                return
            }
            // A null profile counts as non-employee. Employees switch through a lookup by id
            // instead of their own account list.
            userProfile != null && userProfile.isEmployee -> {
                handleOpenEquipmentsLoggedInDiffAccountUrEmployee(command, activity, savedCommandType)
                return
            }
            else -> {
                handleOpenEquipmentsLoggedInDiffAccountNonEmployee(
                    command, activity, savedCommandType
                )
                return
            }
        }
    }

    private suspend fun handleOpenEquipmentsLoggedInDiffAccountNonEmployee(
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        val accountList = accountInteractor.getAccountsAsync()
        when {
            // The SWITCH_ACCOUNT tag is saved before switching, so the host can replay the command
            // once the switch completes.
            accountList.any { it.id.value == command.accountId } -> {
                lastDeeplinkCommand = Pair(COMMAND_TYPE_SWITCH_ACCOUNT, command)
                switchAccount(accountList, command.accountId, command, activity, savedCommandType)
                return
            }
            // This is a replay after linking where the account is still absent. Nothing launches,
            // and handleLastCommand has already cleared the command.
            savedCommandType == COMMAND_TYPE_LINK_ACCOUNT -> {
                return
            }
            else -> {
                // Makes sure some account is default before the link screen opens. The command is
                // then saved as LINK_ACCOUNT for replay after linking.
                setDefaultAccountFirst()
                lastDeeplinkCommand = Pair(COMMAND_TYPE_LINK_ACCOUNT, command)
                // The link screen is told whether the user already has any accounts.
                val sourceScreen = if (accountList.isNotEmpty()) {
                    NavigationFlowSourceScreen.EquipmentWithAccount
                } else {
                    NavigationFlowSourceScreen.EquipmentNoAccount
                }
                deepLinkLauncher.launchLinkRentalAccount(activity, command.accountId, sourceScreen)
                return
            }
        }
    }

    private suspend fun handleOpenEquipmentsLoggedInDiffAccountUrEmployee(
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        // On a fresh deeplink the employee switch runs straight away. On success it opens with
        // SKIP_RELOAD, the same value the filtered OpenTab launch passes. On failure it falls
        // back to first setup.
        if (savedCommandType == null) {
            if (switchUrEmployeeAccount(command.accountId)) {
                launchMainActivity(
                    command, activity, IntentParser.SKIP_RELOAD
                )
            } else deepLinkLauncher.launchFirstSetup(activity)
            return
        }
        // Only a replay after sign-in acts. It saves SWITCH_ACCOUNT before switching, and on
        // success opens the main screen without filters while that command stays pending. Any
        // other saved type does nothing.
        when (savedCommandType) {
            COMMAND_TYPE_SIGN_IN -> {
                lastDeeplinkCommand = Pair(COMMAND_TYPE_SWITCH_ACCOUNT, command)
                if (switchUrEmployeeAccount(command.accountId)) {
                    launchMainActivityNoFilterData(activity)
                } else {
                    // Cleared so that a failed switch leaves no command to replay.
                    lastDeeplinkCommand = null
                    deepLinkLauncher.launchFirstSetup(activity)
                }
                return
            }
            else -> return
        }
    }

    private fun handleOpenEquipmentsLoggedOut(
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        // The command is always stored as SIGN_IN. Login is launched only for a fresh link, so a
        // replay while still signed out just stores it again.
        lastDeeplinkCommand = Pair(COMMAND_TYPE_SIGN_IN, command)
        if (savedCommandType == null) {
            deepLinkLauncher.launchLogin(activity)
            return
        }
    }

    /**
     * If no account is marked default, the first one becomes default with NOTIFICATION as the
     * source. For example, accounts [A, B] with neither default gives A. An empty list or an
     * existing default changes nothing.
     */
    private suspend fun setDefaultAccountFirst() {
        val accountList = accountInteractor.getAccountsAsync()
        if (accountList.isEmpty()) {
            return
        } else if (accountList.any { it.isDefault }) {
            return
        } else {
            accountInteractor.changeAccount(accountList.first(), AccountSwitchSource.NOTIFICATION)
            return
        }
    }

    /**
     * Filter data is used only when the command's account is the default at call time. The default
     * is read again on each call, so after a switch it reflects the new account. Otherwise the
     * screen opens unfiltered.
     */
    private fun launchMainActivity(
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        reloadEquipmentOnStart: Int = IntentParser.RELOAD_ON_DEMAND
    ) {
        when {
            command is DeeplinkCommand.OpenEquipments &&
                isDefault(command.accountId) -> {
                deepLinkLauncher.launch(
                    activity, reloadEquipmentOnStart, mapEquipmentPageFilterData(command), isFirstSetupRequired()
                )
            }
            command is DeeplinkCommand.OpenEquipmentDetails &&
                isDefault(command.accountId) -> {
                deepLinkLauncher.launch(
                    activity, reloadEquipmentOnStart, mapEquipmentIdData(command), isFirstSetupRequired()
                )
            }
            else -> {
                deepLinkLauncher.launch(activity, reloadEquipmentOnStart, null, isFirstSetupRequired())
            }
        }
    }

    private fun launchLoaderOnMainActivity(activity: AppCompatActivity) {
        deepLinkLauncher.launchLoaderOnMainActivity(activity)
    }

    private fun launchMainActivityNoFilterData(activity: AppCompatActivity) {
        deepLinkLauncher.launch(
            activity,
            navigationData = null,
            isFirstSetupRequired = isFirstSetupRequired()
        )
    }

    private fun isDefault(accountId: String): Boolean {
        return accountInteractor.getDefaultAccount()?.id?.value == accountId
    }

    /**
     * True only when a command is pending and its tag is one of the given types. No pending
     * command, or no types given, gives false.
     */
    override fun hasCommandToHandle(vararg type: String): Boolean {
        return lastDeeplinkCommand?.let { it.first in type } ?: false
    }

    override fun handleLastCommand(activity: AppCompatActivity) {
        // The field is cleared before replaying, so anything handle stores during the replay is
        // not wiped afterwards.
        lastDeeplinkCommand?.let {
            val command = it.second
            lastDeeplinkCommand = null
            // Passing the tag as savedCommandType keeps the activity open and sends the flows into
            // their replay branches.
            handle(command, activity, it.first)
        }
    }

    private suspend fun switchAccount(
        accounts: List<Account>,
        accountId: String,
        command: DeeplinkCommand.EquipmentsBase,
        activity: AppCompatActivity,
        savedCommandType: String?
    ) {
        // If the id is not in the list, the main screen opens unfiltered and no account change is
        // published.
        val accountToSwitch = accounts.firstOrNull { it.id.value == accountId }
        if (accountToSwitch == null) {
            launchMainActivityNoFilterData(activity)
            return
        }

        // Loading is published before the model changes. On failure no change data follows it.
        accountChangeBus.publish(AccountChangeState.Loading)

        // The loaded list is set before the current account, so the model holds the list that the
        // chosen account came from.
        accountsModel.setLoadedAccounts(accounts)

        val isSuccess = accountsModel.setCurrentAccount(
            account = accountToSwitch.mapToAccountListItem(),
            accountSwitchSource = AccountSwitchSource.NOTIFICATION
        )

        // Only a successful switch publishes change data, here with forced refresh, invoices,
        // payment methods and EAM data.
        if (isSuccess) {
            accountChangeBus.publish(
                AccountChangeState.AccountChangeData(
                    false,
                    MainDownloadArgs.Builder()
                        .withForceRefresh()
                        .withInvoices()
                        .withPaymentMethods()
                        .withEamData()
                        .build()
                )
            )
        }

        when {
            // A replay after sign-in opens unfiltered. When the link screen is visible the screen
            // opens with filters and the flag resets. Otherwise nothing is launched here.
            savedCommandType == COMMAND_TYPE_SIGN_IN -> launchMainActivityNoFilterData(activity)
            isLinkAccountVisible -> {
                isLinkVisible(false)
                launchMainActivity(command, activity)
            }
            else -> return
        }
    }

    /**
     * The account comes from the employee lookup. If it is null, false returns before Loading is
     * published. Its download arguments differ from switchAccount's only by leaving out forced
     * refresh.
     */
    private suspend fun switchUrEmployeeAccount(accountId: String): Boolean {
        val accountToSwitch = getAccountForEmployeeUseCase.getAccount(accountId) ?: return false
        accountChangeBus.publish(AccountChangeState.Loading)
        val isSuccess = accountInteractor.changeAccount(
                account = accountToSwitch,
                accountSwitchSource = AccountSwitchSource.NOTIFICATION
            ).isSuccess
        if (isSuccess) {
            accountChangeBus.publish(
                AccountChangeState.AccountChangeData(
                    consumed = false,
                    downloadArgs = MainDownloadArgs.Builder()
                        .withInvoices()
                        .withPaymentMethods()
                        .withEamData()
                        .build()
                )
            )
            return true
        } else {
            return false
        }
    }

    /**
     * A null profile counts as non-employee.
     */
    private fun isUrEmployee(): Boolean = profileInteractor.getUserProfile()?.isEmployee ?: false

    /**
     * Only employees can require first setup, and only when they have no default account or the
     * main activity is not alive. For example, an employee with a default account and no live main
     * activity gives true, while a non-employee always gives false.
     */
    private fun isFirstSetupRequired() = isUrEmployee() &&
        (accountInteractor.getDefaultAccount() == null || localStore.getMainActivityIsAlive().not())

    /**
     * Drops any pending command, so hasCommandToHandle returns false until a new command is
     * stored.
     */
    override fun resetCommandHandling() {
        lastDeeplinkCommand = null
    }

    override fun isLinkVisible(value: Boolean) {
        this.isLinkAccountVisible = value
    }
}
