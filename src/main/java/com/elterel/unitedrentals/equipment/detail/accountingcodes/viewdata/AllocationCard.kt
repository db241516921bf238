/*
 * Pairs a header string with its list items, and is also an AccountingCodesViewData subtype.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata

data class AllocationCard(
    val header: String,
    val listItems: List<AllocationCardListItem>
) : AccountingCodesViewData()
