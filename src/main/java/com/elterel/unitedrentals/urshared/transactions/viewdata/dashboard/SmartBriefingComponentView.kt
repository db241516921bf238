/*
 * Turns a SmartBriefingSummary into a tree of shared view-data nodes for the dashboard's Smart
 * Briefing card. build first maps the summary's visible sections to private
 * SmartBriefingSectionItem values. It then places a header, a spacer, and either an empty-state
 * message or the section rows separated by dividers inside a card, which sits inside an outer
 * column. Each section item carries a localized title, a count, an optional deep link and a color
 * chosen by whether the count is positive. All text is resolved through localized from
 * BaseLocalizedViewData, so every label depends on the SharedTextProvider given to the
 * constructor.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirstLetterEachWord

/**
 * Holds no state beyond what it passes to BaseLocalizedViewData, so one instance can build any
 * number of summaries.
 */
class SmartBriefingComponentView(
    textProvider: SharedTextProvider
) : BaseLocalizedViewData(textProvider) {

    /**
     * Builds the Smart Briefing card: a header with the total count, followed by one row per
     * visible section, or an empty state when no section is visible.
     */
    fun build(summary: SmartBriefingSummary): SharedViewData {
        // Computed once so that the empty check and the divider placement below both work from the
        // same list.
        val sectionItems = sectionItems(summary)

        return ColumnViewData(
            id = "smart_briefing_component",
            spacing = 8,
            fillMaxWidth = true,
            items = listOf(
                CardViewData(
                    id = "smart_briefing_card",
                    elevation = SharedElevation.small,
                    backgroundColor = SharedThemeColor.background,
                    content = ColumnViewData(
                        id = "smart_briefing_card_items",
                        spacing = 0,
                        fillMaxWidth = true,
                        paddingBottom = 16,
                        items = buildList {
                            // The header and the 16-high spacer are always added first, whether or
                            // not any section is visible.
                            add(header(summary))
                            add(SpacerViewData(id = "smart_briefing_spacer", height = 16))
                            // When getVisibleSections yields nothing, a single empty-state message
                            // takes the place of all rows and dividers.
                            if (sectionItems.isEmpty()) {
                                add(
                                    SmartBriefingEmptyStateView.build(
                                        idPrefix = "smart_briefing",
                                        message = localized("no_actionable_items")
                                    )
                                )
                            } else {
                                sectionItems.forEachIndexed { index, section ->
                                    add(sectionRow(section))
                                    // Dividers go only between rows: for three sections, dividers
                                    // follow indices 0 and 1, giving five nodes after the spacer.
                                    // Each divider's id is built from the section above it.
                                    if (index != sectionItems.lastIndex) {
                                        add(
                                            divider(
                                                id = "smart_briefing_${section.id}_divider"
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    )
                )
            )
        )
    }

    /**
     * Builds two stacked lines: the large total count beside its label, then the contract summary
     * sentence beneath them.
     */
    private fun header(summary: SmartBriefingSummary): ColumnViewData {
        val items = buildList {
            add(
                RowViewData(
                    id = "smart_briefing_header_title_row",
                    verticalAlignment = VerticalAlignment.BOTTOM,
                    items = listOf(
                        TextViewData(
                            text = summary.totalItems.toString(),
                            id = "smart_briefing_total_count",
                            typo = SharedThemeTypo.largeTitle,
                            color = if (summary.totalItems > 0) {
                                // A zero total is drawn in the tertiary text color, so an empty
                                // briefing looks muted rather than accented.
                                SharedThemeColor.accent
                            } else {
                                SharedThemeColor.textTertiary
                            }
                        ),
                        TextViewData(
                            text = localized("actionable_items"),
                            id = "smart_briefing_total_label",
                            typo = SharedThemeTypo.headline,
                            color = SharedThemeColor.textPrimary,
                            paddingBottom = 6
                        )
                    ),
                    spacing = 8
                )
            )
            // Example: contractCount 1 picks the singular key, giving "<across> 1 <contract>",
            // while 0 or 3 picks the plural key. The label is lowercased so that it reads as part
            // of one sentence.
            add(
                TextViewData(
                    text = "${localized("across")} ${summary.contractCount} ${contractLabel(summary.contractCount).lowercase()}",
                    id = "smart_briefing_contract_summary",
                    typo = SharedThemeTypo.callout,
                    color = SharedThemeColor.textPrimary
                )
            )
        }

        return ColumnViewData(
            id = "smart_briefing_header",
            spacing = 2,
            fillMaxWidth = true,
            padding = 16,
            items = items
        )
    }

    /**
     * The deep link is set on the outer row, which wraps the padded content row holding the title,
     * a spacer, and the count with its chevron. The count and the chevron share actionColor, so
     * both change color together when the count reaches zero.
     */
    private fun sectionRow(sectionItem: SmartBriefingSectionItem): RowViewData {
        return RowViewData(
            id = "smart_briefing_${sectionItem.id}_row",
            spacing = 0,
            fillMaxWidth = true,
            url = sectionItem.url,
            items = listOf(
                RowViewData(
                    id = "smart_briefing_${sectionItem.id}_content",
                    spacing = 12,
                    verticalAlignment = VerticalAlignment.CENTER,
                    fillMaxWidth = true,
                    paddingStart = 16,
                    paddingTop = 12,
                    paddingEnd = 16,
                    paddingBottom = 16,
                    items = listOf(
                        TextViewData(
                            id = "smart_briefing_${sectionItem.id}_title",
                            text = sectionItem.title,
                            typo = SharedThemeTypo.headline,
                            color = SharedThemeColor.textPrimary,
                            maxLines = 1,
                            overflow = SharedTextOverflow.Ellipsis
                        ),
                        SpacerViewData(
                            id = "smart_briefing_${sectionItem.id}_section_spacer"
                        ),
                        RowViewData(
                            id = "smart_briefing_${sectionItem.id}_actions",
                            spacing = 8,
                            verticalAlignment = VerticalAlignment.CENTER,
                            items = listOf(
                                TextViewData(
                                    id = "smart_briefing_${sectionItem.id}_count",
                                    text = sectionItem.count.toString(),
                                    typo = SharedThemeTypo.body,
                                    fontWeight = SharedFontWeight.Medium,
                                    color = sectionItem.actionColor,
                                    maxLines = 1
                                ),
                                ImageViewData(
                                    id = "smart_briefing_${sectionItem.id}_chevron",
                                    vector = SharedThemeIcon.chevronRight,
                                    contentDescription = sectionItem.title,
                                    width = 24,
                                    height = 24,
                                    tint = sectionItem.actionColor
                                )
                            )
                        )
                    )
                )
            )
        )
    }

    /**
     * Thin line indented by 16, matching the paddingStart of each row's content so that the
     * divider lines up with the titles.
     */
    private fun divider(id: String): DividerViewData {
        return DividerViewData(
            id = id,
            thickness = 0.5f,
            paddingStart = 16
        )
    }

    /**
     * Rows keep the order that getVisibleSections returns. Because the when is used as a value
     * over the enum, adding a SmartBriefingSection constant will not compile until a branch for it
     * is added here.
     */
    private fun sectionItems(summary: SmartBriefingSummary): List<SmartBriefingSectionItem> {
        return summary.getVisibleSections().map { section ->
            when (section) {
                SmartBriefingSection.EQUIPMENT -> equipmentSectionItem(summary)
                SmartBriefingSection.INVOICES -> invoicesSectionItem(summary)
                SmartBriefingSection.PURCHASE_ORDERS -> missingPoSectionItem(summary)
                SmartBriefingSection.ALERTS -> alertsSectionItem(summary)
            }
        }
    }

    /**
     * Unlike the other sections, equipment gets a link only when equipmentCount is above 0. At 0,
     * url is null and the row carries no link.
     */
    private fun equipmentSectionItem(summary: SmartBriefingSummary): SmartBriefingSectionItem {
        return SmartBriefingSectionItem(
            id = "equipment",
            title = localized("equipment"),
            count = summary.equipment.equipmentCount,
            url = "unitedrentals://smart_briefing_equipment_sheet/DASHBOARD".takeIf {
                summary.equipment.equipmentCount > 0
            }
        )
    }

    /**
     * The count shown is the unpaid invoice count. The link is set even when that count is 0.
     */
    private fun invoicesSectionItem(summary: SmartBriefingSummary): SmartBriefingSectionItem {
        return SmartBriefingSectionItem(
            id = "invoices",
            title = localized("invoices"),
            count = summary.invoices.unpaidCount,
            url = "unitedrentals://smart_briefing_invoices_sheet/DASHBOARD"
        )
    }

    /**
     * The id "missing_po" feeds every node id of this row and of the divider after it, for example
     * "smart_briefing_missing_po_row".
     */
    private fun missingPoSectionItem(summary: SmartBriefingSummary): SmartBriefingSectionItem {
        return SmartBriefingSectionItem(
            id = "missing_po",
            title = localized("missing_purchase_order"),
            count = summary.missingPo.totalCount,
            url = "unitedrentals://smart_briefing_missing_po_sheet/DASHBOARD"
        )
    }

    private fun alertsSectionItem(summary: SmartBriefingSummary): SmartBriefingSectionItem {
        return SmartBriefingSectionItem(
            id = "alerts",
            title = localized("equipment_alerts").capitalizeFirstLetterEachWord() ?: "",
            count = summary.alerts.count,
            url = "unitedrentals://smart_briefing_alerts_sheet/DASHBOARD"
        )
    }

    /**
     * Only exactly 1 takes the singular key; 0, 2 or more, and negative counts all take the plural
     * key.
     */
    private fun contractLabel(count: Int): String {
        return if (count == 1) {
            localized("contract")
        } else {
            localized("contracts")
        }
    }

    /**
     * Holds the data for one briefing row. The id is used only to build node ids, and a null url
     * means the row has no link.
     */
    private data class SmartBriefingSectionItem(
        val id: String,
        val title: String,
        val count: Int,
        val url: String? = null
    ) {
        /**
         * Recomputed from count on each access: 3 gives accent, while 0 or a negative count gives
         * textSecondary. Note that rows use textSecondary at zero, whereas the header total uses
         * textTertiary.
         */
        val actionColor: SharedThemeColor
            get() = if (count > 0) {
                SharedThemeColor.accent
            } else {
                SharedThemeColor.textSecondary
            }
    }
}
