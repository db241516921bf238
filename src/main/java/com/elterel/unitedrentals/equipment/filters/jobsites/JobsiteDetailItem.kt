/*
 * Holds a jobsite's details as ten strings and writes them to and reads them from an Android
 * Parcel; an extension function builds one from a JobsiteEntity.
 */
package com.elterel.unitedrentals.equipment.filters.jobsites

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity

/**
 * Copies every field one-to-one; the entity's phone becomes phoneNumber.
 */
fun JobsiteEntity.mapToJobsiteDetailItem(): JobsiteDetailItem {
    return JobsiteDetailItem(
        id = id,
        name = name,
        address1 = address1,
        address2 = address2,
        city = city,
        state = state,
        zip = zip,
        latitude = latitude,
        longitude = longitude,
        phoneNumber = phone
    )
}

/**
 * A jobsite's name, address, coordinates (as text) and phone, carried with a rental or reservation.
 */
data class JobsiteDetailItem(
    val id: String,
    val name: String,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String,
    val latitude: String,
    val longitude: String,
    val phoneNumber: String,
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so the two lists must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(address1)
        dest.writeString(address2)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zip)
        dest.writeString(latitude)
        dest.writeString(longitude)
        dest.writeString(phoneNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JobsiteDetailItem> = object : Parcelable.Creator<JobsiteDetailItem> {
            // Each readString result is asserted non-null. This holds for data written by
            // writeToParcel, since every field is non-null.
            override fun createFromParcel(parcel: Parcel) = JobsiteDetailItem(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!
            )

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<JobsiteDetailItem?> = arrayOfNulls(size)
        }
    }
}
