/*
 * Keeps the signed-in user's info in two stores: an expiring in-memory cache from the base
 * repository, and a local profile database reached through the DAO. Accounts are handed to a
 * separate accounts repository. Remote loads go through get, which lets the base load choose
 * between the cache and getRemote. getRemote maps the response, then stores accounts, the profile
 * and its default account before returning. Profile reads fall back from memory to the database,
 * and update methods write the in-memory copy first, touching the database only when the stored
 * value differs.
 */
package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.CacheResetPolicy
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.terms.TermsAcceptanceChecker
import com.elterel.unitedrentals.urshared.feature.userInfo.data.cache.UserInfoCache
import com.elterel.unitedrentals.urshared.feature.userInfo.data.datasource.UserInfoDataSource
import com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper.UserInfoMapper
import com.elterel.unitedrentals.urshared.feature.userInfo.enitity.UserInfo
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileEntityMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileWithPermissions
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileDao
import com.elterel.unitedrentals.urshared.profile.entity.Identity
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Clock

/**
 * The expiration checker, time provider and logger are passed only to the base class, together
 * with CacheResetPolicy.NONE and the same cache instance that this class also writes to directly.
 */
class UserInfoRepository(
    private val dataSource: UserInfoDataSource,
    private val cache: UserInfoCache,
    private val profileDao: UsedProfileDao,
    private val accountsRepository: UserAccountsRepository,
    private val profileEntityMapper: ProfileEntityMapper,
    private val mapper: UserInfoMapper,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val termsAcceptanceChecker: TermsAcceptanceChecker,
    expirationChecker: DefaultDataExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    sharedLogger: SharedLogger
) : ExpiringCacheRepository<UserInfo>(expirationChecker, sharedTimeProvider, cache, sharedLogger, CacheResetPolicy.NONE) {

    /**
     * Runs the same storage steps as a remote refresh, but also fires the account-change
     * notification, which getRemote does not.
     */
    suspend fun cacheProfileAndAccountsAfterLogin(userInfo: UserInfo, accounts: List<Account>) {
        cacheProfileAndAccounts(userInfo, accounts)
        accountChangeNotifier.notifyAccountChanged()
    }

    private suspend fun cacheProfileAndAccounts(userInfo: UserInfo, accounts: List<Account>) {
        setAccounts(userInfo, accounts)
        cacheProfile(userInfo, accounts)
    }

    private suspend fun setAccounts(userInfo: UserInfo, accounts: List<Account>) {
        // The check reads the accounts inside userInfo while the save uses the accounts argument;
        // getRemote passes the same list for both. When there are none, clearAccounts receives
        // true for non-employees and false for employees.
        if (userInfo.accounts.any()) {
            accountsRepository.saveAccounts(accounts)
        } else {
            accountsRepository.clearAccounts(!userInfo.userProfile.isEmployee)
        }
    }

    private suspend fun cacheProfile(userInfo: UserInfo, accounts: List<Account>) {
        val profile = userInfo.userProfile
        // Looks the profile up by its id; null means this user has no stored profile yet.
        val cachedProfile = getCachedProfile(Identity.ProfileIdentity(profile.id))
        if (cachedProfile == null) {
            // For a first-time profile, a single account becomes the default, while zero or
            // several accounts leave no default. setDefault then stores this profile as the
            // default one.
            if (accounts.size == 1) {
                profile.defaultAccountId = accounts.first().id
                accountsRepository.saveAsDefault(accounts.first())
            }
            setDefault(userInfo)
            return
        }

        val defaultAccountId = cachedProfile.profile.defaultAccount
        // Example: with accounts [A1, A2, A3] and a stored default "A2", setFirstAsDefault returns
        // null, so the profile keeps A2, and A2 is saved as default because it is in the list.
        // With no stored default, A1 is chosen instead. With exactly one account, that account
        // wins even over a stored default.
        val newAccountId = setFirstAsDefault(profile, accounts, defaultAccountId)
        if (newAccountId == null) {
            profile.defaultAccountId = defaultAccountId?.let { AccountId(it) }
            // If the stored default is no longer among the accounts, the profile still carries its
            // id, but nothing is saved as default in the accounts repository.
            cachedProfile.profile.defaultAccount?.let { cachedDefaultAccountId ->
                accounts.find { it.id.value == cachedDefaultAccountId }?.let {
                    accountsRepository.saveAsDefault(it)
                }
            }
        }
        updateDefault(userInfo)
    }

    // Uses the first account as default when it is the only one or no default is stored yet.
    private suspend fun setFirstAsDefault(
        profile: UserProfile,
        accounts: List<Account>,
        defaultAccountId: String?
    ): AccountId? {
        // Returns null for an empty list, or for several accounts when a default is already
        // stored, which tells the caller to keep the stored one.
        if (accounts.size == 1 || (accounts.size > 1 && defaultAccountId == null)) {
            profile.defaultAccountId = accounts.first().id
            accountsRepository.saveAsDefault(accounts.first())
            return profile.defaultAccountId
        }
        return null
    }

    suspend fun loadProfileWithAccounts(mode: LoadMode): UserProfile {
        sharedLogger.verbose(TAG, "Loading user profile with accounts, mode: $mode")
        // Only LoadMode.REMOTE asks for fresh data; any other mode lets the base load use the
        // cache.
        return get(mode == LoadMode.REMOTE).userProfile
    }

    suspend fun loadCurrentProfile(forceRefresh: Boolean = false, allowExpiredCache: Boolean = false): UserProfile {
        sharedLogger.verbose(TAG, "Loading current user profile, forceRefresh: $forceRefresh, allowExpiredCache: $allowExpiredCache")
        // Goes to the database when forced, or when the cache is not available, unless expired
        // data is allowed and present. Example: forceRefresh=false, cache unavailable,
        // allowExpiredCache=true and hasCachedData=true take the cache branch.
        return if (forceRefresh || (!isCacheAvailable() && !(allowExpiredCache && hasCachedData()))) {
            sharedLogger.verbose(TAG, "Loading profile from database")
            val defaultUserProfile =
                profileDao.getDefault() ?: throw UrException(
                    ErrorType.SESSION_EXPIRED,
                    Exception("No profile")
                )
            if (defaultUserProfile.profile.isEmployee) {
                sharedLogger.verbose(TAG, "Profile is employee, loading from local database")
                // Employees are answered from the database without a network call.
                profileEntityMapper.mapFromProfileWithPermissions(defaultUserProfile)
            } else {
                sharedLogger.verbose(TAG, "Profile is not employee, loading with accounts from remote")
                loadProfileWithAccounts(LoadMode.REMOTE)
            }
        } else {
            sharedLogger.verbose(TAG, "Loading profile from cache")
            // Reached only after isCacheAvailable, or hasCachedData together with
            // allowExpiredCache, returned true; the !! relies on loadFromCache then returning
            // data.
            loadFromCache()!!.userProfile
        }
    }

    suspend fun updateDefaultAccount(accountId: AccountId) {
        // The in-memory copy changes only while the cache is available; the database step below
        // runs either way.
        if (isCacheAvailable()) {
            val cache = loadFromCache()!!
            cache.userProfile.defaultAccountId = accountId
            this.cache.saveToCache(cache)
        }
        val defaultProfile = profileDao.getDefault()
        // Skips the write when there is no default profile or it already points at this account.
        if (defaultProfile == null || defaultProfile.profile.defaultAccount == accountId.value) {
            return
        }
        profileDao.setDefaultAccountForProfile(defaultProfile.profile.id, accountId.value)
    }

    suspend fun updateTermsOfUseFlag(termsOfUseFlag: Boolean) {
        // Unlike updateDefaultAccount, this checks hasCachedData rather than isCacheAvailable.
        if (hasCachedData()) {
            val cache = loadFromCache()!!
            val userProfile = loadFromCache()!!.userProfile
            // Copies every field positionally and replaces only termsOfUseFlag, so the argument
            // order must follow the UserProfile constructor.
            val profile = UserProfile(
                userProfile.id,
                userProfile.lastName,
                userProfile.firstName,
                userProfile.workPhone,
                userProfile.personalPhone,
                userProfile.email,
                userProfile.isEmployee,
                userProfile.accounts,
                userProfile.defaultAccountId,
                userProfile.isReturningUser,
                userProfile.profileStatus,
                userProfile.termsOfUseDate,
                termsOfUseFlag
            )
            this.cache.saveToCache(cache.copy(userProfile = profile))
        }
        val defaultProfile = profileDao.getDefault()
        // Writes to the database only when a default profile exists and the flag actually changes.
        if (defaultProfile == null || defaultProfile.profile.termsOfUseFlag == termsOfUseFlag) {
            return
        }
        profileDao.setTermsOfUseFlagForProfile(defaultProfile.profile.id, termsOfUseFlag)
    }

    /**
     * Maps every stored profile, default or not, to the domain type.
     */
    suspend fun getCached(): List<UserProfile> =
        profileDao.getAll().map { profileEntityMapper.mapFromProfileWithPermissions(it) }

    suspend fun getCachedProfile(identity: Identity): ProfileWithPermissions? =
        profileDao.getByUserIdOrEmail(identity.value)

    suspend fun updateDefault(userInfo: UserInfo) {
        // Passing true marks the entity as the default profile, in the same way the isDefault flag
        // does in saveToCache.
        val (profile, permissions) = profileEntityMapper.mapToEntityAndPermissions(
            userInfo.userProfile,
            true
        )
        // Replaces the stored profile's permissions and then writes the in-memory cache last.
        profileDao.removePermissionsAndInsertProfileWithPermissions(
            profile,
            permissions
        )
        cache.saveToCache(userInfo)
    }

    /**
     * Used for a profile not stored before: memory is written first, then the previous default is
     * cleared before this profile is inserted as default.
     */
    suspend fun setDefault(userInfo: UserInfo) {
        cache.saveToCache(userInfo)
        profileDao.clearDefaultProfile()
        val (profile, permissions) = profileEntityMapper.mapToEntityAndPermissions(
            userInfo.userProfile,
            true
        )
        profileDao.insertWithPermissions(
            profile,
            permissions
        )
    }

    suspend fun getDefault(): UserProfile? =
        if (cache.hasCachedData()) {
            loadFromCache()!!.userProfile
        } else {
            profileDao.getDefault()?.let { profileEntityMapper.mapFromProfileWithPermissions(it) }
        }

    suspend fun clearCache() {
        clear()
    }

    /**
     * Replaces all stored profiles: the table is emptied first, so an empty map leaves none. Each
     * entry's Boolean sets whether that profile is stored as default.
     */
    suspend fun saveToCache(profiles: Map<UserProfile, Boolean>) {
        profileDao.deleteAll()
        profiles.forEach { (profile, isDefault) ->
            val (profile, permissions) = profileEntityMapper.mapToEntityAndPermissions(
                profile,
                isDefault
            )
            profileDao.removePermissionsAndInsertProfileWithPermissions(
                profile,
                permissions
            )
        }
    }

    suspend fun get(loadFreshData: Boolean): UserInfo {
        sharedLogger.verbose(TAG, "Getting user info, loadFreshData: $loadFreshData")
        
        // The cache state read here is only logged; whether a remote call happens is decided by
        // load, using the mode derived from loadFreshData.
        val cachedInfo = loadFromCache()
        val currentTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).toString()
        
        if (cachedInfo != null) {
            val isExpired = isExpired()
            sharedLogger.verbose(TAG, "Cache status - Has cached data: true, Expired: $isExpired, Current time: $currentTime")
            
            if (isExpired) {
                sharedLogger.verbose(TAG, "Cache is expired, will fetch fresh data from remote")
            } else if (!loadFreshData) {
                sharedLogger.verbose(TAG, "Cache is valid and loadFreshData=false, will use cached data")
            } else {
                sharedLogger.verbose(TAG, "Cache is valid but loadFreshData=true, will fetch fresh data anyway")
            }
        } else {
            sharedLogger.verbose(TAG, "No cached data available, will fetch from remote. Current time: $currentTime")
        }
        
        // getRemote is passed as a reference and runs only when load decides to fetch.
        return load(::getRemote, loadFreshData.toLoadMode())
    }

    private suspend fun getRemote(): UserInfo {
        sharedLogger.verbose(TAG, "Fetching user info from remote data source")
        val dto = dataSource.load(UserInfoDataSource.Params)
        sharedLogger.verbose(TAG, "User info DTO loaded - guid: ${dto.result?.guid ?: "null"}")
        sharedLogger.verbose(TAG, "User result from DTO: ${dto.result != null}")
        // An empty guid is used when the response has no result; finding a stored profile marks
        // the user as returning.
        val user = profileDao.getByUserIdOrEmail(dto.result?.guid ?: "")
        sharedLogger.verbose(TAG, "Is returning user: ${user != null}")
        val userInfo = mapper.map(dto, user != null)
        sharedLogger.verbose(TAG, "User info mapped successfully")
        sharedLogger.verbose(TAG, "Profile email: ${userInfo.userProfile.email.value}")
        sharedLogger.verbose(TAG, "Number of accounts: ${userInfo.accounts.size}")
        
        val accounts = userInfo.accounts
        // Stores accounts, profile and default account without the account-change notification
        // sent after login.
        cacheProfileAndAccounts(userInfo, accounts)
        // The terms check runs only after the profile has been stored.
        termsAcceptanceChecker.notifyIfTermsNotAccepted(userInfo.userProfile)
        
        val refreshTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).toString()
        sharedLogger.verbose(TAG, "Cache refreshed at: $refreshTime")

        return userInfo
    }

    suspend fun set(userInfo: UserInfo) {
        // Writes through the base class's saveInCache rather than through the cache field
        // directly.
        saveInCache(userInfo)
    }


    companion object {
        private const val TAG = "UserInfoRepository"
    }
}
