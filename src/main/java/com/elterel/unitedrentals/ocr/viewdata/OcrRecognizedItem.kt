/*
 * Carries an equipment ID and an ID across Android Parcel boundaries by writing both strings in a
 * fixed order that CREATOR reads back.
 */
package com.elterel.unitedrentals.ocr.viewdata

import android.os.Parcel
import android.os.Parcelable

class OcrRecognizedItem(val equipmentId: String, val id: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(equipmentId)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<OcrRecognizedItem> {
        override fun createFromParcel(parcel: Parcel): OcrRecognizedItem {
            // Reads in the same order that writeToParcel wrote; the !! throws if either string
            // comes back null.
            return OcrRecognizedItem(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OcrRecognizedItem?> {
            return arrayOfNulls(size)
        }
    }
}
