/*
 * Holds the details shown once a service request is confirmed (equipment location, on-site
 * contacts and branch) and carries them between Android components as a Parcelable. Two helpers
 * derive display text: a state name from a subdivision lookup, and a comma-joined branch address.
 * Parceling is written by hand, so writeToParcel and createFromParcel must list the fields in the
 * same order with the same encodings. Each of the three optional contact objects is preceded by a
 * 0/1 presence flag.
 */
package com.elterel.unitedrentals.requestservice

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils

/**
 * roadMapUrl and contactPhoneFormatted are mutable and are written to the parcel, so values set
 * after construction survive a parcel round trip.
 */
class RequestServiceConfirmationViewData(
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
    val branchCityState: String = "",
    val branchLatitude: String = "0.0",
    val branchLongitude: String = "0.0",
    val branchPhoneNumber: String = "",
    var roadMapUrl: String = "",
    var contactPhoneFormatted: String = "",
    val contactFromRequest: OnSiteContactPersonWrapper? = null,
    val orderer: OnSiteContactPersonDisplayModel?,
    val onsiteContact: OnSiteContactPersonDisplayModel?,
) : Parcelable {

    fun getEquipmentStateDisplay(): String {
        val state = equipmentState
        // The state may be given as a name or a code; when the lookup finds nothing, the raw value
        // is shown as is.
        val subdivision = SubdivisionUtils.findByNameOrCode(state)

        return subdivision?.subdivisionName ?: state
    }

    fun formatAddress(): String {
        // All three parts are non-null, so listOfNotNull drops nothing. Blank parts are removed
        // and the rest joined with a bare comma, e.g. "12 Main St", "", "Austin, TX" gives "12
        // Main St,Austin, TX".
        return listOfNotNull(branchAddress1, branchAddress2, branchCityState)
            .filter { it.isNotBlank() }
            .joinToString(",")
    }

    // region Parcelable

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order defines the parcel layout and createFromParcel reads values back in
        // exactly this sequence, so adding or moving a field means changing both methods.
        dest.writeString(rentalId)
        dest.writeString(id)
        dest.writeString(serviceRequestId)
        dest.writeString(issueName)
        dest.writeString(details)
        dest.writeString(equipmentItemId)
        dest.writeString(equipmentAddress1)
        dest.writeString(equipmentAddress2)
        dest.writeString(equipmentCity)
        dest.writeString(equipmentState)
        dest.writeString(equipmentZip)
        dest.writeString(contactName)
        dest.writeString(contactPhone)
        // The flag is stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (branchIsAvailable) 1 else 0)
        dest.writeString(branchType)
        dest.writeString(branchAddress1)
        dest.writeString(branchAddress2)
        dest.writeString(branchCityState)
        dest.writeString(branchLatitude)
        dest.writeString(branchLongitude)
        dest.writeString(branchPhoneNumber)
        dest.writeString(roadMapUrl)
        dest.writeString(contactPhoneFormatted)
        // A 0 marks absence; a 1 is followed by the object's own parcel data, which the reader
        // must consume with the creator for that same type.
        contactFromRequest.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        orderer.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        onsiteContact.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Android's Parcelable contract looks up a creator by
     * that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<RequestServiceConfirmationViewData> {
        override fun createFromParcel(parcel: Parcel): RequestServiceConfirmationViewData {
            // Every string was written from a non-null property, so the non-null assertions hold
            // for parcels made by writeToParcel; a parcel holding a null string in any of these
            // slots would throw here.
            return RequestServiceConfirmationViewData(
                rentalId = parcel.readString()!!,
                id = parcel.readString()!!,
                serviceRequestId = parcel.readString()!!,
                issueName = parcel.readString()!!,
                details = parcel.readString()!!,
                equipmentItemId = parcel.readString()!!,
                equipmentAddress1 = parcel.readString()!!,
                equipmentAddress2 = parcel.readString()!!,
                equipmentCity = parcel.readString()!!,
                equipmentState = parcel.readString()!!,
                equipmentZip = parcel.readString()!!,
                contactName = parcel.readString()!!,
                contactPhone = parcel.readString()!!,
                branchIsAvailable = parcel.readInt() != 0,
                branchType = parcel.readString()!!,
                branchAddress1 = parcel.readString()!!,
                branchAddress2 = parcel.readString()!!,
                branchCityState = parcel.readString()!!,
                branchLatitude = parcel.readString()!!,
                branchLongitude = parcel.readString()!!,
                branchPhoneNumber = parcel.readString()!!,
                roadMapUrl = parcel.readString()!!,
                contactPhoneFormatted = parcel.readString()!!,
                contactFromRequest = if (parcel.readInt() == 0) null else parcelableCreator<OnSiteContactPersonWrapper>().createFromParcel(parcel),
                orderer = if (parcel.readInt() == 0) null else parcelableCreator<OnSiteContactPersonDisplayModel>().createFromParcel(parcel),
                onsiteContact = if (parcel.readInt() == 0) null else parcelableCreator<OnSiteContactPersonDisplayModel>().createFromParcel(parcel),
            )
        }

        /**
         * Supplies empty typed arrays for the framework when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<RequestServiceConfirmationViewData?> {
            return arrayOfNulls(size)
        }
    }

    // endregion
}
