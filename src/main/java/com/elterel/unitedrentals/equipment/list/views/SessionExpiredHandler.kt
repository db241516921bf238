/*
 * Logs the user out through the main activity when the session expires; the Unit argument is
 * ignored.
 */
package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.main.MainActivity

/**
 * Session expired handler.
 */
class SessionExpiredHandler(
    private val mainActivity: MainActivity
) {
    suspend operator fun invoke(args: Unit) = mainActivity.logoutOnSessionExpired()
}
