/*
 * Holds one service request's issue, equipment location, orderer contact and servicing-branch
 * details as flat values in a Parcelable class, so it can be passed between Android components.
 * Each field is fixed at construction except two mutable strings, and equipmentStateDisplay
 * derives a readable state name from the stored state string.
 */
package com.elterel.unitedrentals.requestservice

import android.os.Parcelable
import com.elterel.unitedrentals.entities.base.createStateFromString
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import kotlinx.parcelize.Parcelize

/**
 * Missing values default to empty strings, and branch coordinates default to the string "0.0", so
 * no field here except contactFromRequest is null. roadMapUrl and contactPhoneFormatted are var
 * and can be set after construction.
 */
@Parcelize
class RequestServiceViewDetailsModel(
    val rentalId: String,
    val id: String,
    val serviceRequestId: String,
    val issueName: String,
    val details: String = "",
    val equipmentItemId: String = "",
    val equipmentAddress1: String = "",
    val equipmentAddress2: String = "",
    val equipmentCity: String = "",
    val equipmentState: String = "",
    val equipmentZip: String = "",
    val contactName: String = "",
    val contactPhone: String = "",
    val branchIsAvailable: Boolean = false,
    val branchType: String = "",
    val branchAddress1: String = "",
    val branchAddress2: String = "",
    val branchLatitude: String = "0.0",
    val branchLongitude: String = "0.0",
    val branchPhoneNumber: String = "",
    var roadMapUrl: String = "",
    var contactPhoneFormatted: String = "",
    val contactFromRequest: OnSiteContactPersonWrapper? = null
) : Parcelable {
    /**
     * Recomputed on every read; when createStateFromString returns null, the raw equipmentState
     * string is shown unchanged.
     */
    val equipmentStateDisplay: String
        get() = createStateFromString(equipmentState)?.stateName ?: equipmentState
}
