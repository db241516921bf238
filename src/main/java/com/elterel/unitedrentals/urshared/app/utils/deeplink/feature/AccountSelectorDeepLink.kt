package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

/**
 * Singleton for creating and parsing Account Selector deep links.
 *
 * URL pattern: unitedrentals://select_account/{accountId}
 */
object AccountSelectorDeepLink {
    
    const val ACCOUNT_SELECTOR = "unitedrentals://select_account"
    
    /**
     * Creates a deep link to select a specific account.
     * @param accountId The account ID to select (must not be blank)
     * @return Deep link: unitedrentals://select_account/{accountId}
     */
    fun selectAccount(accountId: String): String {
        // Blank IDs throw IllegalArgumentException instead of producing a link that ends in a bare
        // slash.
        require(accountId.isNotBlank()) { "Account ID cannot be blank" }
        return "$ACCOUNT_SELECTOR/$accountId"
    }
    
    /**
     * Extracts account ID from a deep link URL.
     * @param url Deep link URL in the format: unitedrentals://select_account/{accountId}
     * @return Account ID if URL matches the expected pattern, null otherwise
     */
    fun extractAccountId(url: String): String? {
        // The trailing slash is required, so the bare ACCOUNT_SELECTOR link yields null;
        // everything after the slash is returned as the ID.
        return if (url.startsWith("$ACCOUNT_SELECTOR/")) {
            url.removePrefix("$ACCOUNT_SELECTOR/")
        } else {
            null
        }
    }
}
