/*
 * Declares the profile data source: reactive profile fetch and account linking, a synchronous
 * getter for the current profile, and housekeeping for the stored profile, the token and error
 * mapping.
 */
package com.elterel.unitedrentals.entities.profile

import com.elterel.unitedrentals.entities.exception.UrException

import io.reactivex.rxjava3.core.Observable

interface ProfileRepository {

    fun fetchUserProfile(forceRefresh: Boolean? = null): Observable<ProfileEntity>

    fun getUserProfile(): ProfileEntity

    fun linkAccount(accountId: String, pin: String): Observable<LinkAccountResponse>

    fun clearDefaultProfile()

    fun cancel()

    fun handleGlobalException(error: Throwable): UrException

    fun isFirstTime(id: String): Boolean

    fun deleteMobileDalToken()
}
