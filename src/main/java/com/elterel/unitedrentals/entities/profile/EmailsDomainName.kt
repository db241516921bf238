/*
 * Wraps an email domain string, with a shared empty instance for missing text.
 */
package com.elterel.unitedrentals.entities.profile

data class EmailsDomainName(val name: String) {

    companion object {
        val empty = EmailsDomainName(
            ""
        )
        /**
         * Null and empty input both return the shared empty instance; any other text, even
         * whitespace, is wrapped unchanged.
         */
        fun createFromString(rawText: String?): EmailsDomainName {
            return if (rawText.isNullOrEmpty()) {
                empty
            } else {
                EmailsDomainName(
                    rawText
                )
            }
        }
    }
}
