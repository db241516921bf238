/*
 * Logs copy, share and long-press events through the AnalyticsEngine. Copy and share attach the
 * affected text as a single parameter, and long-press sends none.
 */
package com.elterel.unitedrentals.urshared.analytics

class CopyShareAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : CopyShareAnalytics {

    override fun textCopied(copiedText: String) {
        // The copied text goes in as the parameter value exactly as received, with no trimming or
        // length limit applied here.
        analyticsEngine.logEvent(
            AnalyticsEvent.COPY_SHARE_TEXT_COPIED.eventName, mapOf(
                AnalyticsEventParameter.COPIED_TEXT.parameter to copiedText
            )
        )
    }

    override fun textShared(sharedText: String) {
        analyticsEngine.logEvent(
            AnalyticsEvent.COPY_SHARE_TEXT_SHARED.eventName, mapOf(
                AnalyticsEventParameter.SHARED_TEXT.parameter to sharedText
            )
        )
    }

    override fun elementLongPress() {
        analyticsEngine.logEvent(AnalyticsEvent.COPY_SHARE_ELEMENT_LONG_PRESS.eventName)
    }

}
