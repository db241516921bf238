/*
 * Builds an Analytics that sends events through an account-aware engine wrapping a composite of
 * the given engines. getAccountId is passed as a function, so the id is not fixed at creation.
 */
package com.elterel.unitedrentals.urshared.analytics

class AnalyticsFactory {
    companion object {
        fun create(getAccountId: () -> String, analyticsEngines: List<AnalyticsEngine>) : Analytics {
            val compositeAnalyticsEngine = CompositeAnalyticsEngine(analyticsEngines)

            val accountAwareAnalyticsEngine = AccountAwareAnalyticsEngine(
                getAccountId,
                compositeAnalyticsEngine
            )

            return Analytics(accountAwareAnalyticsEngine)
        }
    }
}
