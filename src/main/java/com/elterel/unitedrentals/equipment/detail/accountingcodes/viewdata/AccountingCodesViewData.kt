/*
 * Closed set of screen states, so a `when` over it can be exhaustive: five stateless objects cover
 * the empty, loading, permission and error cases.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata

sealed class AccountingCodesViewData {
    data object NoTitles : AccountingCodesViewData()
    data object NoAllocations : AccountingCodesViewData()
    data object Loading : AccountingCodesViewData()
    data object NoPermission : AccountingCodesViewData()
    data object Error : AccountingCodesViewData()
    /**
     * Only this state carries data, as a list of allocations.
     */
    data class Success(val allocations: List<Allocation>) : AccountingCodesViewData()
}
