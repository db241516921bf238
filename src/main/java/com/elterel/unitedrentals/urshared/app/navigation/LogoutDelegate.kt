/*
 * Callback that receives a logout event together with its LogoutReason.
 */
package com.elterel.unitedrentals.urshared.app.navigation

interface LogoutDelegate {
    fun onLogout(logoutReason: LogoutReason)
}
