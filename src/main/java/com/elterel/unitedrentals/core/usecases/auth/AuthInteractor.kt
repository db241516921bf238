package com.elterel.unitedrentals.core.usecases.auth

import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus

interface AuthInteractor {
    /**
     * Check if user logged in.
     * @return state of user login
     */
    suspend fun isLoggedIn(): Boolean
    /**
     * Synchronous, so it can be called outside a coroutine.
     */
    fun clearCache()
    suspend fun getUserLoginStatus(): UserLoginStatus?
}
