/*
 * Holds the terms-and-conditions and electronic-communications links for credit card payment.
 */
package com.elterel.unitedrentals.urshared.region

data class CreditCardPaymentUrls(
    val termsConditions: String,
    val electronicCommunications: String
)
