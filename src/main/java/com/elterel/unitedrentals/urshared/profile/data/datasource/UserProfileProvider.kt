/*
 * Supplies a UserProfile on demand, and useProvider returns true unless an implementation
 * overrides it.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

interface UserProfileProvider {
    suspend fun provideUserProfile(forceRefresh: Boolean, isReturningUser: Boolean): UserProfile
    fun useProvider(): Boolean = true
}
