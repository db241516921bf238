/*
 * Carries a contract's id, return date, account id and rental list across an Intent as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order, or
 * values land in the wrong fields.
 */
package com.elterel.unitedrentals.equipment.extend.viewdata

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.core.base.ListItem

data class ExtendEquipmentIntentInfo(
    val contractId: String,
    val returnDate: String,
    val accountId: String,
    val rentals: List<ListItem>
) : Parcelable {

    /**
     * A null string read here fails with NullPointerException because of the non-null assertions.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<ListItem>().apply {
            // Reads back the element count written ahead of the rentals, then exactly that many
            // values. After unparcelling, the list is a new mutable copy.
            repeat(parcel.readInt()) {
                // Each element is read with this class's class loader and cast to ListItem. A
                // value of any other type throws ClassCastException.
                add(parcel.readValue(ExtendEquipmentIntentInfo::class.java.classLoader) as ListItem)
            }
        })

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contractId)
        dest.writeString(returnDate)
        dest.writeString(accountId)
        dest.writeInt(rentals.size)
        // writeValue throws at runtime if an element is of a type Parcel cannot marshal.
        rentals.forEach(dest::writeValue)
    }

    companion object CREATOR : Parcelable.Creator<ExtendEquipmentIntentInfo> {
        override fun createFromParcel(parcel: Parcel): ExtendEquipmentIntentInfo =
            ExtendEquipmentIntentInfo(parcel)

        override fun newArray(size: Int): Array<ExtendEquipmentIntentInfo?> = arrayOfNulls(size)
    }
}
