/*
 * Records dashboard interactions through the AnalyticsEngine, either from direct UI calls or by
 * sorting a deep-link URL in deepLinkHandled. deepLinkHandled reuses linkAccount and the tile-tap
 * methods, so a link and a direct tap log the same event. Alert links it doesn't recognise itself
 * are passed to DashboardDeepLink.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.DashboardDeepLink

class DashboardAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine
) : DashboardAnalytics {

    override fun linkAccount() {
        analyticsEngine.logEvent(AnalyticsEvent.DASHBOARD_LINK_ACCOUNT.eventName)
    }

    override fun editDashboardStarted() {
        analyticsEngine.logEvent(AnalyticsEvent.DASHBOARD_EDIT_OPENED.eventName)
    }

    override fun editDashboardDone(activeWidgets: List<String>) {
        // For example, ["a", "b"] logs WIDGETS_ACTIVE = 2 and WIDGETS_ORDER = "a, b", which uses
        // joinToString's default separator. An empty list logs 0 and an empty string.
        val params = mutableMapOf<String, Any>()
        params[AnalyticsEventParameter.WIDGETS_ACTIVE.parameter] = activeWidgets.size
        params[AnalyticsEventParameter.WIDGETS_ORDER.parameter] = activeWidgets.joinToString()
        analyticsEngine.logEvent(AnalyticsEvent.DASHBOARD_SAVED.eventName, params)
    }

    override fun editDashboardReset() {
        analyticsEngine.logEvent(AnalyticsEvent.DASHBOARD_RESET.eventName)
    }

    override fun applyFilter(filterType: String) {
        val params = mutableMapOf<String, Any>()
        params[AnalyticsEventParameter.FILTER_TYPE.parameter] = filterType
        analyticsEngine.logEvent(AnalyticsEvent.DASHBOARD_FILTER_APPLIED.eventName, params)
    }

    override fun tileTappedServiceRequested() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_SERVICE_REQUESTED.eventName)
    }

    override fun tileTappedPickupRequested() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_PICKUP_REQUESTED.eventName)
    }

    override fun tileTappedOnRent() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_ON_RENT.eventName)
    }

    override fun tileTappedReserved() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_RESERVED.eventName)
    }

    override fun tileTappedEquipmentDue() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_EQUIPMENT_DUE.eventName)
    }

    override fun deepLinkHandled(url: String) {
        // Extracts the analyticsTag query value. substringAfter yields "" when the key is absent,
        // and substringBefore keeps the text up to the next ampersand, so
        // "...?analyticsTag=ON_RENT&x=1" gives "ON_RENT".
        fun getAnalyticsTag() = try {
            url.substringAfter("analyticsTag=", "")
                .substringBefore("&")
                .ifEmpty { "" }
        } catch (all: Throwable) {
            ""
        }
        when {
            // Branches are tried in order, and the first two match by substring, so any URL that
            // contains the invoices prefix is handled here before the exact-match cases.
            url.contains("unitedrentals://invoices") -> {
                val params = mutableMapOf<String, Any>()
                // The tag is logged as the time frame, and a missing tag logs an empty string
                // instead of leaving the key out.
                params[AnalyticsEventParameter.TIME_FRAME.parameter] = getAnalyticsTag()
                analyticsEngine.logEvent(AnalyticsEvent.MY_INVOICES.eventName, params)
            }
            url.contains("unitedrentals://transaction") -> {
                // A tag that matches none of these five values logs nothing.
                when (getAnalyticsTag()) {
                    "PICKUP_REQUEST" -> tileTappedPickupRequested()
                    "PENDING_DUE" -> tileTappedEquipmentDue()
                    "ON_RENT" -> tileTappedOnRent()
                    "RESERVATION" -> tileTappedReserved()
                    "SERVICE_REQUEST" -> tileTappedServiceRequested()
                }
            }
            // This is an exact comparison, so the same link with a query string falls through to
            // the else branch.
            url == "unitedrentals://link_account" -> linkAccount()
            url == "unitedrentals://upcoming_equipment_sheet/DASHBOARD" -> {
                analyticsEngine.logEvent(AnalyticsEvent.UPCOMING_EQUIPMENTS_OPENED.eventName)
            }
            url == "unitedrentals://equipment_alerts_sheet/DASHBOARD" -> {
                analyticsEngine.logEvent(AnalyticsEvent.ALERTS_OPENED.eventName)
            }
            else -> {
                // A non-null category logs VIEW_ALERT with that category as ALERT_TYPE, and a null
                // category logs nothing.
                DashboardDeepLink.getCategoryFromLink(url)?.let {
                    val params = mutableMapOf<String, Any>()
                    params[AnalyticsEventParameter.ALERT_TYPE.parameter] = it
                    analyticsEngine.logEvent(AnalyticsEvent.VIEW_ALERT.eventName, params)
                }
            }
        }
    }
}
