/*
 * Flattens a pickup-request confirmation into an Android Parcel and rebuilds it, so the data can
 * travel between components. The reader in CREATOR must consume the fields in exactly the order
 * writeToParcel emits them. Any reordering or new field has to change both methods together, or
 * every later read will get the wrong value.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import kotlinx.parcelize.parcelableCreator

data class PickupRequestConfirmationInfo(
    var confirmationNumber: String,
    val contactInfo: DisplayContactInfo,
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
    val accessTimes: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PickupRequestConfirmationInfo> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = PickupRequestConfirmationInfo(
                parcel.readString()!!,
                DisplayContactInfo.CREATOR.createFromParcel(parcel),
                parcelableCreator<OnSiteContactPersonWrapper>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { size ->
                    ArrayList<Any?>(size).apply {
                        repeat(size) {
                            add(parcel.readValue(
                                PickupRequestConfirmationInfo::class.java.classLoader
                            ))
                        }
                    }
                } as List<ListItem>,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<PickupRequestConfirmationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(confirmationNumber)
            // The nested objects are written inline with no null marker, so their creators above
            // read them back directly.
            contactInfo.writeToParcel(dest, flags)
            contactPerson.writeToParcel(dest, flags)
            writeString(instructions)
            writeString(pickupDate)
            // The size prefix drives the reader's loop. For example, two rentals write 2 followed
            // by two values.
            writeInt(rentals.size)
            for (item in rentals) {
                writeValue(item)
            }
            writeString(contractId)
            writeString(pickupTime)
            writeString(estimatedCost)
            writeInt(if (isPickupToday) 1 else 0)
            writeString(pickupTimeAbbreviation)
            writeString(equipmentLocation)
            writeString(equipmentKeyLocation)
            writeString(accessTimes)
        }
    }
}
