package com.elterel.unitedrentals.core.usecases.accounts

import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.Observable

/**
 * Every method hands its call straight to [accountRepository] with no added logic. Behaviour on
 * empty, missing or failing data is therefore the repository's.
 */
class AccountInteractorImpl(private val accountRepository: AccountRepository) : AccountInteractor {
    override fun getLastUsedAccounts(): Observable<List<Account>> {
        return accountRepository.getLastAccountsUsed()
    }

    override fun getAccountById(accountId: String): Account? {
        return accountRepository.getAccountById(accountId)
    }

    override fun getDefaultAccount(): Account? {
        return accountRepository.getDefaultAccount()
    }

    override fun getAccounts(): List<Account> {
        return accountRepository.getAccounts()
    }

    override suspend fun getAccountsAsync(): List<Account> {
        return accountRepository.getAccountsAsync()
    }

    override fun cancel() {
        accountRepository.cancel()
    }

    /**
     * The default of false for [forceRefresh] comes from [AccountInteractor], since an override
     * may not repeat it.
     */
    override fun fetchAccounts(forceRefresh: Boolean): Observable<List<Account>> {
        return accountRepository.fetchAccounts(forceRefresh)
    }

    override fun handleGlobalException(error: Throwable): UrException {
        return accountRepository.handleGlobalException(error)
    }

    /**
     * The repository's [Result] is returned as is, without unwrapping or mapping.
     */
    override fun changeAccount(account: Account, accountSwitchSource: AccountSwitchSource): Result<Unit> {
        return accountRepository.changeAccount(account, accountSwitchSource)
    }
}
