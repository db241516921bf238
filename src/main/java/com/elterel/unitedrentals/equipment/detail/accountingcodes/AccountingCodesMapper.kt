/*
 * Turns grouped accounting allocations into screen view data in three nested levels: each group
 * becomes an Allocation with its formatted start date, each same-percentage subgroup becomes a
 * card, and each title/value pair becomes a card row.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes

import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.Allocation
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AllocationCard
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AllocationCardListItem
import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AllocationTitleValue
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AllocationsWithTheSamePercentage
import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocations
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter

class AccountingCodesMapper(private val dateFormatter: AppDateFormatter) {

    /**
     * Always returns Success; an empty input list gives Success with no allocations.
     */
    fun mapToAccountingCodesViewData(data: List<GroupedAllocations>): AccountingCodesViewData =
        AccountingCodesViewData.Success(
            allocations = data.map { mapToAllocation(it) }
        )

    /**
     * The entry's value becomes the row description, shown under its title.
     */
    private fun mapToAllocationCardListItem(data: AllocationTitleValue): AllocationCardListItem =
        AllocationCardListItem(
            description = data.value,
            title = data.title
        )

    /**
     * The header is the percentage with a percent sign appended, so a percentage of 25 gives
     * "25%".
     */
    private fun mapToAllocationCards(data: AllocationsWithTheSamePercentage): AllocationCard =
        AllocationCard(
            header = "${data.percentage}%",
            listItems = data.allocations.map { mapToAllocationCardListItem(it) }
        )

    /**
     * startDate is converted to a ThreeTen LocalDate before formatting, and DATE_ONLY drops any
     * time part from the shown text.
     */
    private fun mapToAllocation(data: GroupedAllocations): Allocation =
        Allocation(
            date = dateFormatter.formatDate(
                data.startDate.toLocalDateThreeTen(),
                SharedDateTimeFormat.DATE_ONLY
            ),
            listItems = data.allocations.map { mapToAllocationCards(it) }
        )
}
