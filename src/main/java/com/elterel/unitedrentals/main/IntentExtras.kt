/*
 * Holds six launch options for one screen, one of them an optional deep-link target; as a data
 * class, two values are equal when all six fields match.
 */
package com.elterel.unitedrentals.main

data class IntentExtras(
    val showLoaderOnly: Boolean,
    val shouldReloadProfile: Boolean,
    val deepLinkData: NavigationData?,
    val shouldForceReload: Boolean,
    val shouldSkipReload: Boolean,
    val showAccountSelectorScreen: Boolean,
)
