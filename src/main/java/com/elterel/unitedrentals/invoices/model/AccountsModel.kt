/*
 * Loads the user's accounts, filters them by text, switches the default account and publishes
 * profile and account change state. Full and last-used lists come from Rx streams, and employee
 * search comes from a coroutine. Each result is posted to the SingleLiveEvent fields that screens
 * observe. loadedAccounts holds the raw accounts that setCurrentAccount searches by number, so an
 * account must first arrive through a load, a search or setLoadedAccounts before it can be
 * selected. accountsData caches the last successful list, which filtering and re-sorting reuse.
 */
package com.elterel.unitedrentals.invoices.model

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.accounts.models.AccountSearchModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.base.reset
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.invoices.InvoicesModel
import com.elterel.unitedrentals.invoices.helpers.AccountsSwitchErrorFactory
import com.elterel.unitedrentals.invoices.utils.InvoicesPermissionsAnalyticsHelper
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.RegionMapper
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Class that defines model for invoices account switching screens
 */
open class AccountsModel(
    val schedulersProvider: SchedulersProvider,
    private val accountInteractor: AccountInteractor,
    private val profileInteractor: ProfileInteractor,
    private val invoicesPermissionsHelper: InvoicesPermissionsAnalyticsHelper,
    private val invoicesModel: InvoicesModel,
    private val errorFactory: AccountsSwitchErrorFactory,
    private val accountChangeBus: AccountChangeBus,
    private val accountSearchModel: AccountSearchModel,
    private val coroutineScopeProvider: CoroutineScopeProvider
) : Model(schedulersProvider) {

    /**
     * Holds the subscriptions made by loadAccounts and fetchLastUsedAccounts.
     */
    private val disposable = CompositeDisposable()
    /**
     * Snapshot of the default account that checkAccountOrProfileChange compares by equality with
     * the interactor's current value.
     */
    private var currentAccount: Account? = null
    private var currentProfile: ProfileEntity? = null
    /**
     * Set by a successful setCurrentAccount and cleared by the next checkAccountOrProfileChange,
     * so it forces exactly one data reset.
     */
    private var accountChanged: Boolean = false // Flag indicate account was changed
    val accountsLoadingEvent = SingleLiveEvent<Boolean>()
    val accountsLoadedEvent = SingleLiveEvent<AccountsViewData>()
    val lastUsedAccountsLoadedEvent = SingleLiveEvent<AccountsViewData>()
    /**
     * Last successful list handled by handleAccountsData; the last-used load does not update it.
     */
    private var accountsData: AccountsViewData.Success? = null
    /**
     * Raw accounts for lookup by number; every load path replaces the contents in place, and
     * resetEmployeeAccounts empties it.
     */
    private val loadedAccounts: MutableList<Account> = mutableListOf()

    /**
     * onErrorReturn turns failures from the fetch and the mapping into a LoadException or an empty
     * Success value, so they reach handleAccountsData rather than doOnError.
     */
    private fun observeAccounts(
        forceRefresh: Boolean
    ): Observable<AccountsViewData> = accountInteractor
        .fetchAccounts(forceRefresh)
        .map { apiAccounts -> apiAccounts.mapToAccountListItemList() }
        .onErrorReturn { error -> onAccountsError(error) }
        .launchOnThreads()

    private fun observeLastUsedAccounts(): Observable<AccountsViewData> {
        // Posted synchronously, before the stream is even subscribed.
        lastUsedAccountsLoadedEvent.postValue(AccountsViewData.Loading)

        return accountInteractor
            .getLastUsedAccounts()
            .map { apiAccounts -> apiAccounts.mapLastUsedAccounts() }
            .onErrorReturn { AccountsViewData.Success(emptyList()) }
            .launchOnThreads()
    }

    fun setLoadedAccounts(accounts: List<Account>) {
        this.loadedAccounts.clear()
        this.loadedAccounts += accounts
    }

    /**
     * Each call adds a new subscription without cancelling earlier ones, so overlapping calls can
     * each post results.
     */
    fun loadAccounts(forceRefresh: Boolean) {
        accountsLoadingEvent.postValue(true)

        val accountsDisposable = observeAccounts(forceRefresh)
            .doOnNext { data ->
                handleAccountsData(data)
            }
            .doOnError { error ->
                handleAccountsError(error)
            }
            .subscribe()

        disposable.add(accountsDisposable)
    }

    private fun handleAccountsError(error: Throwable) {
        accountsLoadingEvent.postValue(false)

        handleException(accountInteractor.handleGlobalException(error))
    }

    /**
     * The cast is unchecked because generic types are erased, so whatever CommonViewData the
     * factory posts reaches observers of accountsLoadedEvent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleException(exception: UrException) {
        errorFactory.handleCommonViewDataError(
            exception,
            accountsLoadedEvent as MutableLiveData<CommonViewData>
        )
    }

    private fun handleAccountsData(data: AccountsViewData) {
        accountsLoadingEvent.postValue(false)

        // A Loading value switches the indicator back on right after the line above turned it off.
        when (data) {
            is AccountsViewData.Success -> {
                // Employee search results also pass through here, so they become the accounts that
                // setCurrentAccount can select.
                loadedAccounts.clear()
                loadedAccounts.addAll(data.list)
                accountsData = data
                accountsLoadedEvent.postValue(data)
            }
            is AccountsViewData.Error -> accountsLoadedEvent.postValue(data)
            is AccountsViewData.LoadException -> handleException(data.exception)
            is AccountsViewData.Loading -> accountsLoadingEvent.postValue(true)
        }
    }

    private fun onAccountsError(error: Throwable): AccountsViewData {
        val exception = accountInteractor.handleGlobalException(error)

        // The code is compared as a string. A 404 means no accounts and gives an empty Success,
        // while any other error, such as a 500, gives a LoadException.
        return if (exception is HttpClientException && exception.code == "404") {
            AccountsViewData.Success(emptyList())
        } else {
            AccountsViewData.LoadException(exception)
        }
    }

    /**
     * Stores the same instances it then edits, so the accounts in loadedAccounts also end up with
     * isDefault false.
     */
    private fun List<Account>.mapLastUsedAccounts(): AccountsViewData {
        loadedAccounts.clear()
        loadedAccounts.addAll(this)

        val accounts = this.map { account ->
            account.isDefault = false
            account
        }

        return AccountsViewData.Success(accounts)
    }

    /**
     * loadedAccounts keeps the unsorted order; only the emitted list is sorted.
     */
    private fun List<Account>.mapToAccountListItemList(): AccountsViewData {
        this@AccountsModel.loadedAccounts.clear()
        this@AccountsModel.loadedAccounts.addAll(this)

        return this.sortAccountsList()
    }

    private fun List<Account>.sortAccountsList(): AccountsViewData.Success {
        // The key is false for the default account, and false sorts first. The sort is stable, so
        // [A, B(default), C] becomes [B, A, C].
        val accounts = sortedBy { !it.isDefault }

        return AccountsViewData.Success(accounts)
    }

    /**
     * Does nothing before the first successful load. It always filters the cached full list and
     * never a previous filtered result, and empty text restores the full list.
     */
    fun filterAccounts(text: String) {
        accountsData?.let { data ->
            if (text.isEmpty()) {
                accountsLoadedEvent.postValue(data)
            } else {
                accountsLoadedEvent.postValue(
                    data.list.filterAccountsList(text)
                )
            }
        }
    }

    /**
     * Case-insensitive match on name or id. For example, "12" matches id "0012".
     */
    private fun List<Account>.filterAccountsList(subString: String): AccountsViewData.Success {
        val filteredList = this.filter { listItem ->
            listItem.name.contains(subString, true) ||
                listItem.id.value.contains(subString, true)
        }
        return AccountsViewData.Success(filteredList)
    }

    /**
     * Returns true when the default account or profile changed since the last call, a logout was
     * flagged, or an account was switched here. On the very first call the snapshot is taken
     * first, so only the two flags can make it true.
     */
    fun checkAccountOrProfileChange(): Boolean {
        // Check currently mapped and saved default accounts and profiles
        val defaultAccount = accountInteractor.getDefaultAccount()
        val userProfile = profileInteractor.getUserProfile()

        // First time instantiation
        if (currentAccount == null && currentProfile == null) {
            currentAccount = defaultAccount
            currentProfile = userProfile
        }

        // Update and reload data if at least one of values was changed or flag is set
        val needResetData =
            currentAccount != defaultAccount || currentProfile != userProfile ||
                invoicesModel.wasLogoutDone() || accountChanged

        // Cleared whatever the outcome, so a switch triggers a reset only once.
        accountChanged = false

        if (needResetData) {
            currentAccount = defaultAccount
            currentProfile = userProfile
            // In case we had to update data reset flags
            invoicesModel.setWasLogoutDone(false)
            return true
        }

        return false
    }

    /**
     * Returns true only after the interactor switches the account. It returns false when the
     * account is already the default (while checkTheSameAccount is on), when the account is not in
     * loadedAccounts, or when the change fails.
     */
    suspend fun setCurrentAccount(
        account: AccountListItem,
        accountSwitchSource: AccountSwitchSource,
        checkTheSameAccount: Boolean = true
    ): Boolean {
        if (checkTheSameAccount) {
            // If selected account is the same as previously selected - return
            val prevAccountId = getDefaultAccount()?.id?.value

            if (prevAccountId == account.accountNumber) {
                return false
            }
        }

        // The list item is resolved back to the raw Account by number; an account not loaded yet
        // makes the call return false without any error.
        val nonNullAccount = loadedAccounts.firstOrNull { loadedAccount ->
            loadedAccount.id.value == account.accountNumber
        } ?: return false

        val result = accountInteractor.changeAccount(nonNullAccount, accountSwitchSource)

        return if (result.isFailure) {
            handleChangeAccountError(result.exceptionOrNull())
            false
        } else {
            // Simple sort should be applied when account was chosen - selected account
            // should be put to the top

            accountChanged = true
            // Refreshing the snapshot stops the next check from also seeing a different account,
            // while accountChanged still forces the reset.
            currentAccount = accountInteractor.getDefaultAccount()

            accountsData?.let { data ->
                accountsLoadedEvent.postValue(data.list.sortAccountsList())
            }

            invoicesPermissionsHelper.setInvoicesPermissionsUserProperties()

            true
        }
    }

    private fun handleChangeAccountError(error: Throwable?) {
        // A null failure is replaced by a plain Exception so the global handler always receives a
        // Throwable.
        val exception = accountInteractor.handleGlobalException(
            error ?: Exception()
        )

        handleException(exception)
    }

    open fun isUserUrEmployee(): Boolean = profileInteractor.getUserProfile()?.isEmployee == true

    fun getCurrentAccount(): AccountListItem {
        // When no default account exists, callers get a placeholder with empty strings rather than
        // null.
        return getDefaultAccountListItem() ?: AccountListItem(
            accountName = "",
            accountNumber = "",
            accountLocation = "",
            isRestricted = false,
            isDefaultAccount = false
        )
    }

    fun getCurrentAccountRegion(): Region {
        // The inner return exits the function directly. NORTH_AMERICA is used both when no default
        // account exists and when its country has no mapped region.
        return getDefaultAccount()?.run {
            return RegionMapper.getRegionForCountry(country)
                ?: Region.NORTH_AMERICA
        } ?: Region.NORTH_AMERICA
    }

    private fun getDefaultAccountListItem(): AccountListItem? {
        val account = accountInteractor.getDefaultAccount()

        return account?.mapToAccountListItem()
    }

    fun getDefaultAccount() = accountInteractor.getDefaultAccount()

    /**
     * Shares accountsLoadingEvent with loadAccounts but posts to lastUsedAccountsLoadedEvent, and
     * it leaves accountsData unchanged.
     */
    fun fetchLastUsedAccounts() {
        accountsLoadingEvent.postValue(true)

        val accountsDisposable = observeLastUsedAccounts()
            .doOnNext { data ->
                handleLastUsedAccountsData(data)
            }
            .doOnError { error ->
                handleAccountsError(error)
            }
            .subscribe()

        disposable.add(accountsDisposable)
    }

    private fun handleLastUsedAccountsData(data: AccountsViewData) {
        accountsLoadingEvent.postValue(false)
        lastUsedAccountsLoadedEvent.postValue(data)
    }

    fun loadAccountsForEmployee(
        query: String
    ) {
        // Only an empty query is skipped; a query of spaces is still searched.
        if (query.isEmpty()) return

        accountsLoadingEvent.postValue(true)
        coroutineScopeProvider.scope.launch {

            // The search runs on the IO dispatcher, and each outcome is handled on the main
            // dispatcher.
            withContext(coroutineScopeProvider.ioDispatcher) {
                val result = accountSearchModel.searchAccount(query)
                result.onSuccess { data ->
                    withContext(coroutineScopeProvider.mainDispatcher) {
                        handleAccountsData(data)
                    }
                }
                result.onFailure { error ->
                    withContext(coroutineScopeProvider.mainDispatcher) {
                        handleAccountsError(error)
                    }
                }
            }
        }
    }

    /**
     * Stops setCurrentAccount from picking an account from a previous search; accountsData is left
     * as it is.
     */
    fun resetEmployeeAccounts() {
        loadedAccounts.clear()

        accountsLoadedEvent.reset()
    }

    fun hasLinkedAccount() = profileInteractor.getUserProfile()?.hasAccounts == true

    /**
     * Reloads the user profile and publishes the resulting AccountChangeState.
     * @param downloadArgs passed on with the published account change data
     * @param forceRefresh if true, the user profile is reloaded from the backend
     */
    fun profileForceRefresh(
        mainDownloadArgs: MainDownloadArgs?,
        forceRefresh: Boolean = false,
        onSuccess: () -> Unit = {},
        onError: (Throwable) -> Unit
    ) {
        // Send loading state
        accountChangeBus.publish(AccountChangeState.Loading)

        // A reload is forced when the cached profile has no linked accounts. With hasAccounts
        // false, forceRefresh false still fetches with refresh true.
        val shouldRefresh = hasLinkedAccount().not() || forceRefresh

        coroutineScopeProvider.scope.launch {
            val result =
                profileInteractor.fetchUserProfile(forceRefresh = shouldRefresh)

            if (result.isSuccess) {
                publishAccountChanged(mainDownloadArgs)
                onSuccess()
            }

            // A Result is either a success or a failure, so only one of the two branches runs.
            result.exceptionOrNull()?.let {
                publishAccountChangedError(it)
                onError(it)
            }
        }
    }

    private suspend fun publishAccountChanged(downloadArgs: MainDownloadArgs?) {
        // A null or empty account list publishes an unconsumed NoLinkedAccount; otherwise the
        // first account may become the default.
        val state = accountInteractor.getAccounts().let { accounts ->
            if (accounts.isNullOrEmpty()) {
                return@let AccountChangeState.NoLinkedAccount(consumed = false)
            }
            setAccountChangeData(accounts, downloadArgs)
        }
        accountChangeBus.publish(state)
    }

    private fun publishAccountChangedError(error: Throwable) {
        val exception = accountInteractor.handleGlobalException(error)
        accountChangeBus.publish(
            AccountChangeState.AccountChangeException(exception)
        )
    }

    private suspend fun setAccountChangeData(
        accounts: List<Account>,
        downloadArgs: MainDownloadArgs?
    ): AccountChangeState.AccountChangeData {
        // This check verifies if a user account is already set to avoid to overwrite it and
        // change the user account for no reason
        if (getDefaultAccount() == null) {
            // The caller passes only non-empty lists, so first() cannot throw. The result of
            // setCurrentAccount is ignored, and AccountChangeData is returned either way.
            val firstAccount = accounts.first().mapToAccountListItem()
            setCurrentAccount(
                account = firstAccount,
                accountSwitchSource = AccountSwitchSource.FIRST_LAUNCH
            )
        }
        return AccountChangeState.AccountChangeData(
            consumed = false,
            downloadArgs = downloadArgs
        )
    }

    fun consumeNoAccount() {
        // Republishes the no-account state marked as consumed.
        accountChangeBus.publish(AccountChangeState.NoLinkedAccount(consumed = true))
    }
}
