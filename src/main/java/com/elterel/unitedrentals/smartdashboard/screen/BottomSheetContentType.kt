package com.elterel.unitedrentals.smartdashboard.screen

/**
 * BottomSheetContentType
 *
 * Enum representing different types of content that can be displayed in the dashboard bottom sheet
 *
 * @property NONE No content to display
 * @property UPCOMING_EQUIPMENT Display upcoming equipment sheet
 * @property EQUIPMENT_ALERTS Display equipment alerts sheet
 * @property EQUIPMENT_ALERT_CATEGORY Display alerts for a specific category
 */
enum class BottomSheetContentType {
    NONE,
    UPCOMING_EQUIPMENT,
    EQUIPMENT_ALERTS,
    EQUIPMENT_ALERT_CATEGORY,
    /**
     * The four SMART_BRIEFING entries are reached from segment actions "0" to "3" or from their
     * smart_briefing links.
     */
    SMART_BRIEFING_EQUIPMENT_LIST,
    SMART_BRIEFING_INVOICES,
    SMART_BRIEFING_MISSING_PO,
    SMART_BRIEFING_ALERTS,
}
