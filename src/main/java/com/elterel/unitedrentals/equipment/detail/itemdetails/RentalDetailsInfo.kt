/*
 * Carries one rental item's details between Android components by flattening them into a Parcel
 * and rebuilding them from it. writeToParcel writes eleven strings and then two booleans as ints.
 * The nested Creator, exposed through CREATOR, reads them back in that same order, so the two
 * lists must always change together.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails

import android.os.Parcel
import android.os.Parcelable

data class RentalDetailsInfo(
    val transactionId: String,
    val name: String,
    val endDate: String,
    val itemID: String,
    val serialNumber: String,
    val quantity: String,
    val catClass: String,
    val makeModel: String,
    val year: String,
    val quantityOnPickup: String = "",
    val quantityOnRent: String = "",
    val showQuantityOnPickup: Boolean = false,
    val serviceRequestAvailable: Boolean,
) : Parcelable {

    /**
     * The write order is the read order. Moving or adding a field here without the same change in
     * createFromParcel shifts every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionId)
        parcel.writeString(name)
        parcel.writeString(endDate)
        parcel.writeString(itemID)
        parcel.writeString(serialNumber)
        parcel.writeString(quantity)
        parcel.writeString(catClass)
        parcel.writeString(makeModel)
        parcel.writeString(year)
        parcel.writeString(quantityOnPickup)
        parcel.writeString(quantityOnRent)
        parcel.writeInt(if (showQuantityOnPickup) 1 else 0)
        parcel.writeInt(if (serviceRequestAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RentalDetailsInfo> {
        /**
         * Each readString result is non-null because writeToParcel writes only the non-null String
         * properties. The two trailing ints turn back into true for any nonzero value, matching
         * the 1 or 0 written above.
         */
        override fun createFromParcel(parcel: Parcel): RentalDetailsInfo {
            return RentalDetailsInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RentalDetailsInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up Parcelable creators through a static CREATOR field, and JvmField
         * exposes this companion property as that static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RentalDetailsInfo> = Creator()
    }
}
