/*
 * Logs link-click events, routing both methods through post, which strips null parameter values.
 */
package com.elterel.unitedrentals.urshared.analytics

class DeepLinkAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : DeepLinkAnalytics {

    override fun universalLinkClick(campaign: String?, rawCampaign: String?) {
        // CONTEXT prefers campaign, then rawCampaign, then a fixed fallback string, so this event
        // always carries a value.
        val parameters = mutableMapOf<String, Any?>().apply {
            set(
                AnalyticsEventParameter.CONTEXT.parameter,
                campaign ?: rawCampaign ?: "Weird Deep Link Exception"
            )
        }
        post(AnalyticsEvent.UNIVERSAL_LINK_CLICK, parameters)
    }

    override fun deepLinkClick(tab: String?) {
        // A null tab leaves the whole map null, so the event is logged with no parameters.
        val parameters = tab?.let {
            mutableMapOf<String, Any?>().apply {
                set(
                    AnalyticsEventParameter.CONTEXT.parameter,
                    it
                )
            }
        }
        post(AnalyticsEvent.DEEPLINK_LINK_CLICK, parameters)
    }

    private fun post(deepLinkEvent: AnalyticsEvent, parameters: Map<String, Any?>? = null) {
        // Only entries with non-null values are kept, and a null map is passed on as null.
        analyticsEngine.logEvent(deepLinkEvent.eventName, parameters?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap())
    }

}
