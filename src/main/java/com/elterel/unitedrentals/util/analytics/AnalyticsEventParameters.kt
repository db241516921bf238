/*
 * Maps parameter keys for account IDs, failed account IDs and failure reasons to their string
 * keys.
 */
package com.elterel.unitedrentals.util.analytics

enum class AnalyticsEventParameters(val key: String) {
    ACCOUNT_ID("accountID"),
    FAILED_ACCOUNT_ID("failedAccountID"),
    REASON("reason")
}
