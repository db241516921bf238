/*
 * Drives the account picker. It builds selection view data for the current tab, routes search and
 * refresh requests to the accounts model, and switches the current account. Employee status is
 * read once from the user profile and cached. That status decides whether search goes to the
 * employee lookup, whether last-used accounts are fetched, and whether loadAccounts does anything.
 * A switch sets isLoading and publishes Loading on the account change bus. A coroutine then calls
 * the model, publishes download arguments if needed, re-checks access, and updates
 * selectedAccountState before onComplete runs. With no linked account, the settings entry point
 * emits a link-account navigation event instead of returning data.
 */
package com.elterel.unitedrentals.settings.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.settings.viewdata.AccountsSelectionViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsAccountsViewData
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountsViewModel(
        private val accountsModel: AccountsModel,
        private val accountChangeBus: AccountChangeBus,
        private val profileInteractor: ProfileInteractor,
        private val accessRestrictedChecker: AccessRestrictedChecker,
) : ViewModel() {

    /**
     * Cache for isUserUrEmployee, where null means the profile has not been read yet. Nothing here
     * clears it, so a later profile change is not picked up.
     */
    private var isEmployee: Boolean? = null

    private val accountsLoadedEvent = accountsModel.accountsLoadedEvent
    private val accountsLoadingEvent = accountsModel.accountsLoadingEvent
    private val lastUsedAccountsEvent = accountsModel.lastUsedAccountsLoadedEvent

    /**
     * Asks the model on every access, while selectedAccountState only copies this value once, at
     * construction.
     */
    val currentAccount
        get() = accountsModel.getCurrentAccount()

    /**
     * With no replay and no buffer, a value emitted while nothing collects is dropped.
     */
    private val _navigateToLinkAccount = MutableSharedFlow<NavigationFlowSourceScreen>()
    val navigateToLinkAccount: SharedFlow<NavigationFlowSourceScreen> =
            _navigateToLinkAccount.asSharedFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Starts at the model's current account and changes only when a switch in setCurrentAccount
     * finishes.
     */
    private val _selectedAccountState = MutableStateFlow<AccountListItem>(currentAccount)
    val selectedAccountState: StateFlow<AccountListItem> = _selectedAccountState.asStateFlow()

    /**
     * A missing profile counts as no linked account, the same as a profile whose hasAccounts is
     * false.
     */
    private fun hasLinkedAccount(): Boolean {
        val userProfile = profileInteractor.getUserProfile()
        return userProfile != null && userProfile.hasAccounts
    }

    /**
     * Returns the wrapped selection data when accounts are linked. Otherwise it returns null and
     * emits SettingsNoAccount so the screen can open the link-account flow.
     */
    fun handleSwitchLinkAccountButtonClickedOnSettings(
            mainTab: MainTab
    ): SettingsAccountsViewData? {
        val selectedAccountsViewData: AccountsSelectionViewData? =
                prepareAccountsSelectionData(mainTab)
        return if (selectedAccountsViewData != null) {
            SettingsAccountsViewData(selectedAccountsViewData)
        } else {
            viewModelScope.launch {
                _navigateToLinkAccount.emit(NavigationFlowSourceScreen.SettingsNoAccount)
            }
            null
        }
    }

    /**
     * Each opening first clears earlier employee search results and, for employees, fetches
     * last-used accounts. The callbacks are bound to this ViewModel, and onRefresh forces a reload
     * that loadAccounts skips for employees. Returns null when no account is linked.
     */
    fun prepareAccountsSelectionData(currentTab: MainTab): AccountsSelectionViewData? {
        val navigationSource = sourceScreen(currentTab)
        onAccountsViewClosed()
        getLastUsedAccounts()

        return if (hasLinkedAccount()) {
            AccountsSelectionViewData(
                    isUserUrEmployee = isUserUrEmployee(),
                    onSelect = ::setCurrentAccount,
                    onCloseClick = ::onAccountsViewClosed,
                    onSearch = ::onSearch,
                    lastUsedAccountsEvent = lastUsedAccountsEvent,
                    accountsLoadedEvent = accountsLoadedEvent,
                    accountsLoadingEvent = accountsLoadingEvent,
                    navigationSource = navigationSource,
                    isLoading = isLoading,
                    onRefresh = { loadAccounts(true) }
            )
        } else {
            null
        }
    }

    /**
     * Dashboard, Equipment and Invoices are split by whether an account is linked. Every other
     * tab, for example SETTINGS or RENT_MARKETPLACE, yields SettingsWithAccount even without a
     * linked account.
     */
    private fun sourceScreen(currentTab: MainTab): NavigationFlowSourceScreen =
            when (currentTab) {
                MainTab.DASHBOARD -> {
                    if (hasLinkedAccount()) {
                        NavigationFlowSourceScreen.DashboardWithAccount
                    } else {
                        NavigationFlowSourceScreen.DashboardNoAccount
                    }
                }
                MainTab.EQUIPMENT_LIST -> {
                    if (hasLinkedAccount()) {
                        NavigationFlowSourceScreen.EquipmentWithAccount
                    } else {
                        NavigationFlowSourceScreen.EquipmentNoAccount
                    }
                }
                MainTab.INVOICES -> {
                    if (hasLinkedAccount()) {
                        NavigationFlowSourceScreen.InvoicesWithAccount
                    } else {
                        NavigationFlowSourceScreen.InvoicesNoAccount
                    }
                }
                else -> {
                    NavigationFlowSourceScreen.SettingsWithAccount
                }
            }

    fun loadAccounts(forceRefresh: Boolean) {
        if (!isUserUrEmployee()) {
            // Don't consult apis for employee flow.
            accountsModel.loadAccounts(forceRefresh)
        }
    }

    /**
     * Picking the account that is already the default just calls onComplete, unless access is
     * restricted and the picked account is not. Example: default id "123", account number "123",
     * checker restricted, account unrestricted gives (!true || false) = false, so the switch runs
     * anyway.
     */
    internal fun setCurrentAccount(
            account: AccountListItem,
            mainTab: MainTab,
            onComplete: () -> Unit
    ) {
        val defaultAccountId = accountsModel.getDefaultAccount()?.id?.value
        if (defaultAccountId == account.accountNumber &&
                        (!accessRestrictedChecker.isRestricted || account.isRestricted)
        ) {
            onComplete()
            return
        }

        // Set before the coroutine starts so the UI shows loading at once. It is reset only after
        // the model call, the bus publish and the access check.
        _isLoading.value = true
        accountChangeBus.publish(AccountChangeState.Loading)

        viewModelScope.launch {
            // The model's Boolean result decides whether a download request is published for the
            // new account.
            val performDownload =
                    accountsModel.setCurrentAccount(
                            account = account,
                            accountSwitchSource = mapTabToScreen(mainTab)
                    )
            downloadEquipmentAndChangeState(performDownload)
            // Runs only after the model has switched accounts and any download request is
            // published.
            accessRestrictedChecker.checkAccessPermission()
            _isLoading.value = false
            _selectedAccountState.value = account
            onComplete()
        }
    }

    /**
     * The when has no else, so every MainTab needs a branch here. RENT_MARKETPLACE is reported
     * under DASHBOARD.
     */
    private fun mapTabToScreen(mainTab: MainTab): AccountSwitchSource =
            when (mainTab) {
                MainTab.DASHBOARD -> AccountSwitchSource.DASHBOARD
                MainTab.SETTINGS -> AccountSwitchSource.SETTINGS
                MainTab.EQUIPMENT_LIST -> AccountSwitchSource.EQUIPMENTS
                MainTab.INVOICES -> AccountSwitchSource.INVOICES
                MainTab.RENT_MARKETPLACE -> AccountSwitchSource.DASHBOARD
            }

    /**
     * When no download is needed nothing more is published, so Loading remains the last state sent
     * on the bus for this switch.
     */
    private fun downloadEquipmentAndChangeState(shouldDownloadEquipment: Boolean) {
        if (shouldDownloadEquipment) {
            // The request forces a refresh and asks for invoices, payment methods and EAM data,
            // and it is published with consumed set to false.
            accountChangeBus.publish(
                    AccountChangeState.AccountChangeData(
                            consumed = false,
                            downloadArgs =
                                    MainDownloadArgs.Builder()
                                            .apply {
                                                withForceRefresh()
                                                withInvoices()
                                                withPaymentMethods()
                                                withEamData()
                                            }
                                            .build()
                    )
            )
        }
    }

    /**
     * The profile is read only on the first call. A missing profile or flag gives false, and that
     * false is cached as well.
     */
    fun isUserUrEmployee(): Boolean {
        return isEmployee ?: getIsEmployeeFromProfile().also { isEmployee = it }
    }

    private fun getIsEmployeeFromProfile(): Boolean {
        val userProfile = profileInteractor.getUserProfile()

        return userProfile?.isEmployee ?: false
    }

    /**
     * Non-employees get no last-used fetch, so lastUsedAccountsEvent is left as the model has it.
     */
    private fun getLastUsedAccounts() {
        if (isUserUrEmployee()) {
            accountsModel.fetchLastUsedAccounts()
        }
    }

    /**
     * The cached flag routes the same query text to one of two model calls, so an employee search
     * never reaches filterAccounts.
     */
    fun onSearch(query: String) {
        val isUserUrEmployee = isUserUrEmployee()

        if (isUserUrEmployee) {
            accountsModel.loadAccountsForEmployee(query)
        } else {
            accountsModel.filterAccounts(query)
        }
    }

    /**
     * Also serves as the close callback, and it runs at the start of every
     * prepareAccountsSelectionData.
     */
    internal fun onAccountsViewClosed() {
        accountsModel.resetEmployeeAccounts()
    }
}
