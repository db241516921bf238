/*
 * Groups allocation cards under one date string, as a state subtype.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

data class Allocation(
    val date: String,
    val listItems: List<AllocationCard>
): AccountingCodesViewData()
