package com.elterel.unitedrentals.urshared.feature.accounts.service

import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery
import com.elterel.unitedrentals.urshared.feature.accounts.repository.AccountSearchRepository
import com.elterel.unitedrentals.urshared.feature.accounts.usecase.AccountSearchUseCase
import com.elterel.unitedrentals.urshared.feature.accounts.usecase.GetAccountByIdUseCase
import com.elterel.unitedrentals.urshared.feature.accounts.usecase.GetAccountsUseCase
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.profile.service.ClearDataService
import com.elterel.unitedrentals.urshared.profile.usecase.AddFavouriteAccountUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.ChangeAccountUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.FetchUserAccountsUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetDefaultAccountUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetFavouriteAccountsUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetLastUsedAccountsUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.PullFavouriteAccountsUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.RemoveFavouriteAccountUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.SyncFavouriteAccountsUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.overrideErrorTypeToSuccess
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Accounts management service.
 * 
 * Wraps account UseCases. Search, account listing, account lookup and
 * account fetching log failures and trigger logout on an expired session.
 * 
 * @property accountSearchRepository Repository for account search operations
 * @property userInfoRepository Repository for user info operations
 * @property accountsRepository Repository for account metadata operations
 * @property clearDataService Service for clearing data, used when changing account
 */
class AccountsService(
    private val accountSearchRepository: AccountSearchRepository,
    private val userInfoRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository,
    private val clearDataService: ClearDataService,
    private val onsiteContactsRepository: OnsiteContactsRepository,
    private val accountChangeNotifier: AccountChangeNotifier,
    override val regionConfigurationManager: RegionConfigurationManager,
    private val defaultAccountCache: DefaultAccountCache,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(errorLogger, analytics, sessionClearables, mobileTokenRepository, regionConfigurationManager, logoutDelegate, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider) {

    /**
     * Searches for accounts by query string.
     * 
     * For searches with more filters, use the AccountSearchQuery.Builder overload.
     * 
     * @param query Search query string
     * @return Result containing list of matching accounts, or Failure with exception
     */
    suspend fun searchAccount(query: String): Result<List<Account>> =
        searchAccount(AccountSearchQuery.builder().query(query))

    /**
     * Searches for accounts using a query builder.
     * 
     * Sanitises the id, name, city and zip inputs; state and country are passed as they are.
     * Errors are logged and session expiration triggers logout.
     * A NO_DATA error is returned as an empty list.
     * 
     * @param queryBuilder Builder with optional filters and search query
     * @return Result containing list of matching accounts, or Failure with exception
     */
    suspend fun searchAccount(queryBuilder: AccountSearchQuery.Builder): Result<List<Account>> {
        // The built query is copied field by field so that id, name, city and zip pass through
        // sanitise(). State and country are copied unchanged. Only these six fields reach the use
        // case, so a new builder field must also be added here or it is dropped.
        val query = queryBuilder.build().let {
            AccountSearchQuery(
                id = it.id?.sanitise(),
                name = it.name?.sanitise(),
                city = it.city?.sanitise(),
                state = it.state,
                country = it.country,
                zip = it.zip?.sanitise()
            )
        }
        // A fresh use case is created per search, and no query or result is kept between calls.
        val useCase = AccountSearchUseCase(accountSearchRepository, query)
        val result = useCase.execute()
        // The tag is the runtime class's simple name, so a subclass logs under its own name.
        result.onFailure { error ->
            errorLogger.logNetworkError(this::class.simpleName.toString(), error)
        }
        // The session check sees the failure before any NO_DATA override, so an expired session is
        // never hidden as an empty result.
        result.exceptionOrNull()?.also { exception ->
            if (exception.isSessionExpired()) {
                // A new LogoutUseCase is built for each expired session. sessionClearables is a
                // Lazy, and its list is only resolved on this path. The original failure is still
                // returned to the caller after logout runs.
                LogoutUseCase(sessionClearables.value, mobileTokenRepository, regionConfigurationManager, logoutDelegate, analytics.auth, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider, LogoutReason.SESSION_EXPIRED).execute()
            }
        }
        // A NO_DATA failure becomes a successful empty list only here, after logging and the
        // session check have run on the raw result. A search with no matches is therefore still
        // logged as a network error before callers see an empty list.
        return result.overrideErrorTypeToSuccess(ErrorType.NO_DATA, successValue = emptyList())
    }

    /**
     * Gets all accounts associated with the current user.
     * Errors are logged and session expiration triggers logout.
     *
     * @param forceRefresh Passed to the use case to request fresh data
     * @return Result containing list of accounts, or Failure with exception
     */
    suspend fun getAccounts(forceRefresh: Boolean): Result<List<Account>> {
        // forceRefresh is passed straight through. Whether the cache is used is decided inside
        // the use case.
        val result = GetAccountsUseCase(userInfoRepository, forceRefresh, defaultAccountCache).execute()
        result.onFailure { error -> errorLogger.logNetworkError(this::class.simpleName.toString(), error) }
        result.exceptionOrNull()?.let {
            // Logout happens only for a session-expired failure. Other failures are logged and
            // returned without any further action.
            if (it.isSessionExpired()) LogoutUseCase(sessionClearables.value, mobileTokenRepository, regionConfigurationManager, logoutDelegate, analytics.auth, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider, LogoutReason.SESSION_EXPIRED).execute()
        }
        // The result is returned exactly as the use case gave it. Unlike searchAccount, a NO_DATA
        // failure stays a failure here.
        return result
    }

    /**
     * Gets a specific account by its ID.
     * Errors are logged and session expiration triggers logout.
     *
     * @param accountId ID of the account to retrieve
     * @param forceRefresh Passed to the use case to request fresh data
     * @return Result containing the account, or Failure with exception
     */
    suspend fun getAccountById(accountId: AccountId, forceRefresh: Boolean): Result<Account> {
        // accountId is passed through unchecked. An unknown id surfaces as whatever failure the
        // use case returns.
        val result = GetAccountByIdUseCase(userInfoRepository, forceRefresh, accountId).execute()
        result.onFailure { error ->errorLogger.logNetworkError(this::class.simpleName.toString(), error)}
        result.exceptionOrNull()?.let {
            if (it.isSessionExpired()) LogoutUseCase(sessionClearables.value, mobileTokenRepository, regionConfigurationManager, logoutDelegate, analytics.auth, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider, LogoutReason.SESSION_EXPIRED).execute()
        }
        // A NO_DATA failure is not converted here and reaches the caller as a failure.
        return result
    }

    /**
     * Changes the user's active account.
     *
     * @param accountId ID of the account to switch to
     * @param accountSwitchSource Where the account switch was initiated from (for analytics)
     * @return Result indicating success or failure
     */
    suspend fun changeAccount(accountId: AccountId, accountSwitchSource: AccountSwitchSource): Result<Unit> = ChangeAccountUseCase(userInfoRepository, onsiteContactsRepository, accountsRepository, accountSearchRepository, clearDataService, accountChangeNotifier, regionConfigurationManager, accountId, accountSwitchSource, analytics).execute()

    /**
     * Retrieves accounts that were recently used by the user.
     *
     * @return Result containing list of recently used accounts, or Failure with exception
     */
    suspend fun getLastUsedAccounts(): Result<List<Account>> = GetLastUsedAccountsUseCase(userInfoRepository, accountsRepository).execute()

    /**
     * Retrieves the user's default account.
     *
     * @return Result containing the default account, or Failure with exception
     */
    suspend fun getDefaultAccount(): Result<Account?> = GetDefaultAccountUseCase(accountsRepository).execute()

    /**
     * Gets the default account ID from the stored user profile.
     *
     * @return The default account ID if a profile is available, null otherwise
     */
    suspend fun getDefaultAccountIdFromProfile(): AccountId? {
        // This returns null when getDefault() returns null. It reads the stored profile directly,
        // with no Result wrapping, logging or session check.
        return userInfoRepository.getDefault()?.defaultAccountId
    }

    /**
     * Fetches account details for all of the user's accounts.
     * Errors are logged and session expiration triggers logout.
     *
     * @return Result containing list of account details, or Failure with exception
     */
    suspend fun fetchUserAccounts(): Result<List<Account>> {
        // This follows the same pattern as getAccounts: log every failure, log out on an expired
        // session, and return the result unchanged.
        val result = FetchUserAccountsUseCase(userInfoRepository, accountsRepository).execute()
        result.onFailure { error -> errorLogger.logNetworkError(this::class.simpleName.toString(), error) }
        result.exceptionOrNull()?.let {
            if (it.isSessionExpired()) LogoutUseCase(sessionClearables.value, mobileTokenRepository, regionConfigurationManager, logoutDelegate, analytics.auth, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider, LogoutReason.SESSION_EXPIRED).execute()
        }
        // A NO_DATA failure stays a failure. Only search, pull and sync turn NO_DATA into success.
        return result
    }

    /**
     * Gets the user's favorite accounts.
     *
     * @return Result containing list of favorite accounts, or Failure with exception
     */
    suspend fun getFavouriteAccounts(): Result<List<Account>> = GetFavouriteAccountsUseCase(userInfoRepository, accountsRepository).execute()

    /**
     * Adds an account to the user's favorites.
     *
     * @param account Account to add to favorites
     * @return Result indicating success or failure
     */
    suspend fun addFavouriteAccount(account: Account): Result<Unit> = AddFavouriteAccountUseCase(userInfoRepository, accountsRepository, account).execute()

    /**
     * Retrieves all last-used timestamps for accounts.
     *
     * @return Map of accountId to last-used timestamp
     */
    suspend fun getLastUsedTimestamps(): Map<AccountId, Long> {
        // This is not wrapped in a Result, so any exception from the repository propagates to the
        // caller instead of being logged or checked for session expiry.
        return accountsRepository.getLastUsedTimestamps()
    }

    /**
     * Removes an account from the user's favorites.
     *
     * @param accountId ID of the account to remove from favorites
     * @return Result indicating success or failure
     */
    suspend fun removeFavouriteAccount(accountId: AccountId): Result<Unit> = RemoveFavouriteAccountUseCase(userInfoRepository, accountsRepository, accountId).execute()

    /**
     * Pulls the favorite accounts.
     * A NO_DATA error is returned as success.
     *
     * @return Result indicating success or failure
     */
    suspend fun pullFavouriteAccounts(): Result<Unit> = PullFavouriteAccountsUseCase(userInfoRepository, accountsRepository).execute()
        .overrideErrorTypeToSuccess(ErrorType.NO_DATA, successValue = Unit)

    /**
     * Syncs the favorite accounts.
     * A NO_DATA error is returned as success.
     *
     * @return Result indicating success or failure
     */
    suspend fun syncFavouriteAccounts(): Result<Unit> = SyncFavouriteAccountsUseCase(userInfoRepository, accountsRepository).execute()
        .overrideErrorTypeToSuccess(ErrorType.NO_DATA, successValue = Unit)
}
