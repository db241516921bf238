/*
 * Maps status text returned by a link-account call to a typed exception, comparing
 * case-insensitively against fixed messages; isError and fromString use the same two comparisons.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.enitity

class LinkAccountError(val type: LinkAccountErrorType) : Exception() {
    companion object {
        /**
         * Neither isError nor fromString matches this text; LinkResultFactory searches HTTP error
         * messages for it.
         */
        const val WRONG_ACCOUNT = "Invalid parameters: accountId"
        private const val ACCOUNT_ALREADY_LINKED = "Account already linked"
        private const val WRONG_PIN = "Failed to link account"

        fun isError(status: String): Boolean {
            return when {
                status.lowercase() == ACCOUNT_ALREADY_LINKED.lowercase() -> true
                status.lowercase() == WRONG_PIN.lowercase() -> true
                else -> false
            }
        }

        /**
         * Any other text yields UNKNOWN, so "OK" gives UNKNOWN.
         */
        fun fromString(status: String): LinkAccountError {
            val type = when {
                status.lowercase() == ACCOUNT_ALREADY_LINKED.lowercase() ->
                    LinkAccountErrorType.ACCOUNT_ALREADY_LINKED
                status.lowercase() == WRONG_PIN.lowercase() ->
                    LinkAccountErrorType.WRONG_PIN
                else -> LinkAccountErrorType.UNKNOWN
            }

            return LinkAccountError(type)
        }
    }
}
