/*
 * Holds one rental item's display data (identity, dates, status, quantities and view flags) and
 * lets it be passed through an Android Parcel. writeToParcel and Creator.createFromParcel are a
 * matched pair: they must write and read the same fields in the same order and with the same
 * types. Booleans travel as ints, 1 or 0. Only subStatus and serviceRequestedSubStatus may be
 * null.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract

data class RentalDetailBundleInfo(
    val name: String,
    val endDate: String,

    val status: String,
    val statusColor: Int,

    val itemID: String,
    val serialNumber: String,

    val quantity: String,
    val catClass: String,
    val makeModel: String,
    val year: String,
    val shouldShowUnavailableDescription: Boolean,
    val subStatus: String? = null,
    val quantityOnPickup: String = "",
    val quantityOnRent: String = "",
    val showQuantities: Boolean = false,
    val showQuantityOnPickup: Boolean = false,
    val serviceRequestAvailable: Boolean,
    val serviceRequestedSubStatus: String?,
    val showWarningIcon: Boolean = false
) : RentalDetailContract.Model, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RentalDetailBundleInfo> = Creator()
    }

    class Creator : Parcelable.Creator<RentalDetailBundleInfo> {
        // Reads the fields in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): RentalDetailBundleInfo {
            // Each non-null String is read with !!, so a null in one of those slots throws
            // NullPointerException. Any nonzero int reads back as true.
            return RentalDetailBundleInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RentalDetailBundleInfo?> {
            return arrayOfNulls<RentalDetailBundleInfo>(size)
        }
    }

    /**
     * When a property is added, it must be added here and in createFromParcel at the same
     * position, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(endDate)
        dest.writeString(status)
        dest.writeInt(statusColor)
        dest.writeString(itemID)
        dest.writeString(serialNumber)
        dest.writeString(quantity)
        dest.writeString(catClass)
        dest.writeString(makeModel)
        dest.writeString(year)
        dest.writeInt(if (shouldShowUnavailableDescription) 1 else 0)
        // writeString accepts null, and the matching readString in createFromParcel has no !!, so
        // a null subStatus round-trips as null.
        dest.writeString(subStatus)
        dest.writeString(quantityOnPickup)
        dest.writeString(quantityOnRent)
        dest.writeInt(if (showQuantities) 1 else 0)
        dest.writeInt(if (showQuantityOnPickup) 1 else 0)
        dest.writeInt(if (serviceRequestAvailable) 1 else 0)
        dest.writeString(serviceRequestedSubStatus)
        dest.writeInt(if (showWarningIcon) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
