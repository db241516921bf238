package com.elterel.unitedrentals.urshared.app

/**
 * Represents the state of the user session in the app.
 *
 * Use this to track whether the user is logged in, in the process of logging out, or unauthenticated.
 */
enum class UserSessionState {

    /**
     * Only this state can move to LOGOUT_IN_PROGRESS, via tryBeginLogout.
     */
    STARTED,

    LOGOUT_IN_PROGRESS,

    UNAUTHENTICATED
}
