/*
 * Turns account search input into view data for a screen, and passes account and profile fetches
 * through from the shared services. Both search methods return a successful Result in every case.
 * handleError maps service failures to an empty list for a no-data error, or otherwise to a
 * LoadException built by the global error handler. fetchUserProfile pairs the profile with whether
 * a default account could be loaded.
 */
package com.elterel.unitedrentals.accounts.models

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.profile.toProfileEntity
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.profile.service.ProfileService

class AccountSearchModel(
    private val accountsService: AccountsService,
    private val profileService: ProfileService,
    private val errorHandler: ErrorHandler,
) {

    suspend fun searchAccount(query: String): Result<AccountsViewData> {
        // Only an empty string skips the service and returns an empty list; a whitespace-only
        // query such as " " is still sent.
        return if (query.isEmpty()){
            Result.success(AccountsViewData.Success(emptyList()))
        } else{
            accountsService.searchAccount(query)
                .fold(
                    onSuccess = { accounts ->
                        Result.success(AccountsViewData.Success(accounts))
                    },
                    onFailure = { error ->
                        Result.success(handleError(error))
                    }
                )
        }


    }

    suspend fun searchAccountWithFilters(
        query: String? = null,
        city: String? = null,
        state: String? = null,
        country: String? = null
    ): Result<AccountsViewData> {
        // Nulls and blank strings count alike here, so (null, " ", null, "") returns an empty list
        // with no service call.
        if(listOf(query, city, state, country).all { it.isNullOrBlank() })
            return Result.success(AccountsViewData.Success(emptyList()))
        // Blank fields are left off the builder, so query "pump" with city " " sends only the
        // query; the builder itself is passed to the service.
        val queryBuilder = AccountSearchQuery.builder().apply {
            query?.takeIf { it.isNotBlank() }?.let { this.query(it) }
            city?.takeIf { it.isNotBlank() }?.let { this.city(it) }
            state?.takeIf { it.isNotBlank() }?.let { this.state(it) }
            country?.takeIf { it.isNotBlank() }?.let { this.country(it) }
        }

        return accountsService.searchAccount(queryBuilder)
            .fold(
                onSuccess = { accounts ->
                    Result.success(AccountsViewData.Success(accounts))
                },
                onFailure = { error ->
                    Result.success(handleError(error))
                }
            )
    }

    private fun handleError(error: Throwable): AccountsViewData {
        return if (error is UrException) {
            when (error.errorType) {
                // A no-data error is shown as an empty result, not as an error state.
                ErrorType.NO_DATA -> AccountsViewData.Success(emptyList())
                else -> AccountsViewData.LoadException(errorHandler.handleGlobalException(error))
            }
        } else {
            AccountsViewData.LoadException(errorHandler.handleGlobalException(error))
        }
    }

    suspend fun fetchAccounts(): Result<List<Account>> {
        return accountsService.getAccounts(true)
    }

    suspend fun getLastAccountsUsed(): Result<List<Account>> =
        accountsService.getLastUsedAccounts()

    suspend fun fetchUserProfile(forceRefresh: Boolean): Result<ProfileEntity> = runCatching {
        // A failed default-account lookup is not an error here; it only makes defaultAccountExists
        // false, and it runs before the profile request.
        val defaultAccount: Account? = accountsService.getDefaultAccount().getOrNull()
        // getOrThrow lets a profile failure escape to runCatching, which returns it as a failed
        // Result.
        profileService.getUserProfileWithAccounts(forceRefresh)
            .getOrThrow()
            .toProfileEntity(
                isReturningUser = true,
                defaultAccountExists = defaultAccount != null
            )
    }
}
