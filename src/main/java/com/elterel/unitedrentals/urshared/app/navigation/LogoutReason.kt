/*
 * Reasons passed to LogoutDelegate.onLogout to say why logout happened.
 */
package com.elterel.unitedrentals.urshared.app.navigation

enum class LogoutReason {
    UNKNOWN,
    SESSION_EXPIRED,
    TERMS_OF_USE_DECLINED,
    USER_INITIATED
}
