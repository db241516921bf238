/*
 * Bundles the reservation detail screen's event handlers into one value; onCall and
 * onBottomNavigation take a String, the other handlers take no argument.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

data class ReservationDetailCallbacks(
    val onBack: () -> Unit,
    val onCall: (String) -> Unit,
    val onReservation: () -> Unit,
    val onBranch: () -> Unit,
    val onDelivery: () -> Unit,
    val onGetDirection: () -> Unit,
    val onBottomNavigation: (String) -> Unit,
    val onShare: () -> Unit,
    val onQuickAction: () -> Unit,
    val onDismissSnacbar: () -> Unit
)
