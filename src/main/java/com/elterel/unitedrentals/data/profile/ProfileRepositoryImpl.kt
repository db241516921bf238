/*
 * Keeps the user's profile and linked accounts in CacheHelper in step with the profile service.
 * fetchUserProfile sends each network response through cacheProfile, which makes the fresh profile
 * the only default, merges it into the cached profile list, sets or clears the first-time-user
 * flag, caches the included accounts and then deletes the cached id token. linkAccount validates a
 * PIN and appends the returned account to the same cached account list. Accounts are stored under
 * "Account-" plus the profile id, and every lookup here must build that same key or it will find
 * nothing.
 */
package com.elterel.unitedrentals.data.profile

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.entities.profile.LinkAccountResponse
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileRepository
import com.elterel.unitedrentals.networkmodel.profile.ProfileResponse
import com.elterel.unitedrentals.networkmodel.profile.mapToProfileEntity
import com.elterel.unitedrentals.networkmodel.profile.mapToUserAccount
import com.elterel.unitedrentals.networkmodel.profile.ValidatePinRequest
import com.elterel.unitedrentals.networkmodel.profile.createValidatePinRequest
import com.elterel.unitedrentals.networkmodel.profile.ValidatePinResponse
import com.elterel.unitedrentals.urshared.data.network.MobileDalTokenStorage
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

