/*
 * Backs an account search screen: it shows the last used accounts, runs text searches, and lets
 * the user pick an account. The shown accounts are kept in mAccounts, which getLastAccountUsed or
 * a non-empty search result fills, and item clicks are matched against that list. Searches run in
 * viewModelScope and their results or failures reach the view through LiveData and one-shot
 * events. Picking an account marks it default, persists it, and announces the change on
 * AccountChangeBus so other screens can reload.
 */
package com.elterel.unitedrentals.accounts.presenters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.accounts.AccountHeaderListItem
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.accounts.models.AccountSearchModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class AccountSearchViewModel(
    private val accountInteractor: AccountInteractor,
    private val accountChangeBus: AccountChangeBus,
    private val analyticsHelper: AnalyticsHelper,
    private val accountsSearchModel: AccountSearchModel,
    private val kmpErrorMapper: KmpErrorMapper
) : ViewModel() {

    // Observables/events
    val accountListItemsLiveData = MutableLiveData<ArrayList<ListItem>>()
    /**
     * Accounts behind the items currently shown. Clicks are looked up here, so an account that is
     * not in this list cannot be selected.
     */
    private var mAccounts: List<Account> = emptyList()
    private var disposable = CompositeDisposable()

    // Events
    val accountSelectedEvent = SingleLiveEvent<Unit>()
    val isNoAccountFoundMessageVisibleEvent = SingleLiveEvent<Boolean>()
    val isItemsListVisibleEvent = SingleLiveEvent<Boolean>()
    val isProgressBarVisible = SingleLiveEvent<Boolean>()
    val hideKeyboardEvent = SingleLiveEvent<Unit>()
    val noAccountErrorEvent = SingleLiveEvent<Unit>()
    val exceptionErrorEvent = SingleLiveEvent<ReportableErrorViewData>()

    /**
     * Only AccountListItem clicks are handled, so a header item does nothing. The item's
     * accountNumber is matched against Account.id.
     */
    fun handleAccountItemClicked(item: ListItem) {
        when (item) {
            is AccountListItem -> {
                val account = mAccounts.firstOrNull { it.id == item.accountNumber }
                account?.let {
                    //Signal that an account has been selected
                    accountChangeBus.publish(AccountChangeState.Loading)

                    //Set the account as default and persist
                    account.default = true
                    // Loading is published before the save and AccountChangeData after it, so
                    // listeners get the change only once the default and last-used account are
                    // stored. The change asks for invoices, payment methods and EAM data to be
                    // downloaded.
                    accountInteractor.saveAccounts(mAccounts)
                    accountInteractor.savedLastUsedAccount(account)

                    //Post account change
                    accountChangeBus.publish(
                        AccountChangeState.AccountChangeData(
                            consumed = false,
                            downloadArgs = MainDownloadArgs.Builder()
                                .withInvoices().withPaymentMethods().withEamData().build()
                        )
                    )
                }
                // Posted even when no account matched, so the screen reacts to any account item
                // click.
                accountSelectedEvent.postValue(Unit)
            }
        }
    }

    /**
     * Each loaded account has its default flag reset to false, so the later click leaves one
     * default in this list. An empty result leaves the view unchanged. Otherwise a header goes
     * first: three accounts give four items.
     */
    fun getLastAccountUsed() {
        mAccounts = accountInteractor.lastUsedAccounts.map {
            it.default = false
            it
        }

        if (mAccounts.isNotEmpty()) {
            val items = arrayListOf<ListItem>()
            items.add(AccountHeaderListItem())
            items.addAll(mAccounts.map { account -> mapToAccountListItem(account) })
            isItemsListVisibleEvent.postValue(true)
            accountListItemsLiveData.postValue(items)
            isNoAccountFoundMessageVisibleEvent.postValue(false)
        }
    }

    fun searchAccount(query: String) {
        hideKeyboardEvent.postValue(Unit)
        // An empty query only hides the keyboard. Otherwise the list is hidden and the progress
        // bar is shown before the search starts.
        if (query.isNotEmpty()) {
            isProgressBarVisible.postValue(true)
            isItemsListVisibleEvent.postValue(false)
            viewModelScope.launch {
                accountsSearchModel.searchAccount(query)
                    .onSuccess { handleAccountsData(it) }
                    .onFailure { handleSearchAccountError(it) }
            }
        }
    }

    private fun handleAccountsData(data: AccountsViewData) {
        when (data) {
            is AccountsViewData.Success -> handleSearchAccountSuccess(data.list)
            is AccountsViewData.Error -> { /* no-op */
            }
            is AccountsViewData.LoadException -> handleSearchAccountError(data.exception)
            is AccountsViewData.Loading -> {
                isProgressBarVisible.postValue(true)
                isItemsListVisibleEvent.postValue(false)
            }
        }
    }

    /**
     * An empty result shows the "no account" message but keeps the previous mAccounts and items. A
     * non-empty result replaces both, with no header item.
     */
    fun handleSearchAccountSuccess(accounts: List<Account>) {
        if (accounts.isEmpty()) {
            isNoAccountFoundMessageVisibleEvent.postValue(true)
        } else {
            mAccounts = accounts
            val items = ArrayList<ListItem>(
                accounts.map { account -> mapToAccountListItem(account) }
            )
            isItemsListVisibleEvent.postValue(true)
            accountListItemsLiveData.postValue(items)
            isNoAccountFoundMessageVisibleEvent.postValue(false)
        }
        isProgressBarVisible.postValue(false)
        hideKeyboardEvent.postValue(Unit)
    }

    fun handleSearchAccountError(throwable: Throwable) {
        analyticsHelper.logErrorEvent(throwable, javaClass.name)
        isNoAccountFoundMessageVisibleEvent.postValue(true)
        isProgressBarVisible.postValue(false)
        hideKeyboardEvent.postValue(Unit)

        // For InvalidDataException the wrapped innerException is mapped rather than the wrapper
        // itself.
        val data =
            if (throwable is InvalidDataException) {
                kmpErrorMapper.mapReportableErrorViewData(throwable.innerException)
            } else {
                kmpErrorMapper.mapReportableErrorViewData(throwable)
            }

        // The mapper may return null, and then no error event is posted.
        data?.let { exceptionErrorEvent.postValue(it) }
    }

    fun cancelActions() {
        accountInteractor.cancel()
    }

    override fun onCleared() {
        // The container is cleared before the base ViewModel cleanup runs.
        disposable.clear()
        super.onCleared()
    }
}
