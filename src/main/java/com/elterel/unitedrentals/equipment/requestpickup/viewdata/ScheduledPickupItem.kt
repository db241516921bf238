/*
 * A parcelable summary of one item chosen for return, holding the chosen quantity alongside the
 * original rental counts so a later screen can show both.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcelable
import com.elterel.unitedrentals.core.base.ListItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduledPickupItem(
    val image: String,
    val quantity: Int,
    val name: String,
    val id: String,
    val equipmentItemId: String,
    val originalQuantityEligibleToReturn: Int,
    val isBulkItem: Boolean,
    val quantityPickedUp : Int,
    val originalQuantityOnRent:Int,
    val originalQuantityPendingPickup : Int
) : Parcelable, ListItem
