/*
 * Represents one rental line on the schedule-pickup screen: fixed rental counts plus Compose state
 * for row selection and the number of units the user returns. The helpers derive return limits
 * from the on-rent, pending and picked-up counts.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import java.util.Date

class SchedulePickupListItem(
    val id: String,
    val itemId: String,
    val transactionId: String,
    val status: String,
    val quantity: Int,
    val quantityOnRent: Int,
    val name: String,
    val imageUrl: String,
    val bulkItem: Boolean,
    val isSelected: MutableState<Boolean> = mutableStateOf(false),
    val quantityReturned: MutableState<Int> = mutableIntStateOf(0),
    var quantitiesToPick: List<String> = emptyList(),
    var pickupType: String = "",
    val quantityPendingPickup: Int,
    val pickupDate: Date? = null,
    val displayedStatus: String = "",
    val quantityPickedUp: Int,
    val headerViewData: RentalHeaderViewData,
) : ListItem {
    fun isEligibleToReturn(): Boolean {
        // Units already pending pickup cannot be requested again, so 5 on rent with 2 pending
        // gives true, and equal counts give false.
        return quantityOnRent - quantityPendingPickup > 0
    }

    fun quantityEligibleToReturn(): Int = quantityOnRent - quantityPendingPickup

    fun quantityOfFullReturn(): Int {
        // Adds units already picked up back in, so 3 on rent plus 2 picked up gives 5.
        return quantityOnRent + quantityPickedUp
    }

}
