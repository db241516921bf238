package com.elterel.unitedrentals.login.presenters

/**
 * Records whether any login has happened on this device storage.
 */
interface OnboardingHelper {
    /**
     * Whether the current user of the device has already logged into the app.
     * @return True if this is not the first time the user is logging in, false otherwise.
     */
    fun hasLoggedInBefore(): Boolean

    /**
     * Save a flag to know if the user has logged in.
     */
    fun saveHasLoggedInBefore()
}
