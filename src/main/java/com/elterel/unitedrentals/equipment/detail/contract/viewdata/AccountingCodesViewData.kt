/*
 * Sealed screen states: Success carries allocations, and the five other cases shown here take no
 * arguments.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

sealed class AccountingCodesViewData {
    data class Success(val allocations: List<Allocation>) : AccountingCodesViewData()

    data object Loading : AccountingCodesViewData()

    data object Error : AccountingCodesViewData()

    data object NoTitles : AccountingCodesViewData()

    data object NoAllocations : AccountingCodesViewData()

    data object NoPermission : AccountingCodesViewData()
}
