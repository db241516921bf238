/*
 * Declares the account operations: fetching by callback or Observable, reading the list, lookups,
 * switching account, cancelling and error mapping.
 */
package com.elterel.unitedrentals.entities.accounts

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.Observable

interface AccountRepository {
    fun fetchAccounts(callback: GetAccountsCallback)

    /**
     * Leaving out forceRefresh means false.
     */
    fun fetchAccounts(forceRefresh: Boolean = false): Observable<List<Account>>

    /**
     * May return null, while getAccountsAsync always returns a non-null list.
     */
    fun getAccounts(): List<Account>?

    suspend fun getAccountsAsync(): List<Account>

    fun getLastAccountsUsed(): Observable<List<Account>>

    fun getAccountById(accountId: String): Account?

    fun getLoggedUserAccountId(): String

    fun getDefaultAccount(): Account?

    fun changeAccount(
        account: Account,
        accountSwitchSource: AccountSwitchSource
    ): Result<Unit>

    fun cancel()

    /**
     * Turns any Throwable into the app's UrException type.
     */
    fun handleGlobalException(error: Throwable): UrException
}
