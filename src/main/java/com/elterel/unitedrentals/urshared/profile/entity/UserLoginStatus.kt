/*
 * Models the result of a login check. An authenticated user carries a starting screen and a
 * profile, a returning user carries only a profile, and Unauthenticated carries nothing.
 */
package com.elterel.unitedrentals.urshared.profile.entity

import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen

sealed class UserLoginStatus {

    class Authenticated(
        val initialScreen: AuthenticatedUserInitialScreen,
        val profile: UserProfile
    ): UserLoginStatus()

    data class Returning(val profile: UserProfile): UserLoginStatus()

    data object Unauthenticated: UserLoginStatus()
}
