/*
 * Analytics hook for the edit-profile action on the profile screen.
 */
package com.elterel.unitedrentals.urshared.analytics

interface ProfileAnalytics {
    fun editProfileClicked()
}
