/*
 * Turns grouped invoices, rentals and reservations that lack a purchase order into a view-data
 * tree for a bottom sheet. build derives a list content state from the groups and the sheet state,
 * then wraps a single lazy column. The column's header holds the optional section selector, the
 * filter chips and, when nothing is visible, an empty-state box. Rows are produced per visible
 * category: a section header, then for each item an item row, an optional action row and a divider
 * between items, closed by a spacer. Search matches in titles get highlight ranges, and the edit
 * links and invoice detail links depend on permission flags.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipColors
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipShape
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.InvoiceDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirst
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Holds only its injected collaborators, so each build call rebuilds the whole tree from its
 * arguments.
 */
class SmartBriefingMissingPoSheetView(
    private val dateFormatter: SharedDateFormatter,
    sharedTextProvider: SharedTextProvider,
    private val sectionSelectorView: SmartBriefingSectionSelectorView
) : BaseLocalizedViewData(sharedTextProvider) {

    /**
     * When onFilterSelected is null, the chips are built with no action. The summary only feeds
     * the section selector.
     */
    fun build(
        groups: SmartBriefingMissingPoGroups,
        sheetState: SmartBriefingMissingPoSheetState,
        actionPermissions: SmartBriefingMissingPoActionPermissions = SmartBriefingMissingPoActionPermissions.none,
        summary: SmartBriefingSummary = SmartBriefingSummary.empty(),
        onFilterSelected: ((SmartBriefingMissingPoCategory) -> Unit)? = null
    ): SharedViewData {
        // The content state is derived from both groups and sheetState. It supplies emptiness,
        // visible categories, chip order, counts and the selected filters used by every step
        // below.
        val contentState = groups.listContentState(sheetState)
        return ColumnViewData(
            id = "smart_briefing_missing_po_sheet",
            spacing = 0,
            items = listOf(
                LazyColumnViewData(
                    id = "smart_briefing_missing_po_lazy",
                    rows = if (contentState.isEmpty) emptyList() else buildRows(
                        contentState = contentState,
                        sheetState = sheetState,
                        actionPermissions = actionPermissions
                    ),
                    header = lazyHeader(contentState, summary, onFilterSelected),
                    spacing = 0,
                    fillMaxWidth = true,
                    fillMaxHeight = true
                )
            ),
            fillMaxWidth = true,
            fillMaxHeight = false,
            backgroundColor = SharedThemeColor.background)
    }

    private fun lazyHeader(
        contentState: SmartBriefingMissingPoListContentState,
        summary: SmartBriefingSummary,
        onFilterSelected: ((SmartBriefingMissingPoCategory) -> Unit)?
    ): ColumnViewData {
        // The selector is added only when the selector view returns non-null, with PURCHASE_ORDERS
        // as the active section. The chips are added even in the empty state, so filters can still
        // be changed when nothing matches.
        val children = buildList<SharedViewData> {
            sectionSelectorView
                .build(summary, SmartBriefingSection.PURCHASE_ORDERS)
                ?.let { add(it) }
            add(filterChips(contentState, onFilterSelected))
            if (contentState.isEmpty) {
                add(emptyState())
            }
        }
        return ColumnViewData(
            id = "smart_briefing_missing_po_lazy_header",
            spacing = 0,
            items = children,
            fillMaxWidth = true
        )
    }

    /**
     * Builds one chip per category in orderedPillCategories, labelled from getLabel and the
     * category count, so three invoices give a text like "Invoices (3)". Each action captures its
     * own category so the callback learns which chip was tapped.
     */
    private fun filterChips(
        contentState: SmartBriefingMissingPoListContentState,
        onFilterSelected: ((SmartBriefingMissingPoCategory) -> Unit)?
    ): RowViewData {
        return RowViewData(
            id = "smart_briefing_missing_po_filter_chips",
            items = contentState.orderedPillCategories().map { category ->
                FilterChipViewData(
                    id = "smart_briefing_missing_po_filter_${category.name}",
                    text = "${getLabel(category)} (${contentState.count(category)})",
                    leadingIcon = null,
                    isSelected = contentState.selectedFilters.contains(category),
                    colors = filterChipColors(),
                    shape = filterChipShape(),
                    action = onFilterSelected?.let { callback ->
                        { callback(category) }
                    }
                )
            },
            spacing = 8,
            fillMaxWidth = true,
            paddingHorizontal = 16,
            paddingVertical = 8)
    }

    /**
     * Capitalises the first letter of the localized text and appends a period, so a text "no
     * results found" would show as "No results found.".
     */
    private fun emptyState(): BoxViewData {
        return SmartBriefingEmptyStateView.buildCentered(
            idPrefix = "smart_briefing_missing_po",
            message = "${localized("no_results_found").capitalizeFirst()}."
        )
    }

    /**
     * Walks visibleCategories in the order the content state returns them and appends each section
     * to this same list. Items are read from contentState.groups, not from build's groups
     * argument. The when maps each of the three categories to its section builder.
     */
    private fun buildRows(
        contentState: SmartBriefingMissingPoListContentState,
        sheetState: SmartBriefingMissingPoSheetState,
        actionPermissions: SmartBriefingMissingPoActionPermissions
    ): List<RowData> = buildList {
        contentState.visibleCategories().forEach { category ->
            when (category) {
                SmartBriefingMissingPoCategory.INVOICES -> addInvoiceSection(
                    rows = this,
                    invoices = contentState.groups.invoices,
                    sheetState = sheetState,
                    actionPermissions = actionPermissions
                )
                SmartBriefingMissingPoCategory.RENTALS -> addEquipmentSection(
                    rows = this,
                    category = category,
                    items = contentState.groups.rentals,
                    sheetState = sheetState,
                    actionPermissions = actionPermissions
                )
                SmartBriefingMissingPoCategory.RESERVATIONS -> addEquipmentSection(
                    rows = this,
                    category = category,
                    items = contentState.groups.reservations,
                    sheetState = sheetState,
                    actionPermissions = actionPermissions
                )
            }
        }
    }

    /**
     * Returns early on an empty list, so no header or spacer appears for it. composedId forms the
     * row, action and divider keys, so it is expected to be distinct within the list.
     */
    private fun addInvoiceSection(
        rows: MutableList<RowData>,
        invoices: List<SmartBriefingMissingPoInvoiceItem>,
        sheetState: SmartBriefingMissingPoSheetState,
        actionPermissions: SmartBriefingMissingPoActionPermissions
    ) {
        if (invoices.isEmpty()) return
        addSectionHeader(
            rows = rows,
            category = SmartBriefingMissingPoCategory.INVOICES,
            count = invoices.size
        )
        // The details link is built once and reused for both the row's own navigation and the view
        // button. It is null unless canViewInvoiceDetails is set.
        invoices.forEachIndexed { index, item ->
            val viewUrl = InvoiceDeepLink.details(item.composedId)
                .takeIf { actionPermissions.canViewInvoiceDetails }
            rows += SmartBriefingMissingPoItemRowData(
                key = "invoice_${item.composedId}",
                title = item.invoiceNumber,
                titleHighlightRange = highlightRange(item.invoiceNumber, sheetState.searchQuery),
                detailLines = listOf(
                    detailLine(localized("type"), item.typeText),
                    detailLine(localized("jobsite"), item.jobsiteName),
                    detailLine(localized("status"), item.statusText.uppercase()),
                    missingPoLine()
                ),
                navigationUrl = viewUrl
            )
            // actionRow returns null when neither link exists, so no empty action row is added.
            actionRow(
                contractLabel = "invoice_${item.composedId}",
                viewUrl = viewUrl,
                editPoUrl = InvoiceDeepLink.editPurchaseOrder(item.composedId)
                    .takeIf { actionPermissions.canEditPo }
            )?.let { rows += it }
            // Dividers go only between items: with three invoices, indexes 0 and 1 get one and
            // index 2, the lastIndex, does not.
            if (index < invoices.lastIndex) {
                rows += SmartBriefingEquipmentDividerRowData(
                    key = "divider_invoice_${item.composedId}",
                    paddingStart = 16
                )
            }
        }
        rows += SmartBriefingEquipmentSpacerRowData("spacer_invoices")
    }

    /**
     * Shared by rentals and reservations. category supplies the keys and the header, while
     * item.isReservation picks the title prefix and the transaction type of the details link.
     * Unlike the invoice link, the details link here is not gated by a permission flag, so every
     * equipment item gets a view button.
     */
    private fun addEquipmentSection(
        rows: MutableList<RowData>,
        category: SmartBriefingMissingPoCategory,
        items: List<SmartBriefingMissingPoEquipmentItem>,
        sheetState: SmartBriefingMissingPoSheetState,
        actionPermissions: SmartBriefingMissingPoActionPermissions
    ) {
        if (items.isEmpty()) return
        addSectionHeader(
            rows = rows,
            category = category,
            count = items.size
        )
        items.forEachIndexed { index, item ->
            val contractLabel = if (item.isReservation) {
                "${localized("reservation_number_abbr")}: ${item.contractId}"
            } else {
                "${localized("contract_id")}: ${item.contractId}"
            }
            val viewUrl = TransactionDeepLink.details(
                transactionId = item.transactionId,
                transactionType = if (item.isReservation) TransactionType.RESERVATION else TransactionType.RENTAL
            )
            rows += SmartBriefingMissingPoItemRowData(
                key = "${category.name}_${item.contractId}",
                title = contractLabel,
                titleHighlightRange = highlightRange(contractLabel, sheetState.searchQuery),
                detailLines = buildList {
                    durationText(item.startDateTime, item.returnDateTime)?.let {
                        add(detailLine(localized("duration"), it))
                    }
                    item.jobsiteName
                        ?.takeIf { it.isNotBlank() }
                        ?.let { add(detailLine(localized("jobsite"), it)) }
                    item.orderedBy
                        ?.takeIf { it.isNotBlank() }
                        ?.let { add(detailLine(localized("ordered_by"), it)) }
                    add(missingPoLine())
                },
                navigationUrl = viewUrl
            )
            actionRow(
                contractLabel = "${category.name}_${item.contractId}",
                viewUrl = viewUrl,
                editPoUrl = TransactionDeepLink.editPurchaseOrder(item.transactionId)
                    .takeIf { actionPermissions.canEditPo }
            )?.let { rows += it }
            if (index < items.lastIndex) {
                rows += SmartBriefingEquipmentDividerRowData(
                    key = "divider_${category.name}_${item.contractId}",
                    paddingStart = 16
                )
            }
        }
        rows += SmartBriefingEquipmentSpacerRowData("spacer_${category.name}")
    }

    /**
     * The key is the category name, so each category has one header per list. The subtitle joins
     * the count and a localized label, for example "3 " followed by that label.
     */
    private fun addSectionHeader(
        rows: MutableList<RowData>,
        category: SmartBriefingMissingPoCategory,
        count: Int
    ) {
        rows += SmartBriefingMissingPoSectionHeaderRowData(
            key = category.name,
            title = getLabel(category).uppercase(),
            subtitle = "$count ${localized("missing_po_count_label")}"
        )
    }

    /**
     * contractLabel is only a key suffix for ids, not displayed text. Edit is the primary action
     * and view the secondary one. The row is returned only if at least one button exists.
     */
    private fun actionRow(
        contractLabel: String,
        viewUrl: String?,
        editPoUrl: String?
    ): SmartBriefingEquipmentActionRowData? {
        val viewButton = viewUrl?.let {
            SmartBriefingEquipmentActionButtonData(
                id = "smart_briefing_missing_po_details_$contractLabel",
                text = localized("view_details"),
                url = it
            )
        }
        val editButton = editPoUrl?.let {
            SmartBriefingEquipmentActionButtonData(
                id = "smart_briefing_missing_po_edit_$contractLabel",
                text = localized("smart_briefing_edit_po"),
                url = it
            )
        }
        return SmartBriefingEquipmentActionRowData(
            key = "actions_$contractLabel",
            primaryAction = editButton,
            secondaryAction = viewButton
        ).takeIf { viewButton != null || editButton != null }
    }

    /**
     * Appends a colon to every label so callers pass bare localized words.
     */
    private fun detailLine(label: String, value: String): SmartBriefingMissingPoDetailLine {
        return SmartBriefingMissingPoDetailLine(
            label = "$label:",
            value = value
        )
    }

    /**
     * A fixed marker line: the PO label with the localized "unknown" text uppercased and coloured
     * red.
     */
    private fun missingPoLine(): SmartBriefingMissingPoDetailLine {
        return SmartBriefingMissingPoDetailLine(
            label = "${localized("po_abbr")}:",
            value = localized("unknown").uppercase(),
            valueColor = SharedThemeColor.red
        )
    }

    /**
     * With both dates the result is "start - end". With only one date, that date stands alone.
     * With neither, the result is null and the caller omits the line.
     */
    private fun durationText(start: Instant?, end: Instant?): String? {
        val startText = start?.formatDateOnly()
        val endText = end?.formatDateOnly()
        return when {
            startText != null && endText != null -> "$startText - $endText"
            startText != null -> startText
            endText != null -> endText
            else -> null
        }
    }

    /**
     * Uses the device's current system time zone, so the same instant can show a different
     * calendar day on devices in other zones.
     */
    private fun Instant.formatDateOnly(): String {
        return dateFormatter.formatDate(
            date = this,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = TimeZone.currentSystemDefault()
        )
    }

    /**
     * Trims the query first and returns null when it is blank. Otherwise it takes only the first
     * case-insensitive match: label "Contract ID: 4471" with query " 447 " gives start 13 and end
     * 16.
     */
    private fun highlightRange(
        text: String,
        query: String
    ): TextHighlightRange? {
        val trimmedQuery = query.trim()
        if (trimmedQuery.isBlank()) return null
        val start = text.indexOf(trimmedQuery, ignoreCase = true)
        if (start < 0) return null
        return TextHighlightRange(
            start = start,
            end = start + trimmedQuery.length
        )
    }

    /**
     * Used by both the filter chips and the section headers, so both show the same localized name.
     */
    private fun getLabel(category: SmartBriefingMissingPoCategory): String {
        return when (category) {
            SmartBriefingMissingPoCategory.INVOICES -> localized("invoices")
            SmartBriefingMissingPoCategory.RENTALS -> localized("rentals")
            SmartBriefingMissingPoCategory.RESERVATIONS -> localized("reservations")
        }
    }
}
