/*
 * Records in SharedPreferences whether the user has logged in before, using one key.
 */
package com.elterel.unitedrentals.login.presenters

import android.content.SharedPreferences
import androidx.core.content.edit

class OnboardingHelperImpl(private val prefs: SharedPreferences) : OnboardingHelper {

    override fun hasLoggedInBefore(): Boolean {
        // Only the key's presence counts, so even a stored false would read as logged in.
        return prefs.contains(HAS_LOGGED_IN_BEFORE)
    }

    override fun saveHasLoggedInBefore() {
        // The edit extension applies asynchronously by default, so the disk write may finish after
        // this returns.
        prefs.edit {
            putBoolean(HAS_LOGGED_IN_BEFORE, true)
        }
    }

    companion object {
        const val HAS_LOGGED_IN_BEFORE = "HAS_LOGGED_IN_BEFORE"
    }
}
