package com.elterel.unitedrentals.urshared.region

/**
 * URLs for the Light Tower sub-app.
 */
data class LightTowerUrls(
    val privacyPolicy: String
)
