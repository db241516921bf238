/*
 * Declares click events for universal links and in-app deep links.
 */
package com.elterel.unitedrentals.urshared.analytics

interface DeepLinkAnalytics {
    fun universalLinkClick(campaign: String?, rawCampaign: String?)
    fun deepLinkClick(tab: String?)
}
