/*
 * Declares profile operations: fetching and reading the ProfileEntity, logout, saved profiles,
 * mapping a shared UserProfile, error translation and phone formatting.
 */
package com.elterel.unitedrentals.entities.profile

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

interface ProfileInteractor {

    suspend fun fetchUserProfile(forceRefresh: Boolean? = null): Result<ProfileEntity>

    fun getUserProfile(): ProfileEntity?

    suspend fun getUserProfileAsync(): ProfileEntity?

    suspend fun logout()

    @Throws(InterruptedException::class)
    fun getSavedProfiles(): List<ProfileEntity>?

    fun mapUserProfile(profile: UserProfile): ProfileEntity

    fun handleGlobalException(error: Throwable): UrException?

    suspend fun formatPhoneNumber(phone: String): String?
}
