/*
 * Holds invoice, rental and reservation items as three lists, each empty by default; isEmpty is
 * true only when all three are.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingMissingPoGroups(
    val invoices: List<SmartBriefingMissingPoInvoiceItem> = emptyList(),
    val rentals: List<SmartBriefingMissingPoEquipmentItem> = emptyList(),
    val reservations: List<SmartBriefingMissingPoEquipmentItem> = emptyList()
) {
    fun isEmpty(): Boolean =
        invoices.isEmpty() && rentals.isEmpty() && reservations.isEmpty()
}
