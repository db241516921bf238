/*
 * Maps a Country to a fixed set of legal document links, grouped by the screen that shows them:
 * registration, payment method, credit card payment and Light Tower. The companion's
 * localDefaultsForCountry dispatches through a when to one of four private builders. Each builder
 * call constructs a new LegalUrls from string literals, so no state is shared between calls apart
 * from the TERMS_OF_USE_URL constant. Any country without its own branch receives the US set.
 */
package com.elterel.unitedrentals.urshared.region

import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * All legal document URLs for a region.
 *
 * [localDefaultsForCountry] provides the built-in URLs for each country.
 */
data class LegalUrls(
    val registration: RegistrationUrls,
    val paymentMethod: PaymentMethodUrls,
    val creditCardPayment: CreditCardPaymentUrls,
    val lightTower: LightTowerUrls,
) {
    /**
     * Holds only a constant and pure builder functions, so lookups need no setup and no particular
     * call order.
     */
    companion object {
        /**
         * Every builder uses this for registration.termsOfUse, so all countries get the same
         * terms-of-use link, including Australia and New Zealand, whose other links point
         * elsewhere.
         */
        private const val TERMS_OF_USE_URL =
            "https://www.unitedrentals.com/legal/mobile-app-terms-of-use-us-eng"

        /**
         * Returns the built-in legal URLs for a country.
         */
        fun localDefaultsForCountry(country: Country): LegalUrls = when (country) {
            // The explicit EU branch and the else branch both return usUrls, so only the four
            // branches here give a distinct set. For example, Country.France resolves to the US
            // set and gets the ACH payment terms link.
            Country.UnitedStates -> usUrls()
            // Canada's set matches the US set except for the payment terms link.
            Country.Canada -> canadaUrls()
            // The Australia set is used only for Country.Australia; no other country maps to it.
            Country.Australia -> australiaUrls()
            Country.NewZealand -> newZealandUrls()
            // EU/ROW countries use US defaults
            Country.UnitedKingdom, Country.France, Country.Germany,
            Country.Netherlands, Country.Belgium -> usUrls()
            else -> usUrls()
        }

        /**
         * Shared by the United States, the named EU countries and every unlisted country. Its
         * privacy policy link is reused for Light Tower, and its payment-method terms point to ACH
         * terms.
         */
        private fun usUrls() = LegalUrls(
            registration = RegistrationUrls(
                privacyPolicy = "https://www.unitedrentals.com/legal/privacy-policy",
                termsOfUse = TERMS_OF_USE_URL
            ),
            paymentMethod = PaymentMethodUrls(
                electronicCommunications = "https://www.unitedrentals.com/legal/electronic-communications-terms-conditions",
                termsConditions = "https://www.unitedrentals.com/legal/ach-transaction-terms-conditions"
            ),
            creditCardPayment = CreditCardPaymentUrls(
                termsConditions = "https://www.unitedrentals.com/legal/credit-card-transaction-terms-conditions",
                electronicCommunications = "https://www.unitedrentals.com/legal/electronic-communications-terms-conditions"
            ),
            lightTower = LightTowerUrls(
                privacyPolicy = "https://www.unitedrentals.com/legal/privacy-policy"
            )
        )

        /**
         * Differs from usUrls only in paymentMethod.termsConditions, which points to the PAD terms
         * page instead of the ACH one.
         */
        private fun canadaUrls() = LegalUrls(
            registration = RegistrationUrls(
                privacyPolicy = "https://www.unitedrentals.com/legal/privacy-policy",
                termsOfUse = TERMS_OF_USE_URL
            ),
            paymentMethod = PaymentMethodUrls(
                electronicCommunications = "https://www.unitedrentals.com/legal/electronic-communications-terms-conditions",
                termsConditions = "https://www.unitedrentals.com/legal/pad-transaction-terms-conditions"
            ),
            creditCardPayment = CreditCardPaymentUrls(
                termsConditions = "https://www.unitedrentals.com/legal/credit-card-transaction-terms-conditions",
                electronicCommunications = "https://www.unitedrentals.com/legal/electronic-communications-terms-conditions"
            ),
            lightTower = LightTowerUrls(
                privacyPolicy = "https://www.unitedrentals.com/legal/privacy-policy"
            )
        )

        /**
         * Every field except termsOfUse holds the same regional legal page, so screens cannot link
         * to separate documents for this country.
         */
        private fun australiaUrls() = LegalUrls(
            registration = RegistrationUrls(
                privacyPolicy = "https://www.unitedrentals.com/en-au/legal",
                termsOfUse = TERMS_OF_USE_URL
            ),
            paymentMethod = PaymentMethodUrls(
                electronicCommunications = "https://www.unitedrentals.com/en-au/legal",
                termsConditions = "https://www.unitedrentals.com/en-au/legal"
            ),
            creditCardPayment = CreditCardPaymentUrls(
                termsConditions = "https://www.unitedrentals.com/en-au/legal",
                electronicCommunications = "https://www.unitedrentals.com/en-au/legal"
            ),
            lightTower = LightTowerUrls(
                privacyPolicy = "https://www.unitedrentals.com/en-au/legal"
            )
        )

        /**
         * Follows the same single-page pattern as australiaUrls, using a different host. As there,
         * only termsOfUse keeps the shared link.
         */
        private fun newZealandUrls() = LegalUrls(
            registration = RegistrationUrls(
                privacyPolicy = "https://info.unitedrentals.com/legals",
                termsOfUse = TERMS_OF_USE_URL
            ),
            paymentMethod = PaymentMethodUrls(
                electronicCommunications = "https://info.unitedrentals.com/legals",
                termsConditions = "https://info.unitedrentals.com/legals"
            ),
            creditCardPayment = CreditCardPaymentUrls(
                termsConditions = "https://info.unitedrentals.com/legals",
                electronicCommunications = "https://info.unitedrentals.com/legals"
            ),
            lightTower = LightTowerUrls(
                privacyPolicy = "https://info.unitedrentals.com/legals"
            )
        )
    }
}
