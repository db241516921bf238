/*
 * Serves account data from AccountsService in three styles: blocking calls wrapped in runBlocking,
 * suspend functions, and RxJava Observables built with rxSingle. Every account list goes through
 * fetchAccountsSuspend, so lists come back sorted by id. Blocking getters turn any failure into
 * null, and the callback path reports failures through handleGlobalException.
 */
package com.elterel.unitedrentals.data.accounts

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.accounts.GetAccountsCallback
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.rxSingle

class AccountRepositoryImpl(
    private val localStore: LocalStore,
    crashReportService: CrashReportService,
    private val accountsService: AccountsService,
) : BaseRepository(crashReportService), AccountRepository {

    /**
     * Any Throwable, including a failed Result rethrown by getOrThrow, yields null instead of
     * propagating.
     */
    override fun getAccounts(): List<Account>? = runBlocking {
        try {
            fetchAccountsSuspend(false)
        } catch (e: Throwable) {
            null
        }
    }

    override suspend fun getAccountsAsync(): List<Account> {
        return fetchAccountsSuspend(false)
    }

    override fun getDefaultAccount(): Account? = runBlocking {
        try {
            accountsService.getDefaultAccount().getOrThrow()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * With no default account or a failed lookup this returns an empty string, not null.
     */
    override fun getLoggedUserAccountId(): String =
        getDefaultAccount()?.id?.value ?: ""

    /**
     * Each call fetches the whole sorted list and scans it; null when the fetch fails or no id
     * matches.
     */
    override fun getAccountById(accountId: String): Account? =
        getAccounts()?.find { it.id.value == accountId }

    override fun fetchAccounts(getAccountsCallback: GetAccountsCallback) {
        job = launch { getAccountsAsync(getAccountsCallback) }
    }

    suspend fun getAccountsAsync(getAccountsCallback: GetAccountsCallback) {
        try {
            getAccountsCallback.onSuccess(fetchAccountsSuspend(false))
        } catch (ex: CancellationException) {
            return
        } catch (ex: Exception) {
            getAccountsCallback.onError(
                handleGlobalException(
                    ex
                )
            )
        }
    }

    override fun getLastAccountsUsed(): Observable<List<Account>> {
        return rxSingle {
            accountsService.getLastUsedAccounts()
        }.toObservable()
            .map { response: Result<List<Account>> ->
                response.getOrNull() ?: emptyList()
            }
    }

    override fun fetchAccounts(forceRefresh: Boolean): Observable<List<Account>> {
        return rxSingle {
            fetchAccountsSuspend(forceRefresh)
        }.toObservable()
    }

    /**
     * Ids sort as strings, so ids "9" and "10" come back as "10", "9".
     */
    private suspend fun fetchAccountsSuspend(forceRefresh: Boolean) =
        accountsService.getAccounts(forceRefresh).getOrThrow().sortedBy { it.id.value }

    override fun changeAccount(
        account: Account,
        accountSwitchSource: AccountSwitchSource
    ): Result<Unit> {
        // The cached entry is cleared before the switch, even if the switch then fails.
        localStore.clearCacheItem("Prefix_account_meta")
        return runBlocking { accountsService.changeAccount(account.id, accountSwitchSource) }
    }
}
