/*
 * A card with a header and its own list of text rows.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

data class AllocationCard(
    val header : String,
    val listItems : List<AllocationCardListItem>
) : AccountingCodesViewData()
