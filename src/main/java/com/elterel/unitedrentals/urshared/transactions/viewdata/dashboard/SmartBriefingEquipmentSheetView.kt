/*
 * Turns the equipment sheet's source data and sheet state into a view-data tree: a full-height
 * column that holds one lazy list. The list's header stacks the section selector, the category
 * filter chips, an optional search-match hint and an optional empty-state message. Its rows are
 * built contract section by contract section. build derives a content state once, and both
 * lazyHeader and buildRows read from it. listItemRows works out per-section flags (actionable
 * items, pickup in progress, reservation kinds, selection counts) that decide the status, action,
 * warning and item rows. Text goes through the inherited localized() and dates through the
 * injected formatter.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipColors
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipShape
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.BranchDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.MapDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Builds the view data for the smart briefing equipment sheet: section selector,
 * category filter chips, search match hint and the rows of each contract section.
 */
class SmartBriefingEquipmentSheetView(
    private val dateFormatter: SharedDateFormatter,
    sharedTextProvider: SharedTextProvider,
    private val sectionSelectorView: SmartBriefingSectionSelectorView,
) : BaseLocalizedViewData(sharedTextProvider) {
    /**
     * Entry point for the whole sheet. With the default arguments, no action permissions are
     * granted and the summary is empty. With a null onCategoryToggled, the chips are rendered
     * without a click action.
     */
    fun build(
        sourceData: SmartBriefingEquipmentSheetData,
        state: SmartBriefingEquipmentSheetState,
        actionPermissions: SmartBriefingEquipmentActionPermissions = SmartBriefingEquipmentActionPermissions.none,
        summary: SmartBriefingSummary = SmartBriefingSummary.empty(),
        onCategoryToggled: ((SmartBriefingEquipmentCategory) -> Unit)? = null,
    ): SharedViewData {
        // Computed once and passed to both the header and the rows, so the chip counts, the search
        // hint, the empty-state decision and the section rows all come from the same derived data.
        val contentState = sourceData.buildContentState(sheetState = state)

        // The outer column is set not to scroll vertically and holds a single child, the lazy list
        // below.
        return ColumnViewData(
            id = "smart_briefing_equipment_sheet",
            backgroundColor = SharedThemeColor.background,
            spacing = 0,
            fillMaxHeight = true,
            fillMaxWidth = true,
            verticallyScroll = false,
            items = buildList {
                add(
                    LazyColumnViewData(
                        id = "smart_briefing_equipment_lazy",
                        header = lazyHeader(
                            contentState = contentState,
                            summary = summary,
                            showEmptyState = contentState.contractSections.isEmpty(),
                            onCategoryToggled = onCategoryToggled,
                        ),
                        rows = if (contentState.contractSections.isEmpty()) {
                            // With no sections there are no rows at all; the header instead
                            // carries the empty-state message, because showEmptyState uses this
                            // same isEmpty test.
                            emptyList()
                        } else {
                            // Only reached when at least one contract section exists.
                            buildRows(
                                contentState = contentState,
                                sheetState = state,
                                actionPermissions = actionPermissions,
                            )
                        },
                        spacing = 0,
                        fillMaxHeight = true,
                    ),
                )
            },
        )
    }

    // region lazy header

    private fun lazyHeader(
        contentState: SmartBriefingEquipmentSheetContentState,
        summary: SmartBriefingSummary,
        showEmptyState: Boolean,
        onCategoryToggled: ((SmartBriefingEquipmentCategory) -> Unit)?,
    ): ColumnViewData {
        // The header's children are added in a fixed top-to-bottom order: section selector, filter
        // chips, search hint, empty state.
        return ColumnViewData(
            id = "smart_briefing_equipment_lazy_header",
            spacing = 0,
            fillMaxWidth = true,
            items = buildList {
                // The selector is always asked for the EQUIPMENT section as selected; if its build
                // returns null, nothing is added for it.
                sectionSelectorView.build(summary = summary, selectedSection = SmartBriefingSection.EQUIPMENT)?.let(::add)
                // The chip row is always added, even when every category count is zero or missing;
                // in that case it holds only its two spacers.
                add(filterChips(contentState, onCategoryToggled))
                // Only present when the content state reports a search match outside the fields
                // highlighted in the rows.
                contentState.searchMatchHint?.let { hint ->
                    add(searchMatchHint(hint))
                }
                // The empty state lives in the header rather than the rows, so it still shows
                // while the rows list is empty.
                if (showEmptyState) {
                    add(emptyState())
                }
            },
        )
    }

    // endregion lazy header

    // region search match hint

    private fun searchMatchHint(hint: SmartBriefingEquipmentSearchMatchHint): BoxViewData {
        // Draws a light-blue band with an icon and two single-line texts: the localized match-kind
        // label above, and the matched text below with hint.highlightRange applied to it.
        return BoxViewData(
            id = "smart_briefing_equipment_address_search_hint",
            fillMaxWidth = true,
            backgroundColor = SharedThemeColor.lightBlue,
            paddingVertical = 8,
            paddingHorizontal = 16,
            content = RowViewData(
                id = "smart_briefing_equipment_address_search_hint_content",
                fillMaxWidth = true,
                spacing = 8,
                paddingHorizontal = 16,
                paddingVertical = 16,
                items = listOf(
                    ImageViewData(
                        id = "smart_briefing_equipment_address_search_hint_icon",
                        vector = hint.getIcon(),
                        width = 20,
                        height = 20,
                        tint = SharedThemeColor.accent,
                    ),
                    ColumnViewData(
                        id = "smart_briefing_equipment_address_search_hint_text",
                        weight = 1F,
                        spacing = 2,
                        items = listOf(
                            TextViewData(
                                id = "smart_briefing_equipment_address_search_hint_label",
                                text = localized(hint.getLabel()),
                                typo = SharedThemeTypo.footnote,
                                color = SharedThemeColor.textSecondary,
                                maxLines = 1,
                            ),
                            TextViewData(
                                id = "smart_briefing_equipment_address_search_hint_address",
                                text = hint.text,
                                typo = SharedThemeTypo.body,
                                color = SharedThemeColor.textPrimary,
                                maxLines = 1,
                                highlightRange = hint.highlightRange,
                            ),
                        ),
                    ),
                ),
            ),
        )
    }

    /**
     * Returns a translation key rather than display text; searchMatchHint passes it through
     * localized(). The when is exhaustive over the match types, so adding a type requires a new
     * key here.
     */
    private fun SmartBriefingEquipmentSearchMatchHint.getLabel(): String {
        return when (type) {
            SmartBriefingEquipmentSearchMatchType.ADDRESS -> "address"
            SmartBriefingEquipmentSearchMatchType.JOBSITE -> "jobsite"
            SmartBriefingEquipmentSearchMatchType.ORDERED_BY -> "ordered_by"
        }
    }

    /**
     * Address and jobsite matches share the location pin, and ordered-by matches show the person
     * icon.
     */
    private fun SmartBriefingEquipmentSearchMatchHint.getIcon(): SharedThemeIcon {
        return when (type) {
            SmartBriefingEquipmentSearchMatchType.ADDRESS,
            SmartBriefingEquipmentSearchMatchType.JOBSITE,
            -> SharedThemeIcon.locationPin

            SmartBriefingEquipmentSearchMatchType.ORDERED_BY -> SharedThemeIcon.person
        }
    }

    // endregion search match hint

    // region filter chips

    private fun filterChips(
        contentState: SmartBriefingEquipmentSheetContentState,
        onCategoryToggled: ((SmartBriefingEquipmentCategory) -> Unit)?,
    ): RowViewData {
        // Fixed display order for the chips. PICKUP_IN_PROGRESS is not in this list, so it never
        // gets a chip, even though getLabel can label it.
        val categoryOrder = listOf(
            SmartBriefingEquipmentCategory.PAST_DUE,
            SmartBriefingEquipmentCategory.DUE_SOON,
            SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION,
            SmartBriefingEquipmentCategory.VERIFY_RESERVATION,
        )
        // Selected chips move to the front while keeping their relative order. For example, with
        // only VERIFY_RESERVATION selected, the order becomes VERIFY_RESERVATION, PAST_DUE,
        // DUE_SOON, BRANCH_PICKUP_RESERVATION.
        val selectedChips = categoryOrder.filter { category ->
            category in contentState.selectedCategories
        }
        // The remaining categories follow, also in categoryOrder order, so each category appears
        // exactly once in the concatenation.
        val unselectedChips = categoryOrder.filterNot { category ->
            category in contentState.selectedCategories
        }

        return RowViewData(
            id = "smart_briefing_equipment_filter_chips",
            fillMaxWidth = true,
            spacing = 8,
            paddingVertical = 8,
            items = buildList {
                // A spacer is placed at each end of the row, around the chips.
                add(SpacerViewData("smart_briefing_equipment_filter_leading_space", null, 8))
                addAll(
                    (selectedChips + unselectedChips).mapNotNull { category ->
                        val categoryCount = contentState.categoryCounts[category]
                        // A category with a missing or zero count is dropped entirely, even if it
                        // is currently selected. Otherwise the chip text is the localized label
                        // followed by the count in parentheses, such as a count of 3 giving
                        // "<label> (3)".
                        categoryCount?.takeIf { count -> count > 0 }?.let { count ->
                            FilterChipViewData(
                                id = "smart_briefing_equipment_filter_${category.name}",
                                text = "${category.getLabel()} ($count)",
                                leadingIcon = null,
                                isSelected = category in contentState.selectedCategories,
                                shape = filterChipShape(),
                                colors = filterChipColors(),
                                action = onCategoryToggled?.let { onClick -> { onClick(category) } },
                            )
                        }
                    },
                )
                add(SpacerViewData("smart_briefing_equipment_filter_trailing_space", null, 8))
            },
        )
    }

    // endregion filter chips

    private fun emptyState(): BoxViewData {
        // Reuses the shared centered empty-state builder; the id prefix keeps its element ids
        // distinct for this sheet.
        val message = localized("no_equipment_found")
        return SmartBriefingEmptyStateView.buildCentered(idPrefix = "smart_briefing_equipment", message = message)
    }

    // region list items

    /** Builds the list of rows for all visible contract sections. */
    private fun buildRows(
        contentState: SmartBriefingEquipmentSheetContentState,
        sheetState: SmartBriefingEquipmentSheetState,
        actionPermissions: SmartBriefingEquipmentActionPermissions,
    ): List<RowData> {
        // Rows from every section are flattened into one list in contractSections order, so
        // sections appear back to back in the lazy column.
        return buildList {
            contentState.contractSections.forEach { group ->
                addAll(
                    listItemRows(
                        group = group,
                        sheetState = sheetState,
                        actionPermissions = actionPermissions,
                    ),
                )
            }
        }
    }

    /**
     * Builds the list rows for a single contract section: header, status, actions, warning, and item rows.
     */
    private fun listItemRows(
        group: SmartBriefingContractSection,
        sheetState: SmartBriefingEquipmentSheetState,
        actionPermissions: SmartBriefingEquipmentActionPermissions,
    ): List<RowData> {
        // Selections are ignored unless multiple selection is on; a null selection list counts as
        // no selection.
        val selectedIds = if (sheetState.multipleSelectionEnabled) {
            sheetState.selectedEquipmentIds ?: emptyList()
        } else {
            emptyList()
        }
        val items = group.items
        // Actionable items are only collected when at least one item in the section has an
        // actionable-rental category.
        val hasActionable = items.any { actionableEquipment -> actionableEquipment.category.isActionableRental() }
        val actionableItems = if (hasActionable) {
            // When collected, they are every non-reservation item that is not scheduled for
            // pickup, judged item by item.
            items.filter { actionableEquipment ->
                !actionableEquipment.item.isReservation &&
                    actionableEquipment.status != TransactionStatus.SCHEDULED_FOR_PICKUP
            }
        } else {
            emptyList()
        }
        // Any item scheduled for pickup turns on the warning row and turns the secondary action
        // into a call-branch button.
        val hasPickupInProgress = items.any { equipment ->
            equipment.status == TransactionStatus.SCHEDULED_FOR_PICKUP
        }
        val hasBranchPickupReservation = items.any { equipment ->
            equipment.filterCategories.contains(SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION)
        }
        val hasVerifyReservation = items.any { equipment ->
            equipment.filterCategories.contains(SmartBriefingEquipmentCategory.VERIFY_RESERVATION)
        }
        // A section counts as reservation-only when it has no actionable items but does contain a
        // branch-pickup or verify reservation. This switches the title label and the action-row
        // branch.
        val isReservationOnlyContract = actionableItems.isEmpty() &&
            (hasBranchPickupReservation || hasVerifyReservation)
        // Only selected ids that belong to actionable items are counted; selected ids from other
        // items or other sections do not change this number.
        val selectedActionableCount = if (actionableItems.isEmpty()) {
            0
        } else {
            actionableItems.count { equipment -> selectedIds.contains(equipment.item.id) }
        }
        val hasSelectedActionable = selectedActionableCount > 0
        // Extend is allowed when nothing or everything actionable is selected. For example, with 3
        // actionable items, selecting 0 or 3 enables it, while selecting 2 disables it.
        val isExtendEnabled = selectedActionableCount == 0 ||
            selectedActionableCount == actionableItems.size
        val isRequestPickupEnabled = actionableItems.size == 1 ||
            selectedActionableCount == 0 ||
            hasSelectedActionable
        // The first actionable item's id is the transaction the request-pickup link opens, and its
        // contract id feeds the extend link. Both are null when there are no actionable items.
        val requestPickupTransactionId = actionableItems.firstOrNull()?.item?.id
        val contractId = actionableItems.firstOrNull()?.contractId
        // The first item in each reservation category supplies the branch for directions and the
        // id for the verify-reservation link.
        val branchReservation = items.find { equipment ->
            equipment.filterCategories.contains(SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION)
        }
        val verifyReservation = items.find { equipment ->
            equipment.filterCategories.contains(SmartBriefingEquipmentCategory.VERIFY_RESERVATION)
        }
        // Searches every item in the section, not only the actionable ones, and skips blank
        // numbers. The result is used for the call-branch button.
        val branchPhoneNumber = items.firstNotNullOfOrNull { equipment ->
            equipment.branch?.phoneNumber?.takeIf { phoneNumber -> phoneNumber.isNotBlank() }
        }
        val dateInfo = group.contractDateInfo()
        // The title is built before the rows so the header highlight can be computed against the
        // exact text shown.
        val groupTitle = groupTitleText(
            contractId = group.contractId,
            isReservationOnly = isReservationOnlyContract,
        )

        // Each section yields, in order: a header, an optional status row, an optional action row,
        // an optional pickup warning, the item rows with dividers between them, and a closing
        // spacer.
        return buildList {
            // The header key is prefixed with "header_" so it cannot clash with item rows, which
            // are keyed by the raw item id.
            add(
                SmartBriefingContractSectionHeaderRowData(
                    key = "header_${group.id}",
                    titleText = groupTitle,
                    titleHighlightRange = searchValueHighlightRange(
                        text = groupTitle,
                        searchableValue = group.contractId,
                        query = sheetState.searchQuery,
                    ),
                ),
            )
            // Omitted when the section has no status source item, or when no branch in
            // contractStatusRowData applies.
            contractStatusRowData(
                group = group,
                dateInfo = dateInfo,
            )?.let(::add)
            // Omitted when actionRowData finds no actions to show.
            actionRowData(
                group = group,
                actionPermissions = actionPermissions,
                hasPickupInProgress = hasPickupInProgress,
                hasBranchPickupReservation = hasBranchPickupReservation,
                hasVerifyReservation = hasVerifyReservation,
                actionableItems = actionableItems,
                requestPickupTransactionId = requestPickupTransactionId,
                selectedEquipmentCount = selectedActionableCount,
                isExtendEnabled = isExtendEnabled,
                isRequestPickupEnabled = isRequestPickupEnabled,
                contractId = contractId,
                branchPhoneNumber = branchPhoneNumber,
                branchItem = branchReservation,
                verifyItem = verifyReservation,
            )?.let(::add)
            // The warning follows the same test as the call-branch switch in actionRowData, so the
            // two always appear together.
            if (hasPickupInProgress) {
                add(
                    SmartBriefingEquipmentWarningRowData(
                        key = "warning_${group.id}",
                        text = localized("smart_briefing_pickup_in_progress_warning"),
                    ),
                )
            }

            items.forEachIndexed { index, equipment ->
                val sourceItem = equipment.item
                // Decides whether the details deep link opens the reservation view or the rental
                // view.
                val detailType = if (sourceItem.isReservation) {
                    TransactionType.RESERVATION
                } else {
                    TransactionType.RENTAL
                }
                // The header text is searched for the contract id on reservations and for the
                // equipment id on rentals. If that value does not appear in the header, no
                // highlight is produced.
                val headerSearchValue = if (sourceItem.isReservation) {
                    equipment.contractId
                } else {
                    equipment.equipmentId
                }
                add(
                    SmartBriefingEquipmentItemRowData(
                        key = sourceItem.id,
                        imageSource = sourceItem.image.source,
                        imageVector = sourceItem.image.vector,
                        imageResource = sourceItem.image.imageResource,
                        headerText = sourceItem.header.text,
                        headerHighlightRange = searchValueHighlightRange(
                            text = sourceItem.header.text,
                            searchableValue = headerSearchValue,
                            query = sheetState.searchQuery,
                        ),
                        equipmentNameText = sourceItem.equipmentName.text,
                        equipmentNameHighlightRange = searchValueHighlightRange(
                            text = sourceItem.equipmentName.text,
                            searchableValue = equipment.equipmentName,
                            query = sheetState.searchQuery,
                        ),
                        statusText = sourceItem.equipmentStatus.text.takeIf {
                            // Status text is shown only for items scheduled for pickup or items
                            // with no filter category; otherwise it is null, while the color is
                            // still passed through.
                            equipment.status == TransactionStatus.SCHEDULED_FOR_PICKUP ||
                                equipment.filterCategories.isEmpty()
                        },
                        statusColor = sourceItem.equipmentStatus.color,
                        navigationUrl = TransactionDeepLink.details(sourceItem.id, detailType),
                    ),
                )
                // Adds dividers only between items, never after the last one. A section with a
                // single item gets none.
                if (index < items.lastIndex) {
                    add(
                        SmartBriefingEquipmentDividerRowData(
                            key = "divider_${group.id}_${sourceItem.id}",
                        ),
                    )
                }
            }
            // Every section ends with a spacer row, including sections that have no item rows.
            add(SmartBriefingEquipmentSpacerRowData(key = "spacer_${group.id}"))
        }
    }

    // endregion list items

    // region helpers

    /** Highlights the query where it occurs inside [searchableValue], located within [text]. */
    private fun searchValueHighlightRange(
        text: String,
        searchableValue: String,
        query: String,
    ): TextHighlightRange? {
        // The query is trimmed first, so surrounding spaces neither block a match nor widen the
        // range, and a blank query never highlights anything.
        val trimmedQuery = query.trim()
        if (trimmedQuery.isBlank()) return null
        // Both lookups are case-insensitive and use the first occurrence. A miss in either one
        // yields no highlight rather than a wrong range.
        val queryStart = searchableValue.indexOf(trimmedQuery, ignoreCase = true)
        if (queryStart < 0) return null
        val valueStart = text.indexOf(searchableValue, ignoreCase = true)
        if (valueStart < 0) return null
        // The offset of the value in the text is added to the offset of the query in the value.
        // For example, text "CONTRACT ID: 12345", value "12345" and query " 234 " give valueStart
        // 13, queryStart 1, and a range of (14, 17).
        val highlightStart = valueStart + queryStart
        return TextHighlightRange(highlightStart, highlightStart + trimmedQuery.length)
    }

    private fun groupTitleText(
        contractId: String,
        isReservationOnly: Boolean,
    ): String {
        // Reservation-only sections use the reservation label plus " #", and all others use the
        // contract-id label. Only the label is uppercased, so with contract id "a1" the title
        // reads "<LABEL>: a1".
        val label = if (isReservationOnly) {
            localized("reservation") + " #"
        } else {
            localized("contract_id")
        }
        return "${label.uppercase()}: $contractId"
    }

    private fun contractStatusRowData(
        group: SmartBriefingContractSection,
        dateInfo: SmartBriefingContractDateInfo?,
    ): SmartBriefingContractStatusRowData? {
        // Without a status source item the section gets no status row at all, even if it holds
        // reservations.
        val statusSourceItem = group.statusSourceEquipment ?: return null
        val branchPickupReservationItem = group.items.find { equipment ->
            equipment.filterCategories.contains(SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION)
        }
        val verifyReservationItem = group.items.find { equipment ->
            equipment.filterCategories.contains(SmartBriefingEquipmentCategory.VERIFY_RESERVATION)
        }
        // Null unless the section contains a verify-reservation item. The null is what hides the
        // verification note in the branch-pickup case.
        val readyForVerificationText = localized("ready_for_verification")
            .uppercase()
            .takeIf { verifyReservationItem != null }

        // The branches are checked in priority order: an actionable rental status source wins,
        // then a branch-pickup reservation, then a verify reservation. A section with both
        // reservation kinds shows the branch-pickup status with the ready-for-verification note.
        return when {
            // Rental status: estimated return date, the status's own localized text and color, and
            // the optional due or past-due text from the contract date info.
            statusSourceItem.category.isActionableRental() -> {
                SmartBriefingContractStatusRowData(
                    key = "contract_status_${group.id}",
                    returnDateText = toEstimatedReturnDateText(statusSourceItem.returnDateTime),
                    statusText = localized(statusSourceItem.status.text).uppercase(),
                    statusColor = statusSourceItem.status.statusColor,
                    trailingText = dateInfo?.localizedText(),
                    trailingColor = dateInfo?.color,
                )
            }

            // The clock icon appears only when the verification text does, so a plain
            // branch-pickup section shows no icon.
            branchPickupReservationItem != null -> {
                SmartBriefingContractStatusRowData(
                    key = "contract_status_${group.id}",
                    statusText = localized("reserved_for_branch_pickup").uppercase(),
                    statusColor = TransactionStatus.RESERVED_FOR_BRANCH_PICKUP.statusColor,
                    detailText = branchPickupReservationItem.toPickupAtBranchText(),
                    verificationText = readyForVerificationText,
                    verificationIcon = SharedThemeIcon.clock.takeIf { readyForVerificationText != null },
                    verificationColor = SharedThemeColor.orange,
                )
            }

            // Here verifyReservationItem is non-null, so readyForVerificationText is also
            // non-null, and the icon is always set.
            verifyReservationItem != null -> {
                SmartBriefingContractStatusRowData(
                    key = "contract_status_${group.id}",
                    statusText = verifyReservationItem.reservedForDeliveryText(),
                    statusColor = TransactionStatus.RESERVED_FOR_DELIVERY.statusColor,
                    verificationText = readyForVerificationText,
                    verificationIcon = SharedThemeIcon.clock,
                    verificationColor = SharedThemeColor.orange,
                )
            }

            else -> null
        }
    }

    /**
     * Returns null when there is no return date. The date is formatted in the device's system
     * default time zone, not the branch's.
     */
    private fun toEstimatedReturnDateText(
        returnDateTime: Instant?,
    ): String? {
        return returnDateTime?.let { estimatedReturnDateTime ->
            val formattedDate = dateFormatter.formatDate(
                date = estimatedReturnDateTime,
                pattern = SharedDateTimeFormat.DATE_AND_TIME,
                timeZone = TimeZone.currentSystemDefault(),
            )
            "${localized("est_return")} $formattedDate"
        }
    }

    /**
     * Returns null when the reservation has no start time. Date and time are formatted separately
     * in the branch's time zone, falling back to the device zone, and joined with the localized
     * "at" word.
     */
    private fun SmartBriefingEquipment.toPickupAtBranchText(): String? {
        val reservationDateTime = startDateTime ?: return null
        val timeZone = branch?.timeZone ?: TimeZone.currentSystemDefault()
        val formattedPickupDate = dateFormatter.formatDate(
            date = reservationDateTime,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = timeZone,
        )
        val formattedPickupTime = dateFormatter.formatDate(
            date = reservationDateTime,
            pattern = SharedDateTimeFormat.TIME_ONLY,
            timeZone = timeZone,
        )
        return "${localized("pickup_at_branch")} $formattedPickupDate ${localized("at")} $formattedPickupTime"
    }

    /**
     * Without a start date this falls back to the uppercased label alone. Otherwise the date only,
     * with no time, is appended in the branch or device time zone.
     */
    private fun SmartBriefingEquipment.reservedForDeliveryText(): String {
        val staticText = localized("reserved_for_delivery").uppercase()
        val deliveryDate = startDateTime ?: return staticText
        val timeZone = branch?.timeZone ?: TimeZone.currentSystemDefault()
        val formattedDeliveryDate = dateFormatter.formatDate(
            date = deliveryDate,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = timeZone,
        )
        return "$staticText $formattedDeliveryDate"
    }

    private fun actionRowData(
        group: SmartBriefingContractSection,
        actionPermissions: SmartBriefingEquipmentActionPermissions,
        hasPickupInProgress: Boolean,
        hasBranchPickupReservation: Boolean,
        hasVerifyReservation: Boolean,
        actionableItems: List<SmartBriefingEquipment>,
        requestPickupTransactionId: String?,
        selectedEquipmentCount: Int,
        isExtendEnabled: Boolean,
        isRequestPickupEnabled: Boolean,
        contractId: String?,
        branchPhoneNumber: String?,
        branchItem: SmartBriefingEquipment?,
        verifyItem: SmartBriefingEquipment?,
    ): SmartBriefingEquipmentActionRowData? {
        // Non-empty only when something actionable is selected. For example, a count of 2 gives a
        // space, "2", a space and the lowercased plural translation.
        val requestPickupLabelSuffix = if (selectedEquipmentCount > 0) {
            val itemLabel = itemCountText(selectedEquipmentCount).lowercase()
            " $itemLabel"
        } else {
            ""
        }

        // Reservation-only sections skip the rental actions and action permissions are not
        // consulted. Directions appear only for branch-pickup reservations and are enabled only
        // when the branch yields a map link. Verify appears only for verify reservations.
        if (actionableItems.isEmpty() && (hasBranchPickupReservation || hasVerifyReservation)) {
            val branch = branchItem?.branch
            val navigateUrl = branch?.toNavigateUrl()
            return SmartBriefingEquipmentActionRowData(
                key = "actions_${group.id}",
                secondaryAction = SmartBriefingEquipmentActionButtonData(
                    id = "smart_briefing_equipment_directions_${group.id}",
                    text = localized("directions_to_branch"),
                    url = navigateUrl,
                    enabled = navigateUrl != null,
                ).takeIf { hasBranchPickupReservation },
                primaryAction = SmartBriefingEquipmentActionButtonData(
                    id = "smart_briefing_equipment_verify_${group.id}",
                    text = localized("verify_reservation"),
                    url = verifyItem?.item?.id?.let(TransactionDeepLink::verifyReservation),
                    enabled = verifyItem != null,
                ).takeIf { hasVerifyReservation },
            )
        }

        // A section with neither actionable items nor reservations gets no action row.
        if (actionableItems.isEmpty()) return null

        // During a pickup the secondary button becomes call-branch and is shown whatever
        // canExtendRental says. Otherwise it is shown only when extending is permitted.
        val showExtend = hasPickupInProgress || actionPermissions.canExtendRental
        // Call-branch needs a branch phone number, while extend needs a valid selection plus a
        // contract id.
        val extendButtonEnabled =
            if (hasPickupInProgress) {
                branchPhoneNumber != null
            } else {
                isExtendEnabled && contractId != null
            }
        // The URL follows the same split: a call deep link during pickup, an extend link only when
        // extend is enabled, and null otherwise.
        val extendDeepLinkUrl =
            if (hasPickupInProgress) {
                branchPhoneNumber?.let(BranchDeepLink::call)
            } else {
                if (extendButtonEnabled && contractId != null) {
                    TransactionDeepLink.extendContract(contractId)
                } else {
                    null
                }
            }
        // Both the enablement rule and a transaction id are required before a pickup link is
        // built.
        val requestPickupButtonEnabled = isRequestPickupEnabled && requestPickupTransactionId != null

        return SmartBriefingEquipmentActionRowData(
            key = "actions_${group.id}",
            secondaryAction = SmartBriefingEquipmentActionButtonData(
                id = "smart_briefing_equipment_extend_${group.id}",
                text = if (hasPickupInProgress) localized("call_branch") else localized("extend_rental"),
                url = extendDeepLinkUrl,
                enabled = extendButtonEnabled,
            ).takeIf { showExtend },
            primaryAction = SmartBriefingEquipmentActionButtonData(
                id = "smart_briefing_equipment_pickup_${group.id}",
                text = "${localized("request_pickup")}$requestPickupLabelSuffix",
                url = if (requestPickupButtonEnabled && requestPickupTransactionId != null) {
                    // With more than one actionable item, all of their ids are passed as
                    // pre-selected, for example three ids for three items. With exactly one item,
                    // an empty list is passed.
                    val preSelectedEquipmentIds = if (actionableItems.size > 1) actionableItems.map { it.item.id } else null
                    TransactionDeepLink.requestPickup(requestPickupTransactionId, preSelectedEquipmentIds.orEmpty())
                } else {
                    null
                },
                enabled = requestPickupButtonEnabled,
            ).takeIf { actionPermissions.canRequestPickup },
        ).takeIf {
            it.secondaryAction != null || it.primaryAction != null
        }
    }

    /**
     * A navigation link is produced only when the branch has a location whose coordinates pass
     * hasValidCoordinates; the branch address is passed along with them.
     */
    private fun Branch.toNavigateUrl(): String? {
        val coordinates: Location? = location
        return if (coordinates != null && coordinates.hasValidCoordinates()) {
            MapDeepLink.navigate(coordinates, address)
        } else {
            null
        }
    }

    /**
     * Uses the singular key only for a count of exactly 1, so 0 and 2 both use the plural key.
     */
    private fun itemCountText(count: Int): String {
        return "$count ${localized(if (count == 1) "item" else "items")}"
    }

    /**
     * Builds the trailing due text. For example, PAST_DUE with 3 days gives "3 <days> <past due,
     * lowercased>", and DUE_IN with 1 day gives "<due in> 1 <day>".
     */
    private fun SmartBriefingContractDateInfo.localizedText(): String {
        return when (type) {
            SmartBriefingContractDateInfoType.DUE_TODAY -> localized("due_today")
            SmartBriefingContractDateInfoType.PAST_DUE -> {
                val dayText = if (days == 1) localized("day") else localized("days")
                "$days $dayText ${localized("past_due").lowercase()}"
            }

            SmartBriefingContractDateInfoType.DUE_IN -> {
                val dayText = if (days == 1) localized("day") else localized("days")
                "${localized("due_in")} $days $dayText"
            }

            SmartBriefingContractDateInfoType.RESERVED_FOR_BRANCH_PICKUP -> localized("reserved_for_branch_pickup")
        }
    }

    /**
     * Labels all five categories, although the chip row only ever shows four of them.
     */
    private fun SmartBriefingEquipmentCategory.getLabel(): String {
        return when (this) {
            SmartBriefingEquipmentCategory.PAST_DUE -> localized("past_due")
            SmartBriefingEquipmentCategory.DUE_SOON -> localized("due_soon")
            SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS -> localized("pickup_in_progress")
            SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION -> localized("branch_pickup")
            SmartBriefingEquipmentCategory.VERIFY_RESERVATION -> localized("verify_reservation")
        }
    }

    // endregion helpers
}
