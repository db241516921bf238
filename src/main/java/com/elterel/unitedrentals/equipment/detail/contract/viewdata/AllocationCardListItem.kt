/*
 * One row of a card, holding a description paired with a title.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

data class AllocationCardListItem(
    val description: String,
    val title: String
) : AccountingCodesViewData()
