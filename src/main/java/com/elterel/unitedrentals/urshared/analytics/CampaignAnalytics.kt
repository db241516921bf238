/*
 * Declares the single campaign launch event that is reported to analytics.
 */
package com.elterel.unitedrentals.urshared.analytics

interface CampaignAnalytics {
    fun urWrappedLaunch()
}
