/*
 * Carries why the session ended and whether the event was handled.
 */
package com.elterel.unitedrentals.data.token

import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason

data class SessionExpiredEvent(
    val logoutReason: LogoutReason,
    val consumed: Boolean
)
