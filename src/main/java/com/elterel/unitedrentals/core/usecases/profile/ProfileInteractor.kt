package com.elterel.unitedrentals.core.usecases.profile

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import io.reactivex.rxjava3.core.Observable

/**
 * Usecase for profile .
 */
interface ProfileInteractor {

    /**
     * fetch user profile
     */
    fun fetchUserProfile(forceRefresh: Boolean? = null): Observable<ProfileEntity>

    /**
     * get user profile
     */
    fun getUserProfile(): ProfileEntity

    /**
     * Checks if it is the first time for the given id
     */
    fun isFirstTime(id: String): Boolean

    /**
     * Removes the mobile DAL token
     */
    fun deleteMobileDalToken()

    /**
     * cancel the repository's work
     */
    fun cancel()


    /**
     * Clears default profile
     */
    fun clearDefaultProfile()

    /**
     * handle UR exceptions
     */
    fun handleGlobalException(error: Throwable): UrException
}
