/*
 * Loads, searches and filters the user's accounts, keeps track of which account is the default,
 * and refreshes the profile after an account change. Lists that are fetched or searched pass
 * through handleAccountsData, which posts them to accountsLoadedEvent and turns
 * accountsLoadingEvent on or off. Errors are converted by the account interactor and passed to the
 * error factory. The last successful list is cached in accountsData, so filterAccounts and
 * setCurrentAccount can post it again without a new fetch. currentAccount and currentProfile hold
 * snapshots that checkAccountOrProfileChange compares against, and every subscription is kept in
 * one CompositeDisposable.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.accounts.models.AccountSearchModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.profile.ProfileInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.invoices.InvoicesModel
import com.elterel.unitedrentals.invoices.utils.InvoicesPermissionsAnalyticsHelper
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class AccountsHelper(
    val schedulersProvider: SchedulersProvider,
    private val accountInteractor: AccountInteractor,
    private val profileInteractor: ProfileInteractor,
    private val invoicesPermissionsHelper: InvoicesPermissionsAnalyticsHelper,
    private val invoicesModel: InvoicesModel,
    private val errorFactory: AccountsSwitchErrorFactory,
    private val accountChangeBus: AccountChangeBus,
    private val accountSearchModel: AccountSearchModel
) : Model(schedulersProvider) {
    /**
     * Holds the last Success from a load or a search. While it is null, filterAccounts and
     * setCurrentAccount post nothing.
     */
    private var accountsData: AccountsViewData.Success? = null
    private val disposable = CompositeDisposable()

    val accountsLoadedEvent = SingleLiveEvent<AccountsViewData>()
    val accountsLoadingEvent = SingleLiveEvent<Boolean>()

    /**
     * Gathers accounts from loads, searches and last-used history. saveLastUsedAccount finds its
     * item here and saves the whole list.
     */
    private val employeeAccounts = mutableListOf<Account>()

    /**
     * These snapshots are taken at construction and replaced only by checkAccountOrProfileChange
     * and setCurrentAccount.
     */
    private var currentAccount = accountInteractor.getDefaultAccount()
    private var currentProfile = profileInteractor.getUserProfile()

    /**
     * onErrorReturn turns a failure in the fetch or the mapping into a view-data item, so the
     * stream emits that item instead of ending with an error.
     */
    private fun observeAccounts() =
        accountInteractor
            .fetchAccounts()
            .map { mapToAccountListItemList(it) }
            .onErrorReturn { onAccountsError(it) }
            .launchOnThreads()

    /**
     * The loading flag is raised before subscribing, and handleAccountsData or handleAccountsError
     * lowers it again.
     */
    fun loadAccounts() {
        accountsLoadingEvent.postValue(true)
        disposable.add(observeAccounts()
            .doOnNext { handleAccountsData(it) }
            .doOnError { handleAccountsError(it) }
            .subscribe()
        )
    }

    private fun handleAccountsError(error: Throwable) {
        accountsLoadingEvent.postValue(false)
        handleException(accountInteractor.handleGlobalException(error))
    }

    /**
     * The cast lets the error factory post its error view data into the same event that delivers
     * account lists.
     */
    private fun handleException(exception: UrException) {
        errorFactory.handleCommonViewDataError(
            exception,
            accountsLoadedEvent as MutableLiveData<CommonViewData?>
        )
    }

    private fun handleAccountsData(data: AccountsViewData) {
        accountsLoadingEvent.postValue(false)
        when (data) {
            is AccountsViewData.Success -> {
                // The list is replaced rather than appended, so it matches the newest Success.
                // Last-used accounts may be merged in later.
                employeeAccounts.clear()
                employeeAccounts.addAll(data.list)
                accountsData = data
                accountsLoadedEvent.postValue(data)
            }
            is AccountsViewData.Error -> {
                accountsLoadedEvent.postValue(data)
            }
            is AccountsViewData.LoadException -> {
                handleException(data.exception)
            }
            is AccountsViewData.Loading -> {
                // A Loading item raises the flag again right after it was cleared above.
                accountsLoadingEvent.postValue(true)
            }
        }
    }

    private fun onAccountsError(error: Throwable): AccountsViewData {
        val e = accountInteractor.handleGlobalException(error)
        // A 404 client error, compared as the string code, means there are no accounts, so an
        // empty Success is returned instead of an exception.
        return if (e is HttpClientException && e.code == "404") {
            AccountsViewData.Success(emptyList())
        } else AccountsViewData.LoadException(e)
    }

    private fun mapToAccountListItemList(list: List<Account>): AccountsViewData {
        return sortAccountsList(list)
    }

    // Marks the current account as default and moves it to the top of the list
    private fun sortAccountsList(list: List<Account>): AccountsViewData.Success {
        // Flags are changed in place on the given accounts. Example: ids [2, 5] with current
        // account 5 mark 5 as default, and the stable sortedBy puts false keys first, giving [5,
        // 2]. If no id matches, the order stays the same.
        val accountNumber = getCurrentAccount().accountNumber
        list.forEach { it.isDefault = false }
        list.firstOrNull { it.id == accountNumber }?.isDefault = true
        return AccountsViewData.Success(list.sortedBy { !it.isDefault })
    }

    /**
     * The cache itself is never narrowed, so an empty text restores the full list after a search.
     */
    fun filterAccounts(text: String) {
        accountsData?.let {
            if (text.isEmpty()){
                accountsLoadedEvent.postValue(it)
            } else {
                accountsLoadedEvent.postValue(filterAccountsList(it.list, text))
            }
        }
    }

    private fun filterAccountsList(
        accountListItems: List<Account>,
        subString: String
    ): AccountsViewData.Success {
        return AccountsViewData.Success(
            accountListItems.filter {
                // The match ignores case on both name and id. For example, "ab" matches the name
                // "Abbott" and also the id "12AB".
                it.name.contains(subString, ignoreCase = true) ||
                        it.id.contains(subString, ignoreCase = true)
            }
        )
    }

    private fun searchAccount(query: String): Observable<AccountsViewData> {
        return accountSearchModel.searchAccount(query)
    }

    /**
     * Returns true only once per change. The snapshots and the logout flag are reset here, so the
     * next call returns false until something changes again.
     */
    fun checkAccountOrProfileChange(): Boolean {
        val defaultAccount = accountInteractor.getDefaultAccount()
        val userProfile = profileInteractor.getUserProfile()
        return if (currentAccount != defaultAccount || currentProfile != userProfile ||
            invoicesModel.wasLogoutDone()
        ) {
            currentAccount = defaultAccount
            currentProfile = userProfile
            invoicesModel.setWasLogoutDone(false)
            true
        } else {
            false
        }
    }

    private fun setDefaultAccount(account: AccountListItem) {
        accountInteractor.setDefaultAccount(account.accountNumber)
    }

    fun setCurrentAccount(account: AccountListItem): Boolean {
        val defaultAccount = getDefaultAccount()
        // When there is no default, the null number differs from the account's number, so the
        // account is always set.
        return if (defaultAccount?.accountNumber != account.accountNumber) {
            setDefaultAccount(account)
            // The snapshot is read back from the interactor, so checkAccountOrProfileChange
            // compares against the account chosen here.
            currentAccount = accountInteractor.getDefaultAccount()
            // The cached list is sorted again, which moves the new default to the top.
            accountsData?.let { accountsLoadedEvent.postValue(sortAccountsList(it.list)) }
            invoicesPermissionsHelper.setInvoicesPermissionsUserProperties()
            true
        } else false
    }

    /**
     * The fallback with empty fields means callers never have to handle null.
     */
    fun getCurrentAccount(): AccountListItem =
        getDefaultAccount() ?: AccountListItem("", "", "")

    private fun getDefaultAccount(): AccountListItem? =
        accountInteractor.getDefaultAccount()?.mapToAccountListItem()

    /**
     * This does nothing unless the item is present in employeeAccounts.
     */
    fun saveLastUsedAccount(item: AccountListItem) {
        employeeAccounts.firstOrNull { it.id == item.accountNumber }?.let {
            it.isDefault = true
            accountInteractor.saveAccounts(employeeAccounts)
            accountInteractor.savedLastUsedAccount(it)
        }
    }

    /**
     * Each last-used account is marked non-default in place, then added to employeeAccounts unless
     * an account with the same id is already there.
     */
    private fun fetchLastUsedAccounts(): List<Account> {
        val lastUsedAccounts = accountInteractor.getLastUsedAccounts()
            .map {
                it.isDefault = false
                it
            }
            .also { list ->
                list.forEach { account ->
                    if (employeeAccounts.none { it.id == account.id }) {
                        employeeAccounts.add(account)
                    }
                }
            }

        return lastUsedAccounts
    }

    fun getLastUsedAccounts(): AccountsViewData {
        val list = fetchLastUsedAccounts()
        // Empty history gives an Error rather than an empty Success.
        return if (list.any()) {
            AccountsViewData.Success(list)
        } else {
            AccountsViewData.Error(ReportableErrorViewData(""))
        }
    }

    /**
     * A blank query returns early, before the loading flag is posted.
     */
    fun loadAccountsForEmployee(query: String) {
        if (query.isEmpty()) { return }
        accountsLoadingEvent.postValue(true)
        disposable.add(searchAccount(query)
            .doOnNext { handleAccountsData(it) }
            .doOnError { handleAccountsError(it) }
            .subscribe()
        )
    }

    /**
     * Only the lookup list is cleared; accountsData still holds the last list shown.
     */
    fun resetEmployeeAccounts() {
        employeeAccounts.clear()
    }

    fun hasLinkedAccount(): Boolean {
        return !accountInteractor.getAccounts().isNullOrEmpty()
    }

    /**
     * First publishes Loading. On success it publishes the change state and passes true to the
     * callback; on failure it publishes an AccountChangeException and passes false.
     */
    fun profileForceRefresh(
        downloadArgs: MainDownloadArgs?,
        onProfileFetched: (Boolean) -> Unit = {}
    ) {
        accountChangeBus.publish(AccountChangeState.Loading)
        // The fetch argument is true when no accounts are stored and null otherwise. Work runs on
        // the IO thread and results arrive on the UI thread.
        disposable.add(
            profileInteractor
                .fetchUserProfile(accountInteractor.getAccounts().isNullOrEmpty().takeIf { it })
                .subscribeOn(schedulersProvider.ioThread())
                .observeOn(schedulersProvider.uiThread())
                .onErrorComplete {
                    // Returning true makes the stream complete instead of erroring, after the
                    // error has been published and the callback has received false.
                    publishAccountChangedError(it)
                    onProfileFetched.invoke(false)
                    true
                }
                .subscribe {
                    publishAccountChanged(downloadArgs)
                    onProfileFetched.invoke(true)
                }
        )
    }

    private fun publishAccountChanged(downloadArgs: MainDownloadArgs?) {
        // The accounts are read again after the fetch, so the result reflects the refreshed
        // profile.
        val accountChangeState = accountInteractor.getAccounts().let {
            if (!it.isNullOrEmpty()) {
                setAccountChangeData(it, downloadArgs)
            } else {
                AccountChangeState.NoLinkedAccount(false)
            }
        }
        accountChangeBus.publish(accountChangeState)
    }

    private fun publishAccountChangedError(error: Throwable) {
        val e = accountInteractor.handleGlobalException(error)
        accountChangeBus.publish(AccountChangeState.AccountChangeException(e))
    }

    private fun setAccountChangeData(
        accounts: List<Account>,
        downloadArgs: MainDownloadArgs?
    ): AccountChangeState.AccountChangeData {
        // The caller only gets here with a non-empty list, so first() has an element. Setting it
        // as default also sorts the cached list again and updates the analytics properties.
        if (getDefaultAccount() == null) {
            setCurrentAccount(accounts.first().mapToAccountListItem())
        }
        return AccountChangeState.AccountChangeData(false, downloadArgs)
    }
}
