/*
 * Reports branch locator interactions through an AnalyticsEngine. Most methods build a map from
 * AnalyticsEventParameter keys to their arguments and log one BL_ event. openSearch sends no
 * parameters, and setLocationPermission sets a user property instead of logging an event. No value
 * is validated or trimmed, so values reach the engine as given.
 */
package com.elterel.unitedrentals.urshared.analytics

class BranchLocatorAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : BranchLocatorAnalytics {
    override fun open(context: String) {
        val parameters = mutableMapOf(
            AnalyticsEventParameter.CONTEXT.parameter to context,
        )
        analyticsEngine.logEvent(AnalyticsEvent.BL_OPEN.eventName, parameters)
    }

    override fun selectBranchDetails(branchId: String) {
        val parameters = mutableMapOf(
            AnalyticsEventParameter.BRANCH_ID.parameter to branchId,
        )
        analyticsEngine.logEvent(AnalyticsEvent.BL_SELECT_BRANCH_DETAILS.eventName, parameters)
    }

    override fun openSearch() {
        analyticsEngine.logEvent(AnalyticsEvent.BL_OPEN_SEARCH.eventName)
    }

    override fun selectSearchedResult(displayedTitle: String, searchInput: String) {
        val parameters = mutableMapOf(
            AnalyticsEventParameter.DISPLAYED_TITLE.parameter to displayedTitle,
            AnalyticsEventParameter.SEARCH_INPUT.parameter to searchInput
        )
        analyticsEngine.logEvent(AnalyticsEvent.BL_SELECT_SEARCHED_RESULT.eventName, parameters)
    }

    /**
     * Unlike the other methods, this one accepts nulls, and each absent argument just leaves its
     * key out. For example, ("42", null) logs only BRANCH_ID, and (null, null) still logs the
     * event with an empty map.
     */
    override fun selectSearchedBranch(branchId: String?, branchName: String?) {
        // The explicit String-to-String type is needed because the map starts empty and its type
        // cannot be inferred.
        val parameters = mutableMapOf<String, String>()
        branchId?.let {
            parameters[AnalyticsEventParameter.BRANCH_ID.parameter] = branchId
        }
        branchName?.let {
            parameters[AnalyticsEventParameter.BRANCH_NAME.parameter] = branchName
        }
        analyticsEngine.logEvent(AnalyticsEvent.BL_SELECT_SEARCHED_BRANCH.eventName, parameters)
    }

    override fun callBranchTapped(branchId: String, branchNumber: String, context: String) {
        val parameters = mutableMapOf(
            AnalyticsEventParameter.BRANCH_ID.parameter to branchId,
            AnalyticsEventParameter.BRANCH_NUMBER.parameter to branchNumber,
            AnalyticsEventParameter.CONTEXT.parameter to context
        )
        analyticsEngine.logEvent(AnalyticsEvent.BL_CALL_BRANCH_TAPPED.eventName, parameters)
    }

    override fun directionBranchTapped(branchId: String, context: String) {
        val parameters = mutableMapOf(
            AnalyticsEventParameter.BRANCH_ID.parameter to branchId,
            AnalyticsEventParameter.CONTEXT.parameter to context
        )
        analyticsEngine.logEvent(AnalyticsEvent.BL_DIRECTION_BRANCH_TAPPED.eventName, parameters)
    }

    /**
     * The flag is stored as the text "true" or "false" rather than as a Boolean, so anything
     * reading this property gets a string.
     */
    override fun setLocationPermission(isGranted: Boolean) {
        analyticsEngine.setUserProperty(
            UserProperty.LOCATION_PERMISSION.propertyName,
            isGranted.toString()
        )
    }
}
