package com.elterel.unitedrentals.bus.equipment

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

/**
 * The container with the state of equipment fetching from dashboard.
 */
sealed class EquipmentState {

    /**
     * Fetching the equipment from API.
     * @param fromManualRefresh if `true` the state is triggered by user manually refreshing page.
     */
    data class Loading(val fromManualRefresh: Boolean) : EquipmentState()

    /**
     * Dashboard equipment fetched.
     */
    data class Success(val transactions: List<Transaction>) : EquipmentState()

    /**
     * Dashboard equipment cannot be fetched.
     */
    data class Error(val consumed: Boolean, val throwable: Throwable) : EquipmentState()

    /**
     * User doesn't have an active account.
     */
    data object NoLinkedAccountFound : EquipmentState()
}
