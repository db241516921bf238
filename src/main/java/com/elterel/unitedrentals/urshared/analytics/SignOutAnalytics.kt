/*
 * Declares one parameterless analytics call for an automatic sign-out.
 */
package com.elterel.unitedrentals.urshared.analytics

interface SignOutAnalytics {

    fun onAutomaticLogout()
}
