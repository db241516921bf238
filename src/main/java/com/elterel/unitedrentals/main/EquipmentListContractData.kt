/*
 * Parcelable navigation payload that points the equipment list tab at one contract line.
 * writeToParcel and CREATOR.createFromParcel must handle the same five strings in the same order,
 * with the transaction type sent as its enum name.
 */
package com.elterel.unitedrentals.main

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

data class EquipmentListContractData(
    val equipmentId: String?,
    val contractId: String,
    val seqId: String?,
    val transactionType: TransactionType,
    override val tabRoute: String = MainTab.EQUIPMENT_LIST.route
) : NavigationData {
    companion object CREATOR : Parcelable.Creator<EquipmentListContractData> {
        override fun createFromParcel(parcel: Parcel): EquipmentListContractData {
            return with(parcel) {
                EquipmentListContractData(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    TransactionType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<EquipmentListContractData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Joins the contract and sequence ids with an underscore, so contractId "C1" and seqId "2"
     * give "C1_2", and a null seqId gives "C1_null".
     */
    val rentalId get() = "${contractId}_$seqId"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(equipmentId)
            writeString(contractId)
            writeString(seqId)
            writeString(transactionType.name)
            writeString(tabRoute)
        }
    }
}
