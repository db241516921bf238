/*
 * Refreshes the equipment bus with freshly fetched contracts, but only when the bus already holds
 * a success state.
 */
package com.elterel.unitedrentals.equipment.detail

import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionsBusPublisher(
    private val transactionsService: TransactionsService,
    private val equipmentBus: EquipmentBus
)  {
    /**
     * The work runs on the IO dispatcher, and the caller gets back whatever the let chain returns.
     */
    suspend fun publish() = withContext(Dispatchers.IO) {
        val success = equipmentBus.loadLatestValue() as? EquipmentState.Success
        success?.let {
            // If the fetch fails, getOrNull gives null and nothing is published.
            transactionsService.getTransactions(false).getOrNull()?.let { equipment ->
                equipmentBus.publish(it.copy(equipment.contracts))
            }
        }
    }
}
