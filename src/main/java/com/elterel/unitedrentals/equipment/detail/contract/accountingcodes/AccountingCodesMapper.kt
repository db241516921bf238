/*
 * Converts grouped accounting allocations into screen view data and keeps the input order at every
 * level. Each group becomes a dated Allocation, each same-percentage subgroup becomes a card, and
 * each title-value pair becomes a row.
 */
package com.elterel.unitedrentals.equipment.detail.contract.accountingcodes

import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.Allocation
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AllocationCard
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AllocationCardListItem
import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AllocationTitleValue
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AllocationsWithTheSamePercentage
import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocations
import com.elterel.unitedrentals.util.toStringFormatted

class AccountingCodesMapper {

    companion object {
        /**
         * Zero-padded month/day/year, so month 3, day 5 renders as 03/05 followed by the
         * four-digit year.
         */
        const val DATE_PATTERN = "MM/dd/yyyy"
    }

    /**
     * Always returns Success, even for an empty list; the view model posts the NoTitles,
     * NoAllocations and Error states on its own.
     */
    fun mapToAccountingCodesViewData(data: List<GroupedAllocations>): AccountingCodesViewData {
        val allocations = data.map {
            mapToAllocation(it)
        }
        return AccountingCodesViewData.Success(allocations)
    }

    /**
     * The value is passed before the title.
     */
    private fun mapToAllocationCardListItem(data: AllocationTitleValue) =
        AllocationCardListItem(data.value, data.title)


    /**
     * The card header is the percentage with a percent sign appended, so 25 becomes "25%".
     */
    private fun mapToAllocationCards(data: AllocationsWithTheSamePercentage) = AllocationCard(
        "${data.percentage}%",
        data.allocations.map { mapToAllocationCardListItem(it) }
    )

    /**
     * The start date is converted to a ThreeTen local date before formatting, so only the calendar
     * day is shown.
     */
    private fun mapToAllocation(data: GroupedAllocations) = Allocation(
        date = data.startDate.toLocalDateThreeTen().toStringFormatted(DATE_PATTERN),
        listItems = data.allocations.map { mapToAllocationCards(it) }
    )
}
