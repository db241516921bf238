/*
 * Turns the shared profile service's results into ProfileEntity values for the profile interactor,
 * and passes logout and error handling on to other services. Blocking methods wrap the suspend
 * service calls in runBlocking, while suspend methods call the service directly. Failed service
 * Results become null or an empty list, except in fetchUserProfile, which returns the failure.
 * fetchUserProfile and mapUserProfile ask the account repository whether a default account exists.
 * The other lookups judge this from the profile's own defaultAccountId. mapUserProfile also
 * updates the local store.
 */
package com.elterel.unitedrentals.profile

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import kotlinx.coroutines.runBlocking

class ProfileInteractorImpl(
    private val profileService: ProfileService,
    private val applicationService: ApplicationService,
    private val localStore: LocalStore,
    private val accountRepository: AccountRepository
) : ProfileInteractor {

    override fun getUserProfile(): ProfileEntity? {
        // Blocks the calling thread until the suspend call completes, and getOrNull turns a failed
        // Result into a null profile.
        val result = runBlocking { profileService.getDefaultProfile() }
        val profile = result.getOrNull()
        return profile?.toProfileEntity(isReturningUser = true, defaultAccountExists = profile.defaultAccountId != null)
    }

    override suspend fun getUserProfileAsync(): ProfileEntity? {
        return profileService.getDefaultProfile().getOrNull()
            ?.let { it.toProfileEntity(isReturningUser = true, defaultAccountExists = it.defaultAccountId != null) }
    }

    override suspend fun fetchUserProfile(forceRefresh: Boolean?): Result<ProfileEntity> {
        // runCatching also catches exceptions from getDefaultAccount, and getOrThrow rethrows a
        // mapping or service failure inside it, so every error ends up as a failed Result instead
        // of propagating.
        return runCatching {
            val defaultAccount = accountRepository.getDefaultAccount()

            // A null forceRefresh is treated as false.
            val profile = profileService.getUserProfileWithAccounts(forceRefresh == true)
            profile.mapCatching {
                it.toProfileEntity(isReturningUser = true, defaultAccountExists = defaultAccount != null)
            }.getOrThrow()
        }
    }

    override fun mapUserProfile(
        profile: UserProfile,
    ): ProfileEntity {
        return mapProfileAndSaveGuid(
            profile = profile,
        )
    }

    private fun mapProfileAndSaveGuid(
        profile: UserProfile,
    ): ProfileEntity {
        // The GUID is stored before the default-account lookup, so it stays saved even if that
        // lookup throws.
        localStore.saveUserGuid(profile.id.value)

        val defaultAccount = accountRepository.getDefaultAccount()
        return profile.toProfileEntity(
            isReturningUser = profile.isReturningUser,
            defaultAccountExists = defaultAccount != null,
        ).apply {
            this.isDefault = true
            // This overrides the hasAccounts value set in toProfileEntity, which also counts
            // employees. For example, an employee with no accounts ends up with hasAccounts false
            // here.
            this.hasAccounts = profile.accounts.any()
        }.also {
            // The first-time flag follows the most recently mapped profile: it is set for a new
            // user and cleared for a returning one.
            if (!profile.isReturningUser) {
                localStore.setFirstTimeUser()
            } else {
                localStore.clearFirstTimeUser()
            }
        }
    }

    override suspend fun logout() {
        applicationService.logout(LogoutReason.USER_INITIATED)
    }

    override fun handleGlobalException(error: Throwable): UrException {
        return accountRepository.handleGlobalException(error)
    }

    @Throws(InterruptedException::class)
    override fun getSavedProfiles(): List<ProfileEntity> {
        val savedProfiles = runBlocking {
            profileService.getSavedProfiles()
        }.getOrNull()

        // A failed Result gives null, which orEmpty turns into an empty list.
        return savedProfiles?.map { it.toProfileEntity(isReturningUser = true, defaultAccountExists = it.defaultAccountId != null) }
            .orEmpty()
    }

    override suspend fun formatPhoneNumber(phone: String): String {
        return profileService.getFormattedPhoneNumber(phone)
    }
}
