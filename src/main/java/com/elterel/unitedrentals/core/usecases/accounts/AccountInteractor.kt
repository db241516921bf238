package com.elterel.unitedrentals.core.usecases.accounts

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.Observable

interface AccountInteractor {
    fun getAccountById(accountId: String): Account?
    fun getLastUsedAccounts(): Observable<List<Account>>
    fun getDefaultAccount(): Account?
    /**
     * [forceRefresh] defaults to false. Kotlin lets overrides inherit this default but not
     * redeclare it.
     */
    fun fetchAccounts(forceRefresh: Boolean = false): Observable<List<Account>>
    fun getAccounts(): List<Account>
    /**
     * Suspending counterpart of [getAccounts] for coroutine callers.
     */
    suspend fun getAccountsAsync(): List<Account>
    fun cancel()
    fun handleGlobalException(error: Throwable): UrException
    /**
     * Reports the outcome as a [Result] that holds no value on success.
     */
    fun changeAccount(account: Account, accountSwitchSource: AccountSwitchSource): Result<Unit>
}
