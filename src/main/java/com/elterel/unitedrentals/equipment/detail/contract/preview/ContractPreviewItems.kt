/*
 * Builds fixed sample accounting-code data for previews: two allocation cards and a Success view
 * state that groups them under three dated allocations.
 */
package com.elterel.unitedrentals.equipment.detail.contract.preview

import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.Allocation
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AllocationCard
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AllocationCardListItem

/**
 * Six placeholder rows under a 60% header. The 40% card below has the same rows, so the header is
 * the only difference between the two cards.
 */
val allocationsAllocationCardPreview1 = AllocationCard(
    header = "60%",
    listItems = listOf(
        AllocationCardListItem(title = "Title 1", description = "Description 1"),
        AllocationCardListItem(title = "Title 2", description = "Description 2"),
        AllocationCardListItem(title = "Title 3", description = "Description 3"),
        AllocationCardListItem(title = "Title 4", description = "Description 4"),
        AllocationCardListItem(title = "Title 5", description = "Description 5"),
        AllocationCardListItem(title = "Title 6", description = "Description 6")
    )
)

val allocationsAllocationCardPreview2 = AllocationCard(
    header = "40%",
    listItems = listOf(
        AllocationCardListItem(title = "Title 1", description = "Description 1"),
        AllocationCardListItem(title = "Title 2", description = "Description 2"),
        AllocationCardListItem(title = "Title 3", description = "Description 3"),
        AllocationCardListItem(title = "Title 4", description = "Description 4"),
        AllocationCardListItem(title = "Title 5", description = "Description 5"),
        AllocationCardListItem(title = "Title 6", description = "Description 6")
    )
)

/**
 * Three allocations holding two, one and three cards. The third allocation repeats the 60% card,
 * so the same instance appears in more than one list.
 */
val allocationsPreview = AccountingCodesViewData.Success(
    listOf(
        Allocation(
            date = "07/12/2024",
            listItems = listOf(allocationsAllocationCardPreview1, allocationsAllocationCardPreview2)
        ),
        Allocation(date = "08/12/2024", listItems = listOf(allocationsAllocationCardPreview2)),

        Allocation(
            date = "09/12/2024",
            listItems = listOf(
                allocationsAllocationCardPreview1,
                allocationsAllocationCardPreview2,
                allocationsAllocationCardPreview1
            )
        )
    )
)
