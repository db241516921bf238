/*
 * Hands an expired session to the activity's logoutOnSessionExpired handler.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.main.MainActivity

internal suspend fun onSessionExpired(activity: MainActivity) {
    activity.logoutOnSessionExpired()
}
