/*
 * Maps a Country to a fixed set of four support phone numbers and exposes each one as a tel: URL
 * string built when it is read. forCountry picks one private builder per country. Each builder
 * returns a new instance, so callers get value-equal but distinct objects on every call. Only
 * totalControlSupport may be null, and the UK, Germany, France, Netherlands and Belgium builders
 * set it to null. The URL getters have no backing field, so PhoneUtils.toTelFormat runs on every
 * read.
 */
package com.elterel.unitedrentals.urshared.region

import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * Data class representing support phone numbers for a specific country.
 */
data class SupportPhoneNumbers(
    val creditOffice: String,
    val totalControlSupport: String?,
    val customerCareCenter: String,
    val emergencyCallCenter: String
) {
    // Helper properties for tel: URLs
    val creditOfficeTelURL: String
        get() = PhoneUtils.toTelFormat(creditOffice)

    /**
     * The let skips PhoneUtils.toTelFormat when totalControlSupport is null, so this property is
     * null for the European countries and callers must handle that, unlike the three non-null URL
     * properties.
     */
    val totalControlSupportTelURL: String?
        get() = totalControlSupport?.let { PhoneUtils.toTelFormat(it) }

    val customerCareCenterTelURL: String
        get() = PhoneUtils.toTelFormat(customerCareCenter)

    val emergencyCallCenterTelURL: String
        get() = PhoneUtils.toTelFormat(emergencyCallCenter)

    companion object {
        /**
         * Get support phone numbers for the specified country.
         *
         * @param country The target country
         * @return SupportPhoneNumbers for the specified country
         */
        fun forCountry(country: Country): SupportPhoneNumbers {
            // Each listed Country has its own builder, and any other Country value reaches the
            // else branch, so a country not named here shows the US support numbers.
            return when (country) {
                Country.UnitedStates -> usPhoneNumbers()
                Country.Canada -> canadaPhoneNumbers()
                Country.Australia -> australiaPhoneNumbers()
                Country.NewZealand -> newZealandPhoneNumbers()
                Country.UnitedKingdom -> unitedKingdomPhoneNumbers()
                Country.Germany -> germanyPhoneNumbers()
                Country.France -> francePhoneNumbers()
                Country.Netherlands -> netherlandsPhoneNumbers()
                Country.Belgium -> belgiumPhoneNumbers()
                // Fallback to US as default
                else -> usPhoneNumbers()
            }
        }

        private fun usPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "1-555-010-0001",
            totalControlSupport = "+1 555-010-0002",
            customerCareCenter = "+1 555-010-0003",
            emergencyCallCenter = "1-555-010-0004"
        )

        // Holds the same four strings as usPhoneNumbers but is a separate function, so editing one
        // country's numbers leaves the other unchanged.
        private fun canadaPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "1-555-010-0001",
            totalControlSupport = "+1 555-010-0002",
            customerCareCenter = "+1 555-010-0003",
            emergencyCallCenter = "1-555-010-0004"
        )

        // Australia and New Zealand use identical strings in all four fields, each set in its own
        // function.
        private fun australiaPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "13 00 01",
            totalControlSupport = "13 00 01",
            customerCareCenter = "13 00 01",
            emergencyCallCenter = "13 00 01"
        )

        private fun newZealandPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "13 00 01",
            totalControlSupport = "13 00 01",
            customerCareCenter = "13 00 01",
            emergencyCallCenter = "13 00 01"
        )

        // From here down totalControlSupport is null, so totalControlSupportTelURL is null for
        // these countries.
        private fun unitedKingdomPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "+44 (0)20 7946 0001",
            totalControlSupport = null,
            customerCareCenter = "+44 (0)20 7946 0001",
            emergencyCallCenter = "+44 (0)20 7946 0001"
        )

        private fun germanyPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "+49 (0)30 00 00 01",
            totalControlSupport = null,
            customerCareCenter = "+49 (0)30 00 00 01",
            emergencyCallCenter = "+49 (0)30 00 00 01"
        )

        private fun francePhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "+33 (0)1 99 00 00 01",
            totalControlSupport = null,
            customerCareCenter = "+33 (0)1 99 00 00 01",
            emergencyCallCenter = "+33 (0)1 99 00 00 01"
        )

        private fun netherlandsPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "+31 (0)800 000 0001",
            totalControlSupport = null,
            customerCareCenter = "+31 (0)800 000 0001",
            emergencyCallCenter = "+31 (0)800 000 0001"
        )

        private fun belgiumPhoneNumbers() = SupportPhoneNumbers(
            creditOffice = "+32 (0)3 000 00 01",
            totalControlSupport = null,
            customerCareCenter = "+32 (0)3 000 00 01",
            emergencyCallCenter = "+32 (0)3 000 00 01"
        )
    }
}
