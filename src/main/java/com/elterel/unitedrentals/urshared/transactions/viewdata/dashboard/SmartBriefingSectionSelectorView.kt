/*
 * Builds the segmented-button control that switches between smart briefing sections on the
 * dashboard. build asks the summary for its visible sections, turns each one into a localized
 * segment with a deep link, and marks the requested section as selected. If fewer than two
 * sections are visible, or the requested section is not among them, build returns null and no
 * control is produced.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentItem
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData

class SmartBriefingSectionSelectorView(
    sharedTextProvider: SharedTextProvider
) : BaseLocalizedViewData(sharedTextProvider) {

    fun build(
        summary: SmartBriefingSummary,
        selectedSection: SmartBriefingSection
    ): SegmentedControlViewData? {
        val visibleSections = summary.getVisibleSections()
        // Zero or one visible section leaves nothing to switch between. For example, a summary
        // where only the invoices count is positive gives [INVOICES], so the result is null.
        if (visibleSections.size <= 1) return null

        val selectedIndex = visibleSections.indexOf(selectedSection)
        // The requested section may have a zero count and so be hidden, in which case indexOf
        // returns -1. Returning null prevents building a control whose selected index points at no
        // segment.
        if (selectedIndex < 0) return null

        return SegmentedControlViewData(
            id = "smart_briefing_section_selector",
            segments = visibleSections.map { section -> section.segmentItem() },
            selectedIndex = selectedIndex,
            style = SegmentedControlStyle.SEGMENTED_BUTTONS,
        )
    }

    /**
     * Each section maps to a fixed segment id, a translation key and a deep-link url. The when has
     * no else branch, so the compiler requires every SmartBriefingSection constant to be handled
     * here.
     */
    private fun SmartBriefingSection.segmentItem(): SegmentItem = when (this) {
        SmartBriefingSection.EQUIPMENT -> SegmentItem(
            id = "smart_briefing_section_equipment",
            title = localized("equipment"),
            url = "unitedrentals://smart_briefing_equipment_sheet/DASHBOARD",
        )
        SmartBriefingSection.INVOICES -> SegmentItem(
            id = "smart_briefing_section_invoices",
            title = localized("invoices"),
            url = "unitedrentals://smart_briefing_invoices_sheet/DASHBOARD",
        )
        // The title uses the key "pos", and the url opens the missing-PO sheet rather than a
        // purchase-orders one.
        SmartBriefingSection.PURCHASE_ORDERS -> SegmentItem(
            id = "smart_briefing_section_purchase_orders",
            title = localized("pos"),
            url = "unitedrentals://smart_briefing_missing_po_sheet/DASHBOARD",
        )
        SmartBriefingSection.ALERTS -> SegmentItem(
            id = "smart_briefing_section_alerts",
            title = localized("alerts"),
            url = "unitedrentals://smart_briefing_alerts_sheet/DASHBOARD",
        )
    }
}
