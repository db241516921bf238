/*
 * Limits a Material date picker to a half-open range of dates. A date is valid when it is at or
 * after startDate and strictly before endDate. writeToParcel writes the two bounds in
 * start-then-end order, and Creator reads them back in that same order.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.os.Parcel
import android.os.Parcelable

import com.google.android.material.datepicker.CalendarConstraints

class RangeDateValidator(
    private val startDate: Long,
    private val endDate: Long
): CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean {
        // For example, with startDate 100 and endDate 200, the value 100 passes and 200 fails.
        return date < endDate && date >= startDate
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startDate)
        dest.writeLong(endDate)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator: Parcelable.Creator<RangeDateValidator> {
        override fun createFromParcel(parcel: Parcel): RangeDateValidator {
            val startDate = parcel.readLong()
            val endDate = parcel.readLong()

            return RangeDateValidator(startDate, endDate)
        }

        override fun newArray(size: Int): Array<RangeDateValidator?> {
            return arrayOfNulls(size)
        }

    }
}
