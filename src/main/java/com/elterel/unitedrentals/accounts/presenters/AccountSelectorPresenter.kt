/*
 * Drives an account picker screen. It loads accounts from the interactor's stored list or by an
 * asynchronous fetch, maps them to list items with the default account moved to the front, and
 * caches that list for searches to filter. Picking a different account stores it as the default
 * and publishes Loading and then change data on the bus. Every view call is null-safe because the
 * view can be null at any time. A load must run before searchAccount, since filtering reads only
 * the cached list.
 */
package com.elterel.unitedrentals.accounts.presenters

import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.core.usecases.profile.ProfileInteractor
import com.elterel.unitedrentals.entities.accounts.GetAccountsCallback
import com.elterel.unitedrentals.invoices.utils.InvoicesPermissionsAnalyticsHelper
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper

class AccountSelectorPresenter(
    analyticsHelper: AnalyticsHelper,
    errorHandler: ErrorHandler,
    private val accountInteractor: AccountInteractor,
    private val environmentInteractor: EnvironmentInteractor,
    private val profileInteractor: ProfileInteractor,
    private val invoicesPermissionsHelper: InvoicesPermissionsAnalyticsHelper,
    private val accountChangeBus: AccountChangeBus,
) : BasePresenterImpl<AccountSelectorContract.View>(analyticsHelper, errorHandler),
    AccountSelectorContract.Presenter {

    /**
     * Empty until getAccounts or a successful fetch fills it, so a search before any load finds
     * nothing.
     */
    var accountListItems: ArrayList<AccountListItem> = ArrayList()

    override fun fetchAccounts() {
        view?.showProgressBar()
        // Results arrive through the callback. On error the global handler decides, and only
        // use-case errors reach handleFetchAccountError, which hides the progress bar.
        accountInteractor.fetchAccounts(object : GetAccountsCallback {
            override fun onSuccess(accounts: List<Account>) {
                handleFetchAccountsSuccess(accounts)
            }

            override fun onError(error: Throwable) {
                globalErrorHandler.handle(error, onUseCaseError = { handleFetchAccountError(error) })
            }
        })
    }

    override fun getAccounts() {
        accountListItems.clear()
        val accounts = accountInteractor.getAccounts()
        // Null and empty are treated alike: the empty message shows, and the view still receives
        // the cleared, empty list at the end.
        if (accounts.isNullOrEmpty()) {
            view?.showNoAccountFoundMessage()
        } else {
            accountListItems = ArrayList(accounts.map { it.mapToAccountListItem() })
            // Show the default account first
            accountListItems.find { account ->
                account.isDefaultAccount()
            }?.let { defaultAccount ->
                accountListItems.remove(defaultAccount)
                // Example: items [A, B (default), C] become [B, A, C]. With no default the order
                // stays as returned, and if several items report default, find picks the first.
                accountListItems.add(0, defaultAccount)
            }
            view?.hideNoAccountFoundMessage()
        }
        view?.setAccounts(accountListItems)
    }

    /**
     * Uses the same mapping and default-first ordering as getAccounts, for fetched data. It also
     * hides the progress bar that fetchAccounts showed.
     */
    fun handleFetchAccountsSuccess(accounts: List<Account>) {
        accountListItems.clear()
        if (accounts.isNotEmpty()) {
            accountListItems = ArrayList(accounts.map { it.mapToAccountListItem() })
            // Show the default account first
            accountListItems.find { account ->
                account.isDefaultAccount()
            }?.let { defaultAccount ->
                accountListItems.remove(defaultAccount)
                accountListItems.add(0, defaultAccount)
            }
            view?.hideNoAccountFoundMessage()
        } else {
            view?.showNoAccountFoundMessage()
        }
        view?.setAccounts(accountListItems)
        view?.hideProgressBar()
    }

    fun handleFetchAccountError(throwable: Throwable) {
        handleAnalyticsError(throwable)
        view?.hideProgressBar()
        view?.showNoAccountFoundMessage()
        handleGlobalErrors(throwable)
    }

    override fun handleAccountItemClicked(item: AccountSelectorContract.Model) {
        if (item is AccountListItem) {
            val activeAccount = accountInteractor.getDefaultAccount()
            // Only a real change notifies the bus, and clicking the current default just
            // dismisses. A null default account has a null id, which never equals the item's
            // number, so that case counts as a change.
            if (activeAccount?.id != item.accountNumber) {
                // Loading is published before the new default is stored. The change data that
                // follows, with consumed false, asks listeners to reload invoices, payment methods
                // and EAM data.
                accountChangeBus.publish(AccountChangeState.Loading)
                accountInteractor.setDefaultAccount(item.accountNumber)
                accountChangeBus.publish(
                    AccountChangeState.AccountChangeData(
                        consumed = false,
                        MainDownloadArgs
                            .Builder()
                            .withInvoices()
                            .withPaymentMethods()
                            .withEamData()
                            .build()
                    )
                )
            }
            view?.dismiss()
        }
        // Runs on every click, including models that are not AccountListItem and unchanged
        // selections.
        invoicesPermissionsHelper.setInvoicesPermissionsUserProperties()
    }

    override fun handleAddAccountButtonClicked() {
        val currentEnvironment = environmentInteractor.getCurrentEnvironment()
        view?.addAccountFromBrowser("https://${currentEnvironment.urDomainUrl}/auth-redirect?redirectPath=/user")
    }

    override fun handleCloseButtonClicked() {
        view?.dismiss()
    }

    override fun searchAccount(subString: String?) {
        // A null query leaves the shown list and message untouched. An empty string matches every
        // item, because contains("") is true.
        subString?.let { text ->
            val filteredAccounts = filterAccounts(text)
            view?.setAccounts(filteredAccounts)
            if (filteredAccounts.isEmpty()) {
                view?.showNoAccountFoundMessage()
            } else {
                view?.hideNoAccountFoundMessage()
            }
        }
    }

    fun filterAccounts(subString: String): List<AccountListItem> {
        // Matches case-insensitively on name or number, so "abc" matches the name "ABC Corp".
        return accountListItems.filter { accountItem ->
            accountItem.accountName.contains(subString, true) ||
                accountItem.accountNumber.contains(subString, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels interactor work and drops the view, so any later callback finds a null view and
        // makes no UI calls.
        accountInteractor.cancel()
        view = null
    }

    override fun handleLinkRentalAccountClicked() {
        view?.navigateToLinkRentalAccount()
    }

    override fun initViewBasedOnUserType() {
        // With no profile, neither method is called and the view keeps its current text state.
        profileInteractor.getUserProfile()?.let { user ->
            if (user.isEmployee()) {
                view?.hideNonUrLinkAccountTexts()
            } else {
                view?.showNonUrLinkAccountTexts()
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, and null or unknown arguments fall back to
     * SelectAccount.
     */
    override fun prepareSourceScreenToSend(screenNameArgument: String?): AccountSelectorContract.Model =
        when (screenNameArgument) {
            "Equipment" -> NavigationFlowSourceScreen.EquipmentWithAccount
            "SettingsNoAccount" -> NavigationFlowSourceScreen.SettingsNoAccount
            "SettingsWithAccount" -> NavigationFlowSourceScreen.SettingsWithAccount
            else -> NavigationFlowSourceScreen.SelectAccount
        }
}
