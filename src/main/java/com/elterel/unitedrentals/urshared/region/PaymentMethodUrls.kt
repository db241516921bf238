package com.elterel.unitedrentals.urshared.region

/**
 * URLs for the Add Payment Method (ACH/PAD) screen.
 */
data class PaymentMethodUrls(
    /** Electronic communications terms */
    val electronicCommunications: String,
    /** Transaction terms & conditions */
    val termsConditions: String
)
