package com.elterel.unitedrentals.urshared.ui.accountselector

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository

/**
 * Composer for the account selector flow.
 *
 * Centralises:
 * - Locally stored accounts where available
 * - API fetching of accounts
 * - Sorting with the default account first
 * - SharedViewData construction via [AccountSelectorViewDataFactory]
 * - Default account resolution
 */
class AccountSelectorComposer(
    private val accountsService: AccountsService,
    private val userAccountsRepository: UserAccountsRepository,
    private val userInfoRepository: UserInfoRepository,
    private val accountSelectorViewDataFactory: AccountSelectorViewDataFactory
) {

    fun composeLoading(): SharedViewData = accountSelectorViewDataFactory.createLoading()

    fun composeEmpty(): SharedViewData = accountSelectorViewDataFactory.createEmpty()

    /**
     * Returns locally stored accounts without any API call, or null when there is
     * no profile or no stored accounts.
     * - Employees get their last used accounts from the repository.
     * - Regular users get their cached accounts.
     */
    suspend fun composeCached(): AccountSelectorResult? {
        val user = userInfoRepository.getDefault() ?: return null
        val isEmployee = user.isEmployee
        val rawAccounts: List<Account> = if (isEmployee) {
            userAccountsRepository.getUserLastUsedAccounts(user.id)
        } else {
            userAccountsRepository.getCachedUserAccounts()
        }
        // An empty store is reported the same as a missing profile, so callers see only "no
        // cache".
        if (rawAccounts.isEmpty()) return null
        val defaultAccountId = accountsService.getDefaultAccount().getOrNull()?.id?.value
        // A failed default-account lookup is not an error: it yields null and the list is still
        // shown.
        val accounts = rawAccounts.sortedWith(
            compareBy<Account> { it.id.value != defaultAccountId }.thenBy { it.id.value }
        )
        val viewData = accountSelectorViewDataFactory.create(accounts, defaultAccountId)
        return AccountSelectorResult(viewData, accounts, isEmployee)
    }

    /**
     * Fetches accounts from the API and builds the [AccountSelectorResult].
     * - Employees call [AccountsService.getLastUsedAccounts].
     * - Regular users call [AccountsService.getAccounts] with optional force-refresh.
     */
    suspend fun composeAccounts(forceRefresh: Boolean = false): Result<AccountSelectorResult> {
        // Any thrown error, including getOrThrow on a failed service call, is returned as a failed
        // Result instead of propagating.
        return try {
            val user = userInfoRepository.getDefault()
                ?: return Result.failure(IllegalStateException("No profile found"))

            val isEmployee = user.isEmployee

            // Employees get their last used accounts, other users the full account list
            val rawAccounts: List<Account> =
                if (isEmployee) accountsService.getLastUsedAccounts().getOrThrow()
                else accountsService.getAccounts(forceRefresh = forceRefresh).getOrThrow()

            val defaultAccountId = accountsService.getDefaultAccount().getOrNull()?.id?.value
            val accounts = rawAccounts.sortedWith(
                compareBy<Account> { it.id.value != defaultAccountId }.thenBy { it.id.value }
            )
            val viewData = accountSelectorViewDataFactory.create(accounts, defaultAccountId)

            Result.success(AccountSelectorResult(viewData, accounts, isEmployee))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Searches accounts from the API.
     * Returns [AccountSelectorResult] with the found accounts and view data items.
     */
    suspend fun searchAccounts(query: String): Result<AccountSelectorResult> {
        return try {
            // Search results keep the service's order and are not sorted by default account.
            val accounts = accountsService.searchAccount(query).getOrThrow()
            val defaultAccountId = accountsService.getDefaultAccount().getOrNull()?.id?.value
            val viewData = accountSelectorViewDataFactory.create(accounts, defaultAccountId)

            // isEmployee is always true here, whatever the stored profile says.
            Result.success(AccountSelectorResult(viewData, accounts, isEmployee = true))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** Builds view data from an already filtered account list. */
    fun composeFromFilteredAccounts(
        accounts: List<Account>,
        currentAccountId: String?
    ): SharedViewData =
        accountSelectorViewDataFactory.create(accounts, currentAccountId)
}
