/*
 * Holds three contract permission flags, all false by default, and carries them across Android
 * Parcel boundaries: writeToParcel stores each flag as an int, and CREATOR rebuilds an instance by
 * reading those ints back in the same order.
 */
package com.elterel.unitedrentals.equipment.detail.contract

import android.os.Parcel
import android.os.Parcelable

data class ContractPermissions(
    val canViewPdf: Boolean = false,
    val canEditPo: Boolean = false,
    val canDisplayRates: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContractPermissions> = object : Parcelable.Creator<ContractPermissions> {
            override fun createFromParcel(parcel: Parcel): ContractPermissions {
                // Reads must follow the write order canViewPdf, canEditPo, canDisplayRates;
                // swapping them would silently mix up the flags, and any nonzero int reads as
                // true.
                return ContractPermissions(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<ContractPermissions?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (canViewPdf) 1 else 0)
        dest.writeInt(if (canEditPo) 1 else 0)
        dest.writeInt(if (canDisplayRates) 1 else 0)
    }
}
