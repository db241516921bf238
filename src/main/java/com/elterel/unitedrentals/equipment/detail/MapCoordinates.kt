/*
 * Holds a latitude and longitude pair that can be put in a Parcel and rebuilt from it.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Parcel
import android.os.Parcelable

data class MapCoordinates(val latitude: Double, val longitude: Double):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Latitude is written before longitude, and createFromParcel reads them in that order;
        // changing either side alone would swap the coordinates.
        with(dest) {
            writeDouble(latitude)
            writeDouble(longitude)
        }
    }

    companion object CREATOR : Parcelable.Creator<MapCoordinates> {
        override fun createFromParcel(parcel: Parcel): MapCoordinates {
            with(parcel) {
                val latitude = readDouble()
                val longitude = readDouble()
                return MapCoordinates(latitude, longitude)
            }
        }

        override fun newArray(size: Int): Array<MapCoordinates?> {
            return arrayOfNulls(size)
        }
    }
}
