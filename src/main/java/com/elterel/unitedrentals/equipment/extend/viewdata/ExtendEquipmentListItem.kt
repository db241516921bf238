/*
 * Holds one rental row for the extension screens and makes it Parcelable so it can be stored as a
 * ListItem inside ExtendEquipmentIntentInfo. The private constructor reads fields in exactly the
 * order writeToParcel writes them: three strings, two ints, two strings, then an int flag.
 * Changing one side without the other shifts every later field.
 */
package com.elterel.unitedrentals.equipment.extend.viewdata

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.core.base.ListItem

/**
 * A plain class rather than a data class, so equality between instances is by reference.
 */
class ExtendEquipmentListItem(
    val id: String,
    val equipmentItemId: String,
    val status: String,
    val quantity: Int,
    val quantityOnRent: Int,
    val name: String,
    val imageUrl: String,
    val bulkItem: Boolean
) : ListItem, Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(equipmentItemId)
        parcel.writeString(status)
        parcel.writeInt(quantity)
        parcel.writeInt(quantityOnRent)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0.
        parcel.writeInt(if (bulkItem) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ExtendEquipmentListItem> {
        override fun createFromParcel(parcel: Parcel): ExtendEquipmentListItem =
            ExtendEquipmentListItem(parcel)

        override fun newArray(size: Int): Array<ExtendEquipmentListItem?> = arrayOfNulls(size)
    }
}
