/*
 * Holds the data of a pickup request submission and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields in declaration order. CREATOR reads them back
 * in the same order to call the constructor. The nested address, contact person and additional
 * info objects write and read themselves inline. The date is written by Java serialization, and
 * the rentals list is written as a count followed by one untyped value per element.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.EquipmentForPickup
import java.io.Serializable
import org.threeten.bp.LocalDateTime
import kotlinx.parcelize.parcelableCreator

/**
 * The defaults for estimatedCost and the previous quantities apply only to direct constructor
 * calls, because the parcel always carries every field.
 */
data class PickupRequestSubmissionViewData(
        val address: PickupRequestAddress,
        val contactPerson: OnSiteContactPersonWrapper,
        val additionalInfo: RequestPickupAdditionalInfoParcel,
        var pickupDateTime: LocalDateTime,
        var rentals: List<EquipmentForPickup>,
        var contractId: String,
        var estimatedCost: String = "",
        var previousQuantityOnRent: Int = 0,
        var previousQuantityOnPickup: Int = 0,
        val previousQuantityPendingPickup: Int = 0,
        val previousQuantityPickedUp: Int = 0,
        val isPickupToday: Boolean,
        val pickupTimeAbbreviation: String,
        val daysToReturn: Int
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PickupRequestSubmissionViewData> {
            // Each argument reads the next slot in the parcel, so the argument order must stay
            // identical to the write order in writeToParcel.
            override fun createFromParcel(parcel: Parcel) =
                    PickupRequestSubmissionViewData(parcel.run<Parcel, PickupRequestAddress> {
                        // Nothing is written before the nested objects to mark null, so the reader
                        // always builds an address, contact person and info object.
                        PickupRequestAddress.CREATOR.createFromParcel(parcel)
                    },
                            parcel.run<Parcel, OnSiteContactPersonWrapper> {
                                parcelableCreator<OnSiteContactPersonWrapper>().createFromParcel(parcel)
                            },
                            parcel.run<Parcel, RequestPickupAdditionalInfoParcel> {
                                parcelableCreator<RequestPickupAdditionalInfoParcel>().createFromParcel(parcel)
                            },
                            parcel.run<Parcel, LocalDateTime> {
                                parcel.readSerializable() as LocalDateTime
                            },
                            parcel.run<Parcel, MutableList<EquipmentForPickup>> {
                                // Elements are read back untyped, as written by writeValue
                                val rentals = mutableListOf<Any?>()
                                // The count is read once, when the range is built, so two rentals
                                // give two readValue calls.
                                for (i in 0 until readInt()) {
                                    // This class's class loader is passed so readValue can resolve
                                    // the rental element classes.
                                    rentals.add(readValue(PickupRequestSubmissionViewData::class.java.classLoader))
                                }
                                // The cast does not check the elements, so a wrong element type
                                // would only fail later, when an element is used.
                                @Suppress("UNCHECKED_CAST")
                                rentals as MutableList<EquipmentForPickup>
                            },
                            parcel.run<Parcel, String> { readString()!! },
                            parcel.run<Parcel, String> { readString()!! },
                            parcel.run<Parcel, Int> { readInt() },
                            parcel.run<Parcel, Int> { readInt() },
                            parcel.run<Parcel, Int> { readInt() },
                            parcel.run<Parcel, Int> { readInt() },
                            parcel.run<Parcel, Boolean> { readInt() != 0 },
                            parcel.run<Parcel, String> { readString()!! },
                            parcel.run<Parcel, Int> { readInt() })

            // newArray returns an array of nulls of the requested size.
            override fun newArray(size: Int): Array<PickupRequestSubmissionViewData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Changing the order here, or adding or removing a field, requires the same change in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        address.writeToParcel(dest, flags)
        contactPerson.writeToParcel(dest, flags)
        additionalInfo.writeToParcel(dest, flags)
        dest.writeSerializable(pickupDateTime as Serializable)
        // The size is written before the elements so the reader knows how many values to read.
        dest.writeInt(rentals.size)
        rentals.forEach { dest.writeValue(it) }
        dest.writeString(contractId)
        dest.writeString(estimatedCost)
        dest.writeInt(previousQuantityOnRent)
        dest.writeInt(previousQuantityOnPickup)
        dest.writeInt(previousQuantityPendingPickup)
        dest.writeInt(previousQuantityPickedUp)
        // A Boolean is stored as an Int, so true is written as 1 and read back as 1 != 0, which
        // gives true.
        dest.writeInt(if (isPickupToday) 1 else 0)
        dest.writeString(pickupTimeAbbreviation)
        dest.writeInt(daysToReturn)
    }

}
