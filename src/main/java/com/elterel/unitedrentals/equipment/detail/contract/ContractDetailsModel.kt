/*
 * Bundles a ContractInfo and a ContractPermissions into one Parcelable. Each part writes its own
 * fields in sequence, and CREATOR rebuilds both parts from the same parcel in the same order.
 */
package com.elterel.unitedrentals.equipment.detail.contract

import android.os.Parcel
import android.os.Parcelable

data class ContractDetailsModel(
    val info: ContractInfo,
    val permissions: ContractPermissions
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Info is written first and permissions second. createFromParcel reads them in that order, so
     * changing the order on only one side would misread every field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        info.writeToParcel(dest, flags)
        permissions.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContractDetailsModel> = object : Parcelable.Creator<ContractDetailsModel> {
            override fun createFromParcel(parcel: Parcel): ContractDetailsModel {
                return ContractDetailsModel(
                    ContractInfo.CREATOR.createFromParcel(parcel),
                    ContractPermissions.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ContractDetailsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
