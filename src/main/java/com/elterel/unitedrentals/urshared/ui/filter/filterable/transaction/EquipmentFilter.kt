/*
 * Transaction filter tagged EQUIPMENT_NAME that passes the list and chosen equipment names to the
 * filterByEquipment extension, which holds the matching rule.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByEquipment

data class EquipmentFilter(val equipmentNames: List<String>) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>) = transactions.filterByEquipment(equipmentNames)
    override fun type() = FilterType.EQUIPMENT_NAME
}
