/*
 * Builds what the equipment sheet shows and the date label for each contract. buildContentState
 * keeps only contracts with an item in a filterable category. It then applies the selected
 * categories and finally runs the text search. The chip counts come from the scoped list before
 * selection or search, so they do not change when the user filters. statusSourceEquipment picks
 * the most urgent eligible item using contractStatusPriority. contractDateInfo turns that item's
 * category and return time into a label type, a day count and a color.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import kotlin.time.Clock
import kotlin.time.Instant

internal const val SMART_BRIEFING_EQUIPMENT_MULTIPLE_SELECTION_ENABLED = false

/**
 * Categories the equipment sheet can filter by; contract sections without any of them are left out.
 */
private val filterableCategories = listOf(
    SmartBriefingEquipmentCategory.PAST_DUE,
    SmartBriefingEquipmentCategory.DUE_SOON,
    SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION,
    SmartBriefingEquipmentCategory.VERIFY_RESERVATION,
)

internal fun SmartBriefingEquipmentSheetData.buildContentState(
    sheetState: SmartBriefingEquipmentSheetState,
): SmartBriefingEquipmentSheetContentState {
    // This drops contracts whose items carry only categories outside filterableCategories, for
    // example only PICKUP_IN_PROGRESS, before any other step runs.
    val scopedContractSections = contractSections.filter { contract ->
        contract.items.any { equipment ->
            equipment.filterCategories.any { category ->
                category in filterableCategories
            }
        }
    }

    val selectedCategories = sheetState.selectedCategories
    // An empty selection means no category filter. Otherwise a contract stays if any of its items
    // matches any selected category. Its items are kept whole, not narrowed to the matching ones.
    val categoryFiltered = if (selectedCategories.isEmpty()) {
        scopedContractSections
    } else {
        scopedContractSections.filterByCategories(selectedCategories)
    }

    // The query is trimmed, so leading or trailing spaces do not change what matches.
    val searchResult = SmartBriefingEquipmentSearchEngine().search(
        contractSections = categoryFiltered,
        query = sheetState.searchQuery.trim(),
    )

    // Counting over scopedContractSections keeps the numbers fixed as the selection or query
    // changes. An item listed under two categories adds one to each.
    val categoryCounts = filterableCategories.associateWith { category ->
        scopedContractSections.sumOf { contract ->
            contract.items.count { equipment -> category in equipment.filterCategories }
        }
    }

    return SmartBriefingEquipmentSheetContentState(
        contractSections = searchResult.contractSections,
        selectedCategories = selectedCategories,
        categoryCounts = categoryCounts,
        searchMatchHint = searchResult.searchMatchHint,
    )
}

internal fun SmartBriefingContractSection.contractDateInfo(
    now: Instant = Clock.System.now(),
): SmartBriefingContractDateInfo? {
    // A contract with no eligible status source item gets no date label.
    val statusSource = statusSourceEquipment ?: return null
    return when (statusSource.category) {
        SmartBriefingEquipmentCategory.PAST_DUE -> {
            val dueAt = statusSource.returnDateTime ?: return null
            // Whole days overdue, rounded down and never below 0. Due 30 hours ago gives 1, shown
            // as PAST_DUE. Due 10 hours ago gives 0, shown as DUE_TODAY.
            val days = (now - dueAt).inWholeDays.toInt().coerceAtLeast(0)
            SmartBriefingContractDateInfo(
                type = if (days == 0) {
                    SmartBriefingContractDateInfoType.DUE_TODAY
                } else {
                    SmartBriefingContractDateInfoType.PAST_DUE
                },
                days = days,
                color = SharedThemeColor.red,
            )
        }

        SmartBriefingEquipmentCategory.DUE_SOON -> {
            val dueAt = statusSource.returnDateTime ?: return null
            // Whole days until due, rounded down and never below 0. Due in 47 hours gives 1, shown
            // as DUE_IN. Due in under a day, or already passed, gives DUE_TODAY.
            val days = (dueAt - now).inWholeDays.toInt().coerceAtLeast(0)
            SmartBriefingContractDateInfo(
                type = if (days == 0) {
                    SmartBriefingContractDateInfoType.DUE_TODAY
                } else {
                    SmartBriefingContractDateInfoType.DUE_IN
                },
                days = days,
                color = SharedThemeColor.orange,
            )
        }

        // No return time is needed here. Days stays 0, and the color is taken from the transaction
        // status rather than the theme.
        SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION -> {
            SmartBriefingContractDateInfo(
                type = SmartBriefingContractDateInfoType.RESERVED_FOR_BRANCH_PICKUP,
                days = 0,
                color = TransactionStatus.RESERVED_FOR_BRANCH_PICKUP.statusColor,
            )
        }

        SmartBriefingEquipmentCategory.VERIFY_RESERVATION,
        SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS,
        -> null
    }
}

internal fun SmartBriefingEquipmentCategory.isActionableRental(): Boolean {
    return this == SmartBriefingEquipmentCategory.PAST_DUE ||
        this == SmartBriefingEquipmentCategory.DUE_SOON
}

private fun List<SmartBriefingContractSection>.filterByCategories(
    filters: Set<SmartBriefingEquipmentCategory>,
): List<SmartBriefingContractSection> {
    return filter { contract ->
        contract.items.any { equipment -> equipment.filterCategories.any { it in filters } }
    }
}

/**
 * A lower number means more urgent. Because the when covers every category, adding a category
 * fails to compile until it gets a rank.
 */
private fun contractStatusPriority(category: SmartBriefingEquipmentCategory): Int {
    return when (category) {
        SmartBriefingEquipmentCategory.PAST_DUE -> 0
        SmartBriefingEquipmentCategory.DUE_SOON -> 1
        SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION -> 2
        SmartBriefingEquipmentCategory.VERIFY_RESERVATION -> 3
        SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS -> 4
    }
}

// Picks the most urgent filterable item; ties go to the earliest sort date, undated items last.
internal fun List<SmartBriefingEquipment>.statusSourceEquipment(): SmartBriefingEquipment? {
    // An item is eligible if any of its filterCategories is filterable, but ranking uses its
    // single category. So a PAST_DUE item with a later sort date still beats a DUE_SOON item with
    // an earlier one. An empty or fully ineligible list gives null.
    return filter { equipment ->
        equipment.filterCategories.any { it in filterableCategories }
    }.minWithOrNull(
        compareBy<SmartBriefingEquipment>({ contractStatusPriority(it.category) })
            .thenBy { it.sortDateTime?.toEpochMilliseconds() ?: Long.MAX_VALUE },
    )
}
