/*
 * Holds one service issue option and makes it Parcelable: writeToParcel writes the code, the
 * title, then the flag as 1 or 0, and the private parcel constructor reads them back in that same
 * order.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import android.os.Parcel
import android.os.Parcelable

data class RequestServiceIssueItem(
    val issueCode: String,
    val issueTitle: String,
    val isInfoOptional: Boolean
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestServiceIssueItem> = Creator()
    }

    class Creator : Parcelable.Creator<RequestServiceIssueItem> {
        override fun createFromParcel(parcel: Parcel) = RequestServiceIssueItem(parcel)

        override fun newArray(size: Int): Array<RequestServiceIssueItem?> = arrayOfNulls(size)
    }

    /**
     * Non-null assertions throw if a string was written as null; any nonzero int reads as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { it != 0 }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(issueCode)
            writeString(issueTitle)
            writeInt(if (isInfoOptional) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0
}
