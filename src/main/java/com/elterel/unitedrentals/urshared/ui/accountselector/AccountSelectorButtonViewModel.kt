/*
 * Loads the default account from AccountsService into three separate StateFlows and also combines
 * them into a single uiState. The view model registers itself with AccountChangeNotifier at
 * creation, and each onAccountChanged call reloads the account. It unregisters when cleared.
 * AccountChangeViewDataFactory reads the individual flows directly rather than uiState.
 */
package com.elterel.unitedrentals.urshared.ui.accountselector

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AccountSelectorButtonViewModel(
    private val accountsService: AccountsService,
    private val accountChangeNotifier: AccountChangeNotifier
) : ViewModel(), AccountChangeObserver {

    private val _accountName = MutableStateFlow("")
    val accountName = _accountName.asStateFlow()

    private val _accountNumber = MutableStateFlow("")
    val accountNumber = _accountNumber.asStateFlow()

    private val _accountAddress: MutableStateFlow<String> = MutableStateFlow("")
    val accountAddress = _accountAddress.asStateFlow()

    /**
     * The account number is exposed here as accountId. With WhileSubscribed(5000L), the combine
     * stays active for five seconds after the last collector leaves. Until the first combined
     * value arrives, collectors see the all-empty default state.
     */
    val uiState: StateFlow<AccountSelectorButtonUiState> = combine(
        _accountName,
        _accountNumber,
        _accountAddress
    ) { name, number, address ->
        AccountSelectorButtonUiState(
            accountName = name,
            accountId = number,
            accountAddress = address
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = AccountSelectorButtonUiState()
    )

    /**
     * Registration happens before the first load, so change notifications are received from
     * creation onward.
     */
    init {
        accountChangeNotifier.registerViewModel(this)
        loadAccount()
    }

    /**
     * Each call launches a new coroutine in viewModelScope without cancelling earlier ones, so
     * overlapping loads end with whichever finishes last. A null account and a failed result both
     * reset all three fields to "".
     */
    private fun loadAccount() {
        viewModelScope.launch {
            accountsService.getDefaultAccount().onSuccess { account ->
                account?.let {
                    _accountName.value = it.name
                    _accountNumber.value = it.id.value
                    // The address is derived from city and state only.
                    _accountAddress.value = formatAccountAddress(account)
                } ?: run {
                    _accountName.value = ""
                    _accountNumber.value = ""
                    _accountAddress.value = ""
                }
            }.onFailure {
                _accountName.value = ""
                _accountNumber.value = ""
                _accountAddress.value = ""
            }
        }
    }

    /**
     * Empty parts are skipped before joining. City "Austin" with state "TX" gives "Austin, TX",
     * city alone gives "Austin", and neither gives "".
     */
    private fun formatAccountAddress(account: Account): String {
        return buildList {
            if (account.city.isNotEmpty()) add(account.city)
            if (account.state.isNotEmpty()) add(account.state)
        }.joinToString(", ")
    }

    /**
     * This suspend function returns right after launching the reload and does not wait for it to
     * finish.
     */
    override suspend fun onAccountChanged() {
        loadAccount()
    }

    /**
     * Returns the same deep link the factory's views carry. It performs no navigation itself.
     */
    fun openAccountSelector(): String {
        return "unitedrentals://select_account"
    }

    /**
     * Unregistering stops the notifier from calling into a view model whose coroutine scope has
     * already been cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        accountChangeNotifier.unregisterViewModel(this)
    }
}
