/*
 * Holds the four text fields of the pickup additional info as a Parcelable, with Parcelize
 * generating the parcel code, and turns them back into the entity on request.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcelable
import com.elterel.unitedrentals.entities.equipment.requestpickup.RequestPickupAdditionalInfo
import kotlinx.parcelize.Parcelize

/**
 * Parcelable form of the request pickup additional info.
 */
@Parcelize
data class RequestPickupAdditionalInfoParcel(val equipmentLocation: String,
                                             val equipmentKeyLocation: String,
                                             val accessTimes: String,
                                             val instructions: String) : Parcelable {

    fun mapToRequestPickupAdditionalInfo(): RequestPickupAdditionalInfo {
        // Passes the fields by position, so their order must match the constructor parameters of
        // RequestPickupAdditionalInfo.
        return RequestPickupAdditionalInfo(equipmentLocation, equipmentKeyLocation, accessTimes, instructions)
    }
}
