/*
 * Wraps a transaction list in a successful equipment state, building that state on the provider's
 * default dispatcher.
 */
package com.elterel.unitedrentals.dashboard.presenters

import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlinx.coroutines.withContext

open class EquipmentStatePreLoader(
    private val dispatcherProvider: DispatcherProvider,
) {

    suspend fun observePreLoad(transactions: List<Transaction>): EquipmentState.Success =
        withContext(dispatcherProvider.default) {
            EquipmentState.Success(transactions)
        }
}
