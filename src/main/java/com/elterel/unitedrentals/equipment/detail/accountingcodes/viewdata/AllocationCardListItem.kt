/*
 * Holds a description and title as one AccountingCodesViewData list item.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata

data class AllocationCardListItem(val description: String, val title: String) :
    AccountingCodesViewData()
