/*
 * Callback invoked when the user has not accepted the terms.
 */
package com.elterel.unitedrentals.urshared.app.navigation

interface TermsNavigationDelegate {
    fun onTermsNotAccepted()
}
