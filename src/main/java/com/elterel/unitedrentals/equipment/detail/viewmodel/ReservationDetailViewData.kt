/*
 * Holds the data shown for one reservation's detail and flattens it into an Android Parcel so it
 * can pass between components. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so adding, removing or moving a
 * field means changing both together. The nested sub-detail, branch and jobsite objects are
 * written inline through their own writeToParcel and read back through their own creators.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.orders.ReservationSubDetailContract
import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailViewData
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteDetailItem
import java.util.Date
import org.threeten.bp.ZonedDateTime

data class ReservationDetailViewData(
    val reservationId: String,
    val startDateTime: Date?,
    val startDate: String?,
    val startTime: String?,
    val endDate: String?,
    val name: String,
    val reservationNumber: String,
    val urWillDeliver: Boolean,
    val catClass: String,
    val quantityOnRent: Int,
    val photoUrl: String,
    val reservationSubDetail: ReservationSubDetailViewData,
    val branchDetail: BranchListItem?,
    val jobsiteDetail: JobsiteDetailItem?,
    val catalogItemUrl: String?,
    val branchStartDateTime: ZonedDateTime?,
    val branchEndDateTime: ZonedDateTime?
) : Parcelable, ReservationSubDetailContract.Model {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(reservationId)
            // A null startDateTime round-trips as null, which the reader's cast to Date? accepts.
            writeSerializable(startDateTime)
            writeString(startDate)
            writeString(startTime)
            writeString(endDate)
            writeString(name)
            writeString(reservationNumber)
            // The flag is stored as an Int: true becomes 1 and false becomes 0, and the reader
            // treats any non-zero value as true.
            writeInt(if (urWillDeliver) 1 else 0)
            writeString(catClass)
            writeInt(quantityOnRent)
            writeString(photoUrl)
            // The sub-detail is non-null and has no presence flag, so the reader always calls its
            // creator at this point in the stream.
            reservationSubDetail.writeToParcel(dest, flags)
            // Nullable parcelables are prefixed with a presence flag
            if (branchDetail == null) {
                writeInt(0)
            } else {
                writeInt(1)
                branchDetail.writeToParcel(dest, flags)
            }
            if (jobsiteDetail == null) {
                writeInt(0)
            } else {
                writeInt(1)
                jobsiteDetail.writeToParcel(dest, flags)
            }
            writeString(catalogItemUrl)
            writeSerializable(branchStartDateTime)
            writeSerializable(branchEndDateTime)
        }
    }

    /**
     * Returns 0 because the written contents include no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ReservationDetailViewData> {
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                // Arguments are read in the same order they were written. The non-null strings are
                // asserted with !!, so if one of those positions holds null, reading throws a
                // NullPointerException.
                ReservationDetailViewData(
                    readString()!!,
                    readSerializable() as Date?,
                    readString(),
                    readString(),
                    readString(),
                    readString()!!,
                    readString()!!,
                    readInt() != 0,
                    readString()!!,
                    readInt(),
                    readString()!!,
                    ReservationSubDetailViewData.CREATOR.createFromParcel(parcel),
                    if (readInt() == 0) {
                        // A 0 flag means no branch data follows, so the next int read is the
                        // jobsite flag.
                        null
                    } else {
                        BranchListItem.CREATOR.createFromParcel(parcel)
                    },
                    if (readInt() == 0) {
                        null
                    } else {
                        JobsiteDetailItem.CREATOR.createFromParcel(parcel)
                    },
                    readString(),
                    readSerializable() as ZonedDateTime?,
                    readSerializable() as ZonedDateTime?
                )
            }

        /**
         * Every slot starts as null and is left for the caller to fill.
         */
        override fun newArray(size: Int): Array<ReservationDetailViewData?> {
            return arrayOfNulls(size)
        }
    }
}
