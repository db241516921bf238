package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

/**
 * Invoice details screen for the Smart Briefing missing-PO flow.
 *
 * Shows the invoice date, the outstanding balance, status and type side by side, and a
 * jobsite / address / ordered-by grid, with the sections separated by divider lines.
 */
class SmartBriefingMissingPoInvoiceDetailsView(
    sharedTextProvider: SharedTextProvider,
) : BaseLocalizedViewData(sharedTextProvider) {

    // region build method
    /**
     * Builds the invoice details screen.
     *
     * @param item The selected invoice to render.
     * @return A [SharedViewData] column hierarchy for the details screen.
     */
    fun build(
        item: SmartBriefingMissingPoInvoiceItem,
    ): SharedViewData {
        // The top divider spans the full width, while the dividers between sections are inset by
        // 16; no divider follows the details grid.
        return ColumnViewData(
            id = "${ID_PREFIX}",
            spacing = 0,
            backgroundColor = SharedThemeColor.background,
            items = listOf(
                DividerViewData(
                    id = "${ID_PREFIX}_top_divider",
                    thickness = 0.5f,
                ),
                invoiceDateRow(item),
                divider("invoice_date"),
                outstandingBalanceSection(item),
                divider("outstanding_balance"),
                statusAndTypeRow(item),
                divider("status_type"),
                detailsGrid(item),
            ),
            verticallyScroll = true,
        )
    }
    // endregion

    // region invoice date row
    /** "Invoice Date: <date>"  (bold label + value). */
    private fun invoiceDateRow(item: SmartBriefingMissingPoInvoiceItem): RowViewData {
        // dateText defaults to "", in which case the row still shows the "Invoice Date:" label
        // with an empty value.
        return RowViewData(
            id = "${ID_PREFIX}_date_row",
            spacing = 16,
            paddingHorizontal = 16,
            items = listOf(
                label("${ID_PREFIX}_date_label", localized("invoice_date")),
                value("${ID_PREFIX}_date_value", item.dateText),
            ),
            verticalAlignment = VerticalAlignment.CENTER,
        )
    }
    // endregion

    // region outstanding balance section
    /** "Outstanding Balance" header + a large balance value directly beneath it. */
    private fun outstandingBalanceSection(item: SmartBriefingMissingPoInvoiceItem): ColumnViewData {
        // outstandingBalanceText also defaults to "", and its value is held to a single line even
        // at largeTitle size.
        return ColumnViewData(
            id = "${ID_PREFIX}_balance_section",
            spacing = 4,
            paddingHorizontal = 16,
            items = listOf(
                DashboardTextStyles.sectionHeader(
                    id = "${ID_PREFIX}_balance_header",
                    text = localized("outstanding_balance"),
                ),
                TextViewData(
                    text = item.outstandingBalanceText,
                    id = "${ID_PREFIX}_balance_value",
                    color = SharedThemeColor.textPrimary,
                    typo = SharedThemeTypo.largeTitle,
                    maxLines = 1,
                ),
            ),
        )
    }
    // endregion

    // region status and type row
    /**
     * "Status <VALUE>   |   Type <value>" — single row with status and type separated by a
     * vertical divider.
     */
    private fun statusAndTypeRow(item: SmartBriefingMissingPoInvoiceItem): RowViewData {
        // Only the type column gets start padding, which keeps its text off the divider; the
        // status column starts flush at the row edge.
        return RowViewData(
            id = "${ID_PREFIX}_status_type_row",
            spacing = 0,
            paddingBottom = 16,
            items = listOf(
                labelValueColumn(
                    idSuffix = "status",
                    labelText = localized("status"),
                    // The status value is shown uppercased.
                    valueText = item.statusText.uppercase(),
                ),
                DividerViewData(
                    id = "${ID_PREFIX}_status_type_divider",
                    thickness = 0.5f,
                ),
                labelValueColumn(
                    idSuffix = "type",
                    labelText = localized("invoice_type"),
                    valueText = item.typeText,
                    startPadding = 16,
                ),
            ),
            verticalAlignment = VerticalAlignment.CENTER,
            useIntrinsicHeight = true,
        )
    }
    // endregion

    // region details grid
    /**
     * The Jobsite / Address / Ordered By block as grid rows; blank or empty entries are skipped.
     */
    private fun detailsGrid(item: SmartBriefingMissingPoInvoiceItem): ColumnViewData {
        // Only entries with content become rows, so the grid can have zero to three rows; when all
        // are empty the column is still added, with no children, after the last divider.
        val sections = buildList {
            // jobsiteName is never null, but a whitespace-only name counts as missing and its row
            // is skipped.
            item.jobsiteName.takeIf { it.isNotBlank() }?.let { jobsite ->
                add(
                    gridRow(
                        idSuffix = "jobsite",
                        labelText = localized("jobsite"),
                        lines = listOf(jobsite),
                    ),
                )
            }
            // Only an empty list is skipped; a list holding blank strings still renders the
            // Address row with empty value lines.
            if (item.addressLines.isNotEmpty()) {
                add(
                    gridRow(
                        idSuffix = "address",
                        labelText = localized("address"),
                        lines = item.addressLines,
                    ),
                )
            }
            // A null or blank orderedBy both drop the row.
            item.orderedBy?.takeIf { it.isNotBlank() }?.let { orderedBy ->
                add(
                    gridRow(
                        idSuffix = "ordered_by",
                        labelText = localized("ordered_by"),
                        lines = listOf(orderedBy),
                    ),
                )
            }
        }
        return ColumnViewData(
            id = "${ID_PREFIX}_details_grid",
            paddingHorizontal = 16,
            spacing = 12,
            items = sections,
        )
    }

    /** A fixed-width label box beside its value lines (each value up to two lines). */
    private fun gridRow(
        idSuffix: String,
        labelText: String,
        lines: List<String>,
    ): RowViewData {
        // The fixed-width label box puts every value column at the same horizontal offset across
        // grid rows, and the values column's weight of 1f takes the rest of the row width.
        return RowViewData(
            id = "${ID_PREFIX}_${idSuffix}_row",
            spacing = 8,
            items = listOf(
                BoxViewData(
                    content = label("${ID_PREFIX}_${idSuffix}_label", labelText),
                    id = "${ID_PREFIX}_${idSuffix}_label_box",
                    width = GRID_LABEL_WIDTH,
                ),
                ColumnViewData(
                    id = "${ID_PREFIX}_${idSuffix}_values",
                    weight = 1f,
                    spacing = 2,
                    items = lines.mapIndexed { index, line ->
                        value("${ID_PREFIX}_${idSuffix}_value_$index", line, maxLines = 2)
                    },
                ),
            ),
            verticalAlignment = VerticalAlignment.TOP,
        )
    }

    /** A single label column (bold top, value under). */
    private fun labelValueColumn(
        idSuffix: String,
        labelText: String,
        valueText: String,
        startPadding: Int = 0,
    ): ColumnViewData {
        // Both status and type columns use weight 1f, so they split the row width evenly
        // regardless of text length.
        return ColumnViewData(
            id = "${ID_PREFIX}_${idSuffix}_column",
            weight = 1f,
            spacing = 2,
            paddingStart = startPadding,
            paddingVertical = 12,
            items = listOf(
                label("${ID_PREFIX}_${idSuffix}_label", labelText),
                value("${ID_PREFIX}_${idSuffix}_value", valueText),
            ),
        )
    }
    // endregion

    // region label/value helpers
    /**
     * Bold single-line "[text]:" label in the shared subheadline style and primary text color.
     */
    private fun label(id: String, text: String): TextViewData {
        // A colon is always appended, so "Status" renders as "Status:"; label text passed in
        // should not end in a colon.
        return TextViewData(
            text = "$text:",
            id = id,
            color = SharedThemeColor.textPrimary,
            typo = SharedThemeTypo.subheadline,
            fontWeight = SharedFontWeight.Bold,
            maxLines = 1,
        )
    }

    /**
     * Values default to one line; gridRow passes 2 so long jobsite, address or ordered-by values
     * can wrap once.
     */
    private fun value(
        id: String,
        text: String,
        maxLines: Int = 1,
    ): TextViewData {
        return TextViewData(
            text = text,
            id = id,
            color = SharedThemeColor.textPrimary,
            typo = SharedThemeTypo.subheadline,
            maxLines = maxLines
        )
    }
    // endregion

    // region divider helpers
    /** Divider between stacked sections, inset from the start. */
    private fun divider(idSuffix: String) = DividerViewData(
        id = "${ID_PREFIX}_${idSuffix}_divider",
        thickness = 0.5f,
        paddingStart = 16,
    )
    // endregion

    private companion object {
        // Every child id is built from this prefix plus a suffix, so suffixes must stay distinct
        // to keep ids unique; for example, gridRow("address", …) yields
        // "smart_briefing_missing_po_invoice_details_address_row" and value ids ending in
        // "_address_value_0", "_address_value_1".
        const val ID_PREFIX = "smart_briefing_missing_po_invoice_details"
        // Shared by every grid row, so changing it moves all value columns together.
        const val GRID_LABEL_WIDTH = 110
    }
}
