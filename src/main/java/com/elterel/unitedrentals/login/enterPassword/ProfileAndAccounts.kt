/*
 * Pairs a map from string keys to boolean flags with one profile.
 */
package com.elterel.unitedrentals.login.enterPassword

import com.elterel.unitedrentals.login.shared.ProfileInformation

data class ProfileAndAccounts(
    val accounts: Map<String, Boolean>,
    val profileInformation: ProfileInformation
)
