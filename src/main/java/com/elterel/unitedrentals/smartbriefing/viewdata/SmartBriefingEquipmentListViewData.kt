/*
 * Derives display data for the equipment list: it copies the list-related fields out of the UI
 * state, turns a branch into directions when it has enough location data, and builds a colored
 * due-date label for a group. The label uses the earliest overdue return date and falls back to
 * the earliest pending-due one.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import androidx.compose.ui.graphics.Color
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.util.toLocalDateTime
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

fun SmartBriefingEquipmentsUiState.listContentState(): SmartBriefingEquipmentsListContentState {
    return SmartBriefingEquipmentsListContentState(
        groupingMode = groupingMode,
        selectedSubcategoryFilter = selectedSubcategoryFilter,
        groups = groups,
        subcategoryCounts = subcategoryCounts
    )
}

fun Branch.toSmartBriefingBranchDirections(): SmartBriefingBranchDirections? {
    val directions = SmartBriefingBranchDirections(
        latitude = location?.latitude?.toString().orEmpty(),
        longitude = location?.longitude?.toString().orEmpty(),
        address = address?.twoLineComposite.orEmpty()
    )

    // Returns null only when a coordinate is missing and the address is also blank; an address
    // without a location still yields directions with empty coordinates.
    if (directions.latitude.isBlank() || directions.longitude.isBlank()) {
        if (directions.address.isBlank()) {
            return null
        }
    }

    return directions
}

fun SmartBriefingEquipmentGroup.contractDateInfo(
    today: LocalDate,
    zoneId: ZoneId
): SmartBriefingContractDateInfo? {
    // Earliest overdue return date in the given zone; items with no return instant are skipped.
    val overdueDate = items
        .filter { it.status == TransactionStatus.OVERDUE }
        .mapNotNull { item -> item.returnDateTime?.toLocalDateTime(zoneId)?.toLocalDate() }
        .minOrNull()

    if (overdueDate != null) {
        // Clamped at zero, so an overdue date after today still reads "Due today"; a date three
        // days before today gives "3 days past due".
        val overdueDays = ChronoUnit.DAYS.between(overdueDate, today).coerceAtLeast(0)
        val text = when (overdueDays) {
            0L -> "Due today"
            1L -> "1 day past due"
            else -> "$overdueDays days past due"
        }
        return SmartBriefingContractDateInfo(text = text, color = Color(0xFFEA2C2D))
    }

    // Pending-due items are only checked when nothing is overdue; if none has a return date, there
    // is no label.
    val upcomingDate = items
        .filter { it.status == TransactionStatus.PENDING_DUE }
        .mapNotNull { item -> item.returnDateTime?.toLocalDateTime(zoneId)?.toLocalDate() }
        .minOrNull()
        ?: return null

    val remainingDays = ChronoUnit.DAYS.between(today, upcomingDate).coerceAtLeast(0)
    val text = when (remainingDays) {
        0L -> "Due today"
        1L -> "Due in 1 day"
        else -> "Due in $remainingDays days"
    }
    return SmartBriefingContractDateInfo(text = text, color = Color(0xFFFD860D))
}
