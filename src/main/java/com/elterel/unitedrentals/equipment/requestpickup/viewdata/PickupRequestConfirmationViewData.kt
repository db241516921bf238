/*
 * Holds the details shown once a pickup request is confirmed and flattens them into an Android
 * Parcel so they can move between components. writeToParcel and the CREATOR companion are a pair:
 * fields are written and read in exactly the same order, and the nested address and contact
 * objects are embedded inline without a class name. Changing a field on one side but not the other
 * corrupts every field read after it.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import kotlinx.parcelize.parcelableCreator

data class PickupRequestConfirmationViewData(
    var confirmationNumber: String,
    val address: PickupRequestAddress,
    val contactPerson: OnSiteContactPersonWrapper,
    var instructions: String,
    var pickupDate: String,
    var rentals: List<ListItem>,
    var contractId: String,
    var pickupTime: String,
    var estimatedCost: String,
    val isPickupToday: Boolean,
    val pickupTimeAbbreviation: String,
    val equipmentLocation: String,
    val equipmentKeyLocation: String,
    val accessTimes: String,
    val daysToReturn: Int
) : Parcelable {
    /**
     * Named CREATOR so the Android framework finds it as the creator field; it rebuilds an
     * instance by reading the parcel in write order.
     */
    companion object CREATOR : Parcelable.Creator<PickupRequestConfirmationViewData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PickupRequestConfirmationViewData =
            PickupRequestConfirmationViewData(
                confirmationNumber = parcel.readString()!!,
                address = PickupRequestAddress.CREATOR.createFromParcel(parcel),
                contactPerson = parcelableCreator<OnSiteContactPersonWrapper>().createFromParcel(parcel),
                instructions = parcel.readString()!!,
                pickupDate = parcel.readString()!!,
                rentals = List(parcel.readInt()) {
                    // The list is read as a count followed by that many tagged values, each
                    // resolved with this class's class loader; the cast to List<ListItem> is
                    // unchecked, so element types are not verified here.
                    parcel.readValue(PickupRequestConfirmationViewData::class.java.classLoader)
                } as List<ListItem>,
                contractId = parcel.readString()!!,
                pickupTime = parcel.readString()!!,
                estimatedCost = parcel.readString()!!,
                isPickupToday = parcel.readInt() != 0,
                pickupTimeAbbreviation = parcel.readString()!!,
                equipmentLocation = parcel.readString()!!,
                equipmentKeyLocation = parcel.readString()!!,
                accessTimes = parcel.readString()!!,
                daysToReturn = parcel.readInt()
            )

        override fun newArray(size: Int): Array<PickupRequestConfirmationViewData?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confirmationNumber)
        // Nested objects carry no type tag, so the reader must call the matching creator directly.
        address.writeToParcel(dest, flags)
        contactPerson.writeToParcel(dest, flags)
        dest.writeString(instructions)
        dest.writeString(pickupDate)
        dest.writeInt(rentals.size)
        rentals.forEach { dest.writeValue(it) }
        dest.writeString(contractId)
        dest.writeString(pickupTime)
        dest.writeString(estimatedCost)
        // Booleans are stored as 1 or 0, and any nonzero int reads back as true.
        dest.writeInt(if (isPickupToday) 1 else 0)
        dest.writeString(pickupTimeAbbreviation)
        dest.writeString(equipmentLocation)
        dest.writeString(equipmentKeyLocation)
        dest.writeString(accessTimes)
        dest.writeInt(daysToReturn)
    }
}
