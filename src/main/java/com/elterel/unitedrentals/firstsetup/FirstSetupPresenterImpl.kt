/*
 * Drives a first-login setup screen: it loads the user's accounts, marks one as the default and
 * switches to it before the dashboard opens. Two views are attached separately. The general view
 * handles navigation, the keyboard and global errors, while the all-set layout shows progress, the
 * account list and the dashboard button. Most calls on them use safe calls, so work that finishes
 * after onDestroy mostly does nothing on screen. Loading runs in coroutines from the provided
 * scope, and results come back on the main dispatcher to handleFetchAccountsSuccess or to one of
 * the error handlers. The loaded accounts are kept in mAccounts, whose isDefault flags are changed
 * in place as the user picks an account; the dashboard button later switches to whichever account
 * is flagged.
 */
package com.elterel.unitedrentals.firstsetup

import androidx.appcompat.app.AppCompatActivity

import com.elterel.unitedrentals.accounts.models.AccountSearchModel
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler
import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.invoices.utils.InvoicesPermissionsAnalyticsHelper
import com.elterel.unitedrentals.login.presenters.OnboardingHelper
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirstSetupPresenterImpl(
    private val onboardingHelper: OnboardingHelper,
    private val analytics: Analytics,
    private val profileInteractor: ProfileInteractor,
    private val accountInteractor: AccountInteractor,
    private val accountChangeBus: AccountChangeBus,
    private val invoicesPermissionsHelper: InvoicesPermissionsAnalyticsHelper,
    private val deeplinkCommandHandler: DeeplinkCommandHandler,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val accountsSearchModel: AccountSearchModel,
) : FirstSetupContract.Presenter {

    /**
     * Both views should be attached before setViewDataBasedOnUserType runs. The flag stored here
     * decides at load time whether the profile is fetched again or the accounts the interactor
     * already holds are used.
     */
    override fun attachView(view: FirstSetupContract.View, needToReloadAccounts: Boolean) {
        this.view = view
        this.needToReloadAccounts = needToReloadAccounts
    }

    override fun attachAllSetView(view: FirstSetupContract.AllSetView) {
        this.allSetLayout = view
    }

    /**
     * Runs on the main dispatcher, and the button is disabled first so repeated taps cannot start
     * a second account switch. If no account is flagged as default, only the progress bar is
     * hidden and the button stays disabled. Otherwise the switch runs on the IO dispatcher and the
     * dashboard opens only after it returns; the fullscreen progress bar is not hidden on that
     * path.
     */
    override fun handleViewDashboardButtonClicked() {
        coroutineScopeProvider.scope.launch(coroutineScopeProvider.mainDispatcher) {
            allSetLayout?.showFullscreenProgressBar()
            allSetLayout?.disableViewDashboardButton()

            // Example: with accounts A and B and the user having tapped B, setDefaultAccount left
            // only B flagged, so B is the account switched to.
            val defaultAccount = mAccounts.firstOrNull { it.isDefault }
            if (defaultAccount == null) {
                allSetLayout?.hideFullscreenProgressBar()
            } else {
                withContext(coroutineScopeProvider.ioDispatcher) {
                    accountInteractor.changeAccount(
                        account = defaultAccount,
                        accountSwitchSource = AccountSwitchSource.FIRST_LAUNCH,
                    )
                }
                allSetLayout?.viewDashboard()
            }
        }
    }

    override fun saveFirstTimeLogin() {
        onboardingHelper.saveHasLoggedInBefore()
    }

    override fun setViewDataBasedOnUserType() {
        handleNonUrEmployeeProfile()
    }

    /**
     * With the reload flag set, the profile is fetched again and any failure goes to
     * handleSearchAccountError. Without it, the interactor's current accounts are used directly
     * and there is no error branch. Either way the result is handled on the main dispatcher.
     */
    private fun handleNonUrEmployeeProfile() {
        allSetLayout?.showProgressBar()
        coroutineScopeProvider.scope.launch {
            if (needToReloadAccounts) {
                val searchAccountsResponse = accountsSearchModel.fetchUserProfile(true)
                searchAccountsResponse.onSuccess { profile ->
                    withContext(coroutineScopeProvider.mainDispatcher) {
                        handleFetchProfileSuccess(profile)
                    }
                }
                searchAccountsResponse.onFailure { cause ->
                    withContext(coroutineScopeProvider.mainDispatcher) {
                        handleSearchAccountError(cause)
                    }
                }
            } else {
                val accountsResponse = accountInteractor.getAccounts()
                withContext(coroutineScopeProvider.mainDispatcher) {
                    handleFetchAccountsSuccess(accountsResponse)
                }
            }
        }
    }

    /**
     * A profile without accounts sends the user back to login instead of showing an empty list.
     * Otherwise the accounts are read from the interactor after the profile fetch.
     */
    private fun handleFetchProfileSuccess(profile: ProfileEntity) {
        if (profile.hasAccounts) {
            val accounts = accountInteractor.getAccounts()
            handleFetchAccountsSuccess(accounts)
        } else {
            view?.navigateToLoginActivity(true)
        }
    }

    /**
     * Analytics receives "true" or "false" depending on whether any account exists. A null or
     * empty list shows the no-account message. Otherwise the first account is made default, so a
     * single account goes straight to the all-set view and two or more get a selector with the
     * first row selected. The plain progress bar is hidden in every case.
     */
    private fun handleFetchAccountsSuccess(accounts: List<Account>?) {
        val hasAccountsString = (!accounts.isNullOrEmpty()).toString()

        analytics.signIn.selectAccountLoaded(hasAccountsString)

        if (accounts.isNullOrEmpty()) {
            // no accounts found - show no accounts message
            showNonUrEmployeeNoAccountMessage()
        } else {
            // accounts found - populate view
            mAccounts = accounts
            // Example: for [A, B], A is flagged default here and stays so until the user selects
            // B.
            setDefaultAccount(accounts[0].id.value)

            if (accounts.size == 1) {
                handleNonUrEmployeeWithOneAccountFound()
            } else {
                handleNonUrEmployeeWithAccountsFound(accounts)
            }
        }
        allSetLayout?.hideProgressBar()
    }

    /**
     * Fetches accounts for NonUrEmployee.
     *
     * Fetched accounts are passed to 'handleFetchAccountsSuccess'
     */
    override fun fetchAccounts() {
        // The whole fetch runs on the IO dispatcher, and success or failure is handed back on the
        // main dispatcher. Failures go to handleSelectAccountError, which, unlike the search
        // handler, neither hides the account list nor disables the dashboard button.
        allSetLayout?.showNoAccountsProgressBar()
        coroutineScopeProvider.scope.launch {
            withContext(coroutineScopeProvider.ioDispatcher) {
                val searchAccountsResponse = accountsSearchModel.fetchAccounts()
                searchAccountsResponse.onSuccess { accountsSorted ->
                    withContext(coroutineScopeProvider.mainDispatcher) {
                        handleFetchAccountsSuccess(accountsSorted)
                    }
                }
                searchAccountsResponse.onFailure { cause ->
                    withContext(coroutineScopeProvider.mainDispatcher) {
                        handleSelectAccountError(cause)
                    }
                }
            }
        }
    }

    /**
     * The selection is cleared in both the list items and the view, but the isDefault flags in
     * mAccounts keep the last pick. Only AccountSelectorListItem entries are filtered, so the
     * trailing NoCellListItem is not part of the filtered list.
     */
    override fun filterAccounts(query: String) {
        allSetLayout?.selectAccount(NO_ITEM_SELECTED)
        accountSelectorListItems.filterIsInstance<AccountSelectorListItem>().forEach { it.isSelected = false }

        allSetLayout?.setAccounts(
            filterByQuery(
                list = accountSelectorListItems.filterIsInstance<AccountSelectorListItem>(),
                query = query
            )
        )

        updateViewDashboardButton()
    }

    /**
     * The button is enabled only when the view reports a selection other than NO_ITEM_SELECTED.
     * With no layout attached, the comparison is false and the enable call is a no-op.
     */
    private fun updateViewDashboardButton() {
        if (allSetLayout?.getSelectedAccount() == NO_ITEM_SELECTED) {
            allSetLayout?.disableViewDashboardButton()
        } else {
            allSetLayout?.enableViewDashboardButton()
        }
    }

    /**
     * Only the entities UrException is reported, with the view's class name, code, endpoint and
     * detail, and NO_INTERNET errors are skipped. Any other throwable is not reported.
     */
    private fun handleAnalyticsError(cause: Throwable) {
        when (cause) {
        is UrException -> {
            if (getInnerExceptionType(cause) != ErrorType.NO_INTERNET) {
                analytics.error.system(
                    view?.javaClass?.canonicalName,
                    cause.code,
                    cause.endPoint,
                    cause.detail
                )
            }
        }
        else -> Unit
        }
    }

    /**
     * A 401 HttpClientException or a wrapped session-expired error logs the user out: the message
     * is shown, login opens, and onDestroy detaches both views and cancels the interactor. Any
     * other error goes to the view's global handler, and the full no-account message replaces the
     * account list, which also disables the dashboard button.
     */
    fun handleSearchAccountError(throwable: Throwable) {
        handleAnalyticsError(throwable)

        when {
            throwable is HttpClientException && throwable.code == "401" ||
                    getInnerExceptionType(throwable) == ErrorType.SESSION_EXPIRED -> {
                view?.showUnAuthorizedException()
                view?.navigateToLoginActivity(true)
                onDestroy()
            }
            else -> {
                view?.hideKeyboard()
                view?.handleGlobalErrors(throwable)
                showNonUrEmployeeNoAccountMessage()
                allSetLayout?.hideProgressBar()
            }
        }
    }

    /**
     * Follows the same logout rule as handleSearchAccountError. For other errors only the
     * no-account container is shown, so the account list and the dashboard button state are left
     * unchanged.
     */
    fun handleSelectAccountError(throwable: Throwable) {
        handleAnalyticsError(throwable)

        when {
            throwable is HttpClientException && throwable.code == "401" ||
                    getInnerExceptionType(throwable) == ErrorType.SESSION_EXPIRED -> {
                view?.showUnAuthorizedException()
                view?.navigateToLoginActivity(true)
                onDestroy()
            }
            else -> {
                view?.hideKeyboard()
                view?.handleGlobalErrors(throwable)
                allSetLayout?.showNonUrEmployeeNoAccountContainer()
                allSetLayout?.hideProgressBar()
            }
        }
    }

    /**
     * Returns null for anything but an InvalidDataException wrapping the shared UrException, so
     * the NO_INTERNET and SESSION_EXPIRED checks only match that wrapped form.
     */
    private fun getInnerExceptionType(cause: Throwable): ErrorType? {
        return if (cause is InvalidDataException &&
            cause.innerException is com.elterel.unitedrentals.urshared.app.error.UrException) {

            // Only a wrapped shared UrException carries an error type
            cause.innerException.errorType
        } else {
            null
        }
    }

    /**
     * Set by attachView; false means the accounts the interactor already holds are shown without
     * fetching the profile again.
     */
    private var needToReloadAccounts: Boolean = false

    private fun handleNonUrEmployeeWithAccountsFound(accounts: List<Account>) {
        showNonUrEmployeeView()

        // The NoCellListItem appended after the accounts is not an AccountSelectorListItem, so
        // tapping it does nothing in handleAccountSelected and filtering drops it.
        accountSelectorListItems = accounts
            .map { mapToAccountSelectorListItem(it) }
            .plus(NoCellListItem())

        allSetLayout?.setAccounts(accountSelectorListItems)
        // Row 0 matches accounts[0], which handleFetchAccountsSuccess has already flagged as
        // default.
        allSetLayout?.selectAccount(position = 0)
    }

    private fun handleNonUrEmployeeWithOneAccountFound() {
        showAllSetView()
    }

    /**
     * Clears every default flag, then flags the first account whose id equals accountNumber.
     * Example: with A flagged and B unflagged, passing B's id leaves only B flagged. An id that
     * matches nothing leaves no account flagged, and a dashboard click then only hides its
     * progress bar.
     */
    private fun setDefaultAccount(accountNumber: String) {
        if (mAccounts.isNotEmpty()) {
            // Remove previous default account
            for (account in mAccounts) {
                if (account.isDefault) {
                    account.isDefault = false
                }
            }
            // Set new default account
            for (account in mAccounts) {
                if (account.id.value == accountNumber) {
                    account.isDefault = true
                    break
                }
            }
        }
    }

    private fun showNonUrEmployeeView() {
        allSetLayout?.run {
            showNonUrEmployeeView()
            hideAllSetView()

            showNonUrEmployeeAccounts()
            hideNonUrEmployeeNoAccountContainer()

            enableViewDashboardButton()

            showNonUrLinkAccountTexts()
        }
    }

    private fun showNonUrEmployeeNoAccountMessage() {
        allSetLayout?.run {
            showNonUrEmployeeView()
            hideAllSetView()

            hideNonUrEmployeeAccounts()
            showNonUrEmployeeNoAccountContainer()

            disableViewDashboardButton()
        }
    }

    private fun showAllSetView() {
        allSetLayout?.run {
            showAllSetView()
            hideNonUrEmployeeView()
        }
    }

    /**
     * Taps on an already selected row, or on a row that is not an AccountSelectorListItem, are
     * ignored. Otherwise all rows are unselected, the tapped row is marked, its id becomes the
     * default in mAccounts and the dashboard button is enabled.
     */
    override fun handleAccountSelected(data: FirstSetupContract.Model, position: Int) {
        if (data is AccountSelectorListItem) {
            if (!data.isSelected) {
                accountSelectorListItems.filterIsInstance<AccountSelectorListItem>().forEach { it.isSelected = false }
                data.isSelected = true
                allSetLayout?.selectAccount(position)
                // Set this account as user's default
                setDefaultAccount(data.id)
                allSetLayout?.enableViewDashboardButton()
            }
        }
    }

    /**
     * After this, the safe calls on both views become no-ops. It is also called by both error
     * handlers on logout.
     */
    override fun onDestroy() {
        view = null
        allSetLayout = null
        accountInteractor.cancel()
    }

    override fun handleLinkRentalAccountButtonClicked() {
        view?.navigateToLinkRentalAccount()
    }

    /**
     * Fire-and-forget: nothing is returned to the view and no error handling is done here.
     */
    override fun callFirstSetupAccountSelectedEvent() {
        coroutineScopeProvider.scope.launch {
            invoicesPermissionsHelper.setInvoicesPermissionsUserProperties()
        }
    }

    /**
     * True if either the link-account or the sign-in deep link command is pending.
     */
    override fun hasDeepLinkToHandle(): Boolean {
        return deeplinkCommandHandler.hasCommandToHandle("LinkAccount") ||
                deeplinkCommandHandler.hasCommandToHandle("SignIn")
    }

    /**
     * The attached view must be an AppCompatActivity when this runs; a null view or any other type
     * makes the cast throw inside the coroutine.
     */
    override fun handleDeepLink() {
        coroutineScopeProvider.scope.launch(coroutineScopeProvider.mainDispatcher) {
            deeplinkCommandHandler.handleLastCommand(view as AppCompatActivity)
        }
    }

    /**
     * Shared by loading, selection and the dashboard click. Its elements' isDefault flags are
     * mutated in place rather than the list being replaced.
     */
    private var mAccounts: List<Account> = emptyList()

    /**
     * Holds the rows last given to the selector: the accounts followed by a NoCellListItem.
     * Filtering always reads from this full list, not from the filtered one on screen.
     */
    private var accountSelectorListItems: List<ListItem> = emptyList()

    var view: FirstSetupContract.View? = null
    var allSetLayout: FirstSetupContract.AllSetView? = null

    companion object {
        /**
         * Position passed to selectAccount when no row is selected; updateViewDashboardButton
         * compares the view's selection against it.
         */
        const val NO_ITEM_SELECTED = -1
    }
}
