package com.elterel.unitedrentals.urshared.region

/**
 * Registration flow legal links.
 */
data class RegistrationUrls(
    val privacyPolicy: String,
    val termsOfUse: String
)
