/*
 * Turns each account search action into one call to the injected AnalyticsEngine, building a
 * parameter map keyed by AnalyticsEventParameter names.
 */
package com.elterel.unitedrentals.urshared.analytics

class AccountSearchAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine
) : AccountSearchAnalytics {
    /**
     * Sent with no parameter map.
     */
    override fun searchStart() {
        analyticsEngine.logEvent(AnalyticsEvent.ACCOUNT_SEARCH_START.eventName)
    }

    override fun searchResult(searchInput: String, resultDisplayed: String?) {
        // The map is mutable because the result entry is added only when resultDisplayed is
        // non-null, so a search with no displayed result logs just the input.
        val parameters =
            mutableMapOf(AnalyticsEventParameter.SEARCH_INPUT.parameter to searchInput)
        resultDisplayed?.let {
            parameters[AnalyticsEventParameter.RESULT_DISPLAYED.parameter] = it
        }
        analyticsEngine.logEvent(AnalyticsEvent.ACCOUNT_SEARCHED_RESULT.eventName, parameters)
    }

    override fun filterApplied(filterType: String) {
        val parameters =
            mutableMapOf(AnalyticsEventParameter.FILTER_TYPE.parameter to filterType)
        analyticsEngine.logEvent(AnalyticsEvent.ACCOUNT_SEARCH_FILTER_APPLIED.eventName, parameters)
    }

    /**
     * Favoriting and unfavoriting send the same ID parameter and differ only in the event name.
     */
    override fun accountFavorited(accountId: String) {
        val parameters =
            mutableMapOf(AnalyticsEventParameter.ID.parameter to accountId)
        analyticsEngine.logEvent(AnalyticsEvent.ACCOUNT_FAVORITED.eventName, parameters)
    }

    override fun accountUnfavorited(accountId: String) {
        val parameters =
            mutableMapOf(AnalyticsEventParameter.ID.parameter to accountId)
        analyticsEngine.logEvent(AnalyticsEvent.ACCOUNT_UNFAVORITED.eventName, parameters)
    }
}
