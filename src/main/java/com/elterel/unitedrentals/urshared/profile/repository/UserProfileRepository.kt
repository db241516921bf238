/*
 * Loads a user profile from a remote source or a provider, loads its accounts, picks a default
 * account and stores the profile in a local DAO, all on top of an expiring in-memory cache. Remote
 * loads run loadWithAccounts, then loadRemoteOrCached, then getUserProfileWithAccountsRemote,
 * which calls fetchAccounts and then cacheProfile. cacheProfile saves through setDefault or
 * updateDefault. Reads such as loadCurrent and getDefault check the in-memory cache first and fall
 * back to the DAO's default profile. The in-memory cache and the DAO's default row are the state
 * that every method here reads or writes.
 */
package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationRemoteConfigService
import com.elterel.unitedrentals.urshared.profile.data.datasource.GetEmployeeUserProfileDataSource
import com.elterel.unitedrentals.urshared.profile.data.datasource.GetUserProfileWithAccountsDataSource
import com.elterel.unitedrentals.urshared.profile.data.datasource.UserProfileProvider
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.UserProfileCache
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileEntityMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UserProfileMapper
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

class UserProfileRepository(
    private val dataSource: GetUserProfileWithAccountsDataSource,
    private val employeeDataSource: GetEmployeeUserProfileDataSource,
    private val mapper: UserProfileMapper,
    private val cache: UserProfileCache,
    private val registrationConfigService: RegistrationRemoteConfigService,
    private val profileDao: UsedProfileDao,
    private val accountsRepository: UserAccountsRepository,
    private val profileEntityMapper: ProfileEntityMapper,
    private val userProfileProvider: UserProfileProvider,
    expirationChecker: DailyExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    sharedLogger: SharedLogger,
) : ExpiringCacheRepository<UserProfile>(expirationChecker, sharedTimeProvider, cache, sharedLogger) {

    private fun isUrEmployee(email: String) =
        ((email.split("@").lastOrNull()?.lowercase() ?: "") in registrationConfigService.getUrEmployeeMailDomain())

    suspend fun getUserProfileWithAccountsRemote(
        email: String,
        isReturningUser: Boolean,
    ): UserProfile {
        // When the provider is in use, the email and both data sources are skipped and the
        // employee check never runs.
        val response = if (!userProfileProvider.useProvider()){
            if (isUrEmployee(email)) {
                mapper.map(employeeDataSource.load(GetEmployeeUserProfileDataSource.Params(email)), isReturningUser)
            } else {
                mapper.map(dataSource.load(GetUserProfileWithAccountsDataSource.Params(email)), isReturningUser)
            }
        }
        else{
            userProfileProvider.provideUserProfile(isReturningUser)
        }
        // Accounts are loaded before caching because cacheProfile needs the list to choose a
        // default account.
        val userAccounts = fetchAccounts(response)
        cacheProfile(response, userAccounts)
        return response
    }

    private suspend fun fetchAccounts(response: UserProfile): List<Account> {
        // A customer with no accounts clears the stored accounts, while an employee's stored
        // accounts are left in place.
        val userAccounts = if (response.accounts.isNotEmpty()) {
            accountsRepository.getUserAccounts(response.accounts.keys.toList())
        } else {
            if (!response.isEmployee) accountsRepository.clearAccounts()
            emptyList()
        }
        return userAccounts
    }

    private suspend fun cacheProfile(response: UserProfile, accounts: List<Account>) {
        // The DAO is searched by the profile id, and a miss means the profile has never been
        // stored here.
        val userProfile = getCachedProfile(response.id)

        // A new profile goes through setDefault, which clears the previous default profile before
        // inserting. A known profile goes through updateDefault, which rewrites it and its
        // permissions in place.
        if (userProfile == null) {
            accounts.setDefaultAccountIfOnlyOne(response)
            setDefault(response)
        } else {
            val shouldSave = accounts.setDefaultAccountIfOnlyOne(response)
            // With zero or several accounts, the stored default is carried over and saved again as
            // the default account, but only if that account is still in the list.
            if (shouldSave == null) {
                response.defaultAccountId = userProfile.profile.defaultAccount
                if (userProfile.profile.defaultAccount != null) {
                    accounts.firstOrNull { it.id == userProfile.profile.defaultAccount }
                        ?.let { accountsRepository.saveAsDefault(it) }
                }
            }
            updateDefault(response)
        }
    }

    /**
     * Returns the new default account id only when there is exactly one account, and otherwise
     * changes nothing. For example, two accounts give null.
     */
    private suspend fun List<Account>.setDefaultAccountIfOnlyOne(response: UserProfile): String? {
        return if (this.size == 1) {
            response.defaultAccountId = this.first().id
            accountsRepository.saveAsDefault(
                this.first()
            )
            response.defaultAccountId
        } else null
    }

    suspend fun loadWithAccounts(userIdOrEmail: String, mode: LoadMode): UserProfile {
        // This is read before the remote fetch, because that fetch writes the profile into the DAO
        // and would make every user look like a returning one.
        val isReturningUser = profileDao.getByUserIdOrEmail(userIdOrEmail) != null
        return loadRemoteOrCached(
            remoteFetch = {
                getUserProfileWithAccountsRemote(userIdOrEmail, isReturningUser)
            },
            mode = mode
        )
    }

    // Loads the current userProfile either from cache if cache is still valid or from local db
    // last used profile
    suspend fun loadCurrent(forceRefresh: Boolean = false): UserProfile {
        // The !! relies on hasCachedData having just returned true.
        if (forceRefresh.not() && isCacheAvailable()) return loadFromCache()!!

        // should retrieve currently used profile from local db and reload its accounts
        val usedProfile = profileDao.getDefault() ?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))
        // Employee profiles are rebuilt from the DB without a remote reload of their accounts.
        if (usedProfile.profile.isEmployee) return profileEntityMapper.mapFromProfileWithPermissions(usedProfile)

        val userIdOrEmail = usedProfile.profile.email

        return loadWithAccounts(userIdOrEmail, LoadMode.REMOTE)
    }

    suspend fun updateDefaultAccount(accountId: String) {
        // The new default account is written to both the in-memory cache and the DAO. The DAO
        // write is skipped when there is no default profile or the account is already set.
        if (isCacheAvailable()) {
            val userProfile = loadFromCache()!!
            userProfile.defaultAccountId = accountId
            cache.saveToCache(userProfile)
        }
        val usedProfile = profileDao.getDefault()
        if (usedProfile != null && usedProfile.profile.defaultAccount != accountId) {
            profileDao.setDefaultAccountForProfile(usedProfile.profile.id, accountId)
        }
    }

    suspend fun getCached() = profileDao.getAll().map { profileEntityMapper.mapFromProfileWithPermissions(it) }

    suspend fun getCachedProfile(email: String) = profileDao.getByUserIdOrEmail(email)

    suspend fun updateDefault(userProfile: UserProfile) {
        val profileEntity = profileEntityMapper.mapToEntityAndPermissions(
            userProfile,
            true,
        )

        // Unlike setDefault, this does not clear the default flag on other stored profiles.
        profileDao.removePermissionsAndInsertProfileWithPermissions(profileEntity.first, profileEntity.second)
    }

    suspend fun setDefault(userProfile: UserProfile) {
        profileDao.clearDefaultProfile()
        val profileEntity = profileEntityMapper.mapToEntityAndPermissions(
            userProfile,
            true,
        )
        profileDao.insertWithPermissions(profileEntity.first, profileEntity.second)
    }

    suspend fun getDefault(): UserProfile? {
        if (isCacheAvailable()) {
            return loadFromCache()!!
        }
        val defaultCachedProfile = profileDao.getDefault()
        if (defaultCachedProfile != null) {
            val userProfile = profileEntityMapper.mapFromProfileWithPermissions(defaultCachedProfile)
            // Filling the in-memory cache from the DB lets later calls take the cache branch
            // above.
            cache.saveToCache(userProfile)
            return userProfile
        }
        return null
    }

    fun isCacheAvailable(): Boolean {
        return cache.hasCachedData()
    }

    suspend fun clearCache() {
        clear()
    }

    /**
     * Stored profiles are replaced, not merged. Each map value is passed in the same mapper
     * argument that setDefault and updateDefault set to true.
     */
    suspend fun saveToCache(profiles: Map<UserProfile, Boolean>) {
        profileDao.deleteAll()
        profiles.forEach {
            val profileEntity = profileEntityMapper.mapToEntityAndPermissions(
                it.key,
                it.value,
            )
            profileDao.removePermissionsAndInsertProfileWithPermissions(profileEntity.first, profileEntity.second)
        }
    }
}
