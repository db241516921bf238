/*
 * Holds four contract strings and flattens them into an Android Parcel in a fixed order, then
 * rebuilds them in that same order through CREATOR.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable

data class ContractHeaderInfo(
    val id: String,
    val equipmentItemId: String,
    val name: String,
    val imageUrl: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(writeBack: Parcel, flags: Int) {
        writeBack.writeString(this.id);
        writeBack.writeString(this.equipmentItemId);
        writeBack.writeString(this.name);
        writeBack.writeString(this.imageUrl);
    }

    /**
     * The reading order must match writeToParcel; a null string from the parcel throws at the !!
     * check.
     */
    private constructor( incoming: Parcel) : this(
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!
    )

    class Creator : Parcelable.Creator<ContractHeaderInfo> {
        override fun createFromParcel(source: Parcel) = ContractHeaderInfo(source)
        override fun newArray(size: Int) = arrayOfNulls<ContractHeaderInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContractHeaderInfo> = Creator()
    }




}
