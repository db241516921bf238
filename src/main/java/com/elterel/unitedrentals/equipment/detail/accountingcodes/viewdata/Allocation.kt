/*
 * Groups allocation cards under a date string, and is itself an AccountingCodesViewData subtype.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata

data class Allocation(
    val date: String,
    val listItems: List<AllocationCard>
) : AccountingCodesViewData()
