/*
 * Packs the data for submitting a pickup request into an Android Parcel and rebuilds it.
 * writeToParcel writes nested parcelables, a serialized date-time, a count-prefixed rental list
 * and scalar fields in one fixed order. The private constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.entities.contracts.EquipmentForPickup
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import org.threeten.bp.LocalDateTime
import kotlinx.parcelize.parcelableCreator

data class PickupRequestSubmissionInfo(
    val contactInfo: DisplayContactInfo,
    val contactPerson: OnSiteContactPersonWrapper,
    val additionalInfo: RequestPickupAdditionalInfoParcel,
    var pickupDateTime: LocalDateTime,
    var rentals: List<EquipmentForPickup>,
    var contractId: String,
    var estimatedCost: String,
    var previousQuantityOnRent: Int,
    var previousQuantityOnPickup: Int,
    val previousQuantityPendingPickup: Int,
    val previousQuantityPickedUp: Int,
    val isPickupToday: Boolean,
    val pickupTimeAbbreviation: String
) : Parcelable {
    /**
     * Each read must match the write at the same position, since swapping two lines on one side
     * shifts every later field. Strings are non-null asserted, so a null string in the parcel
     * throws.
     */
    private constructor(parcel: Parcel) : this(
        DisplayContactInfo.CREATOR.createFromParcel(parcel),
        parcelableCreator<OnSiteContactPersonWrapper>().createFromParcel(parcel),
        parcelableCreator<RequestPickupAdditionalInfoParcel>().createFromParcel(parcel),
        parcel.readSerializable() as LocalDateTime,
        mutableListOf<EquipmentForPickup>().apply {
            // Loops for the stored count: a count of 3 reads three rentals, and 0 gives an empty
            // list.
            repeat(parcel.readInt()) {
                // writeValue tags each element with its type, so this class loader must be able to
                // load EquipmentForPickup.
                add(parcel.readValue(PickupRequestSubmissionInfo::class.java.classLoader) as EquipmentForPickup)
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        contactInfo.writeToParcel(parcel, flags)
        contactPerson.writeToParcel(parcel, flags)
        additionalInfo.writeToParcel(parcel, flags)
        parcel.writeSerializable(pickupDateTime)
        parcel.writeInt(rentals.size)
        rentals.forEach { parcel.writeValue(it) }
        parcel.writeString(contractId)
        parcel.writeString(estimatedCost)
        parcel.writeInt(previousQuantityOnRent)
        parcel.writeInt(previousQuantityOnPickup)
        parcel.writeInt(previousQuantityPendingPickup)
        parcel.writeInt(previousQuantityPickedUp)
        // The flag is written as an Int of 1 or 0, and the reader maps any non-zero value to true.
        parcel.writeInt(if (isPickupToday) 1 else 0)
        parcel.writeString(pickupTimeAbbreviation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PickupRequestSubmissionInfo> {
            override fun createFromParcel(parcel: Parcel): PickupRequestSubmissionInfo {
                return PickupRequestSubmissionInfo(parcel)
            }

            override fun newArray(size: Int): Array<PickupRequestSubmissionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
