/*
 * Describes which dashboard bottom sheet to open, as a content type plus an optional link, and
 * maps incoming strings to that description. The two companion functions are separate entry
 * points, one taking a smart briefing segment action and the other a deep link, and both return
 * null for strings they do not recognize. The four smart briefing URIs are matched in both
 * functions, so a URI changed in only one of them would be recognized by only one entry point.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.DashboardDeepLink

/**
 * BottomSheetNavigationData
 *
 * Data class for storing information about what bottom sheet should be displayed
 */
data class BottomSheetNavigationData(
    val contentType: BottomSheetContentType,
    val link: String? = null,
) {
    companion object {
        /**
         * Extracts navigation data from a smart briefing segment action.
         * Accepts both raw values ("0","1","2","3") and URI strings (smart_briefing_...).
         */
        fun getNavigationDataFromSmartBriefingSegmentAction(action: String): BottomSheetNavigationData? {
            // Each branch accepts either the full URI or its digit code, so "2" and the missing PO
            // URI both give SMART_BRIEFING_MISSING_PO; any other string, such as "4", leaves the
            // function through the return in the else branch.
            val contentType =
                when (action) {
                    "unitedrentals://smart_briefing_equipment_sheet/DASHBOARD", "0" ->
                        BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST
                    "unitedrentals://smart_briefing_invoices_sheet/DASHBOARD", "1" ->
                        BottomSheetContentType.SMART_BRIEFING_INVOICES
                    "unitedrentals://smart_briefing_missing_po_sheet/DASHBOARD", "2" ->
                        BottomSheetContentType.SMART_BRIEFING_MISSING_PO
                    "unitedrentals://smart_briefing_alerts_sheet/DASHBOARD", "3" ->
                        BottomSheetContentType.SMART_BRIEFING_ALERTS
                    else -> return null
                }
            // The link field is left null for all four results.
            return BottomSheetNavigationData(contentType = contentType)
        }

        /**
         * Extracts the navigation data from a link
         * Returns null if the link doesn't correspond to a bottom sheet
         */
        fun getNavigationDataFromLink(link: String): BottomSheetNavigationData? {
            // The category is looked up for every link before any matching, including links that
            // the literal branches below would match anyway.
            val category = DashboardDeepLink.getCategoryFromLink(link)
            // Branches are tried in order, and the category branch sits between the two dashboard
            // sheet URIs and the smart briefing URIs. Any link for which getCategoryFromLink
            // returns non-null is therefore classified as EQUIPMENT_ALERT_CATEGORY, even if it
            // equals one of the smart briefing URIs.
            return when {
                link == "unitedrentals://upcoming_equipment_sheet/DASHBOARD" -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.UPCOMING_EQUIPMENT,
                    )
                }
                link == "unitedrentals://equipment_alerts_sheet/DASHBOARD" -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.EQUIPMENT_ALERTS,
                    )
                }
                // The link field holds the extracted category, not the original link string.
                category != null -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.EQUIPMENT_ALERT_CATEGORY,
                        link = category,
                    )
                }
                link == "unitedrentals://smart_briefing_equipment_sheet/DASHBOARD" -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST,
                    )
                }
                link == "unitedrentals://smart_briefing_invoices_sheet/DASHBOARD" -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.SMART_BRIEFING_INVOICES,
                    )
                }
                link == "unitedrentals://smart_briefing_missing_po_sheet/DASHBOARD" -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.SMART_BRIEFING_MISSING_PO,
                    )
                }
                link == "unitedrentals://smart_briefing_alerts_sheet/DASHBOARD" -> {
                    BottomSheetNavigationData(
                        contentType = BottomSheetContentType.SMART_BRIEFING_ALERTS,
                    )
                }
                else -> null
            }
        }
    }
}
