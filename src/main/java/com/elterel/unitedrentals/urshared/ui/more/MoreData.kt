package com.elterel.unitedrentals.urshared.ui.more

/**
 * Internal domain data representation for the More screen.
 * This holds the "truth" of the screen data before it is transformed into ViewData.
 */
data class MoreData(
    val profileName: String,
    val showCampaignBanner: Boolean,
    val canViewEam: Boolean,
    val showShareWithCustomers: Boolean,
    val privacyPolicyUrl: String,
    val termsOfUseUrl: String,
    val appVersion: String,
    val showDeveloperOptions: Boolean,
)
