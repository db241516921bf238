/*
 * Lists the screens a signed-in user can be sent to first.
 */
package com.elterel.unitedrentals.urshared.feature.login.usecase

enum class AuthenticatedUserInitialScreen {
    DASHBOARD_NO_ACCOUNTS,
    SELECT_ACCOUNT,
    DASHBOARD,
    DISABLED_PROFILE,
    ACCEPT_TOC
}