class ProfileRepositoryImpl(
    private val serviceProvider: ServiceProvider,
    private val cacheHelper: CacheHelper,
    private val mobileDalTokenStorage: MobileDalTokenStorage,
    crashReportService: CrashReportService
) : BaseRepository(crashReportService), ProfileRepository {

    override fun getUserProfile(): ProfileEntity? =
        cacheHelper.profile

    /**
     * Returns the first account flagged default in the list cached for profileId, or null when no
     * list is cached or no account is flagged.
     */
    private fun getDefaultAccount(profileId: String): Account? =
        cacheHelper.getAccounts("Account-" + profileId)
            ?.firstOrNull { account -> account.isDefault }

    /**
     * Replaces the cached profile with [freshNetworkProfile] when the two differ,
     * otherwise marks the cached profile as default.
     */
    private fun handleExistingCachedProfile(
        defaultCachedProfile: ProfileEntity,
        freshNetworkProfile: ProfileEntity,
        cachedProfiles: ArrayList<ProfileEntity>
    ) {
        if (defaultCachedProfile != freshNetworkProfile) {
            updateCachedProfile(freshNetworkProfile, cachedProfiles, defaultCachedProfile)
        } else {
            // The cached object stays in cachedProfiles here, but cacheProfile later overwrites
            // that slot by id with the fresh profile anyway.
            defaultCachedProfile.isDefault = true
        }
    }

    /**
     * Checks if the user has cached accounts.
     * If it has accounts then we remove the first time user flag.
     * If the cached accounts list is null or empty, that means we never cached any accounts,
     * so the user is a first time user.
     */
    private fun checkFirstTimeUser(freshNetworkProfile: ProfileEntity) {
        // Same key format as cacheAccounts, so this sees whatever an earlier fetch or linkAccount
        // stored for this profile.
        val cachedAccounts =
            cacheHelper.getAccounts("Account-" + freshNetworkProfile.id)
        if (cachedAccounts.isNullOrEmpty()) {
            cacheHelper.setFirstTimeUser()
        } else {
            cacheHelper.clearFirstTimeUser()
        }
    }

    private fun updateCachedProfile(
        freshNetworkProfile: ProfileEntity,
        cachedProfiles: ArrayList<ProfileEntity>,
        defaultCachedProfile: ProfileEntity
    ) {
        freshNetworkProfile.isDefault = true
        // defaultCachedProfile was taken from this list, so an entry is found and the fresh
        // profile takes its place without changing the list order.
        val defaultProfileIndex = cachedProfiles.indexOf(defaultCachedProfile)
        if (defaultProfileIndex != -1) {
            cachedProfiles.removeAt(defaultProfileIndex)
            cachedProfiles.add(defaultProfileIndex, freshNetworkProfile)
        }
    }

    /**
     * id is not used; the flag is global in CacheHelper, and any non-empty stored value counts as
     * first time.
     */
    override fun isFirstTime(id: String): Boolean =
        cacheHelper.getFirstTimeUser().isNotEmpty()

    /**
     * Clears isDefault on the cached profile objects in place and writes the whole list back, so
     * no profile is default until the next fetch.
     */
    override fun clearDefaultProfile() {
        val profiles = cacheHelper.profiles
        profiles.filter { profile -> profile.isDefault }.forEach { profile ->
            profile.isDefault = false
        }
        cacheHelper.saveProfiles(profiles)
    }

    override fun fetchUserProfile(forceRefresh: Boolean?): Observable<ProfileEntity> =
        serviceProvider.profileService.observeFetchProfileInformation(forceRefresh)
            .map(::cacheProfile)

    private fun cacheProfile(profileResponse: ProfileResponse): ProfileEntity {
        val freshNetworkProfile = profileResponse.mapToProfileEntity()
        // Set before the cached list is examined, so the fresh profile is the single default
        // whichever branch runs below.
        freshNetworkProfile.isDefault = true
        cacheHelper.saveUserGuid(freshNetworkProfile.dalUserGuid)

        /**
         * In order to decide whether the user is a first time user,
         * we need to check if the profile and its accounts are cached.
         */

        val cachedProfiles = ArrayList(cacheHelper.profiles)

        /**
         * Only the network profile stays default,
         * so every cached profile set as default gets isDefault = false.
         */
        cachedProfiles
            .filter { profile -> profile.isDefault }
            .forEach { defaultProfile ->
                defaultProfile.isDefault = false
            }

        // Matched by id rather than equals, so a cached copy with stale fields is still found;
        // e.g. cached [A default, B] with fresh B clears A's flag, then finds B.
        val cachedDefaultProfile = cachedProfiles.firstOrNull { it.id == freshNetworkProfile.id }
        if (cachedDefaultProfile == null) {
            /**
             * If the profile isn't cached yet, this is the first time we cache it,
             * so we set the first time user flag.
             */
            cacheHelper.setFirstTimeUser()
            // Appended so the index lookup further down finds an entry for this id.
            cachedProfiles.add(freshNetworkProfile)
        } else {
            /**
             *  If we have the profile cached, we update it and check for cached accounts.
             */
            handleExistingCachedProfile(cachedDefaultProfile, freshNetworkProfile, cachedProfiles)

            checkFirstTimeUser(freshNetworkProfile)
            // Set only when a copy of this profile was already cached.
            freshNetworkProfile.isReturningUser = true
        }

        // map the included accounts and cache them
        if (profileResponse.included.isNotEmpty()) {
            // Read before the new accounts are saved, so it is the default chosen on an earlier
            // fetch or link.
            val defaultAccount: Account? = getDefaultAccount(freshNetworkProfile.id)
            val accounts: List<Account> = profileResponse.included.map { it.mapToUserAccount() }

            // With no earlier default, no account gets flagged; if the earlier default is missing
            // from the response, the first account becomes default, and included is non-empty so
            // first() cannot throw.
            if (defaultAccount != null) {
                val selectedAccount = accounts.firstOrNull { it.id == defaultAccount.id }
                if (selectedAccount != null) {
                    selectedAccount.isDefault = true
                } else {
                    accounts.first().isDefault = true
                }
            }
            freshNetworkProfile.hasAccounts = accounts.any()
            // Reflects the earlier cache, so it stays true even when the fallback picked the first
            // account.
            freshNetworkProfile.hasDefaultAccount = defaultAccount != null
            cacheAccounts(freshNetworkProfile.id, accounts)
        }

        // Both branches above leave an entry with this id, so the index is not -1; the slot gets
        // the fresh object with its hasAccounts and isReturningUser flags.
        val profileIndex = cachedProfiles.indexOfFirst { it.id == freshNetworkProfile.id }
        cachedProfiles[profileIndex] = freshNetworkProfile
        cacheHelper.saveProfiles(cachedProfiles)

        /**
         * Now that the user profile is cached, the cached id token is deleted.
         */
        cacheHelper.deleteIdToken()
        return freshNetworkProfile
    }

    /**
     * Overwrites the whole list stored for the profile, so callers pass the complete list, not
     * only new accounts.
     */
    fun cacheAccounts(id: String, accounts: List<Account>) {
        cacheHelper.saveAccounts("Account-" + id, accounts)
    }

    /**
     * accountId fills the path and also goes into the request body together with the PIN.
     */
    override fun linkAccount(accountId: String, pin: String): Observable<LinkAccountResponse> =
        serviceProvider.profileService.validatePin(accountId, createValidatePinRequest(accountId, pin))
            .map(::cacheAccountAndMapToLinkAccountResponse)

    private fun cacheAccountAndMapToLinkAccountResponse(validatePinResponse: ValidatePinResponse): LinkAccountResponse {
        // With no cached profile nothing is cached, and only the response is mapped.
        cacheHelper.profile?.let { profile ->
            val accounts: List<Account>? = cacheHelper.getAccounts("Account-" + profile.id)
            val linkedAccount = validatePinResponse.data.mapToUserAccount()
            // Appends to the existing list and keeps its default; e.g. cached [X default] plus Y
            // gives [X default, Y], while no cached list gives [Y default].
            cacheAccounts(
                profile.id,
                accounts
                    ?.plus(linkedAccount)
                    ?: listOf(linkedAccount.apply { isDefault = true })
            )
        }

        return LinkAccountResponse(
            validatePinResponse.data.id,
            validatePinResponse.data.attributes.name,
            validatePinResponse.data.attributes.status
        )
    }

    /**
     * Clears the stored token through MobileDalTokenStorage; the profile cache is left as it is.
     */
    override fun deleteMobileDalToken() = mobileDalTokenStorage.clear()

    /**
     * Retrofit endpoints reached through serviceProvider.profileService; both send Cache-Control:
     * no-cache so responses are not served from the HTTP cache.
     */
    interface ProfileService {

        @Headers("Cache-Control: no-cache")
        @GET("/v2.14/me?include=accounts")
        fun observeFetchProfileInformation(
            @Query("force_refresh")
            forceRefresh: Boolean? = null
        ): Observable<ProfileResponse>

        @Headers("Cache-Control: no-cache")
        @PATCH("/v2.14/me/accounts/{accountId}/validate-pin")
        fun validatePin(
            @Path("accountId") accountId: String,
            @Body
            requestBody: ValidatePinRequest
        ): Observable<ValidatePinResponse>
    }
}
