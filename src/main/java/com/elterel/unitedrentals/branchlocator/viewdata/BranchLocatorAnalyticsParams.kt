/*
 * Pairs each enum constant with a fixed string in paramName, in two sets: where the screen was
 * opened from and where a call started.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

class BranchLocatorAnalyticsParams {

    enum class OpenContext(val paramName: String) {
        DASHBOARD("dashboard"),
        MORE("more")
    }

    enum class CallContext(val paramName: String) {
        SEARCH("Search List"),
        BRANCH("Branch Details")
    }
}
