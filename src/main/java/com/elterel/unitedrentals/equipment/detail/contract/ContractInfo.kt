/*
 * Holds contract summary text and flags for display and makes them Parcelable by hand.
 * writeToParcel writes the nine fields in declaration order, with the booleans as 1 or 0 ints, and
 * CREATOR reads them back positionally. The extension below builds an instance from a
 * ContractEntity, turning the start and end date-times into a range string and the estimated total
 * into currency text.
 */
package com.elterel.unitedrentals.equipment.detail.contract

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.atSystemDefaultZone
import com.elterel.unitedrentals.util.extensions.toCurrencyString

data class ContractInfo(
    val id: String,
    val isContractOpen: Boolean,
    val duration: String,
    var poNumber: String,
    val totalRentalAmount: String,
    val orderedByName: String = "",
    val requestedByName: String = "",
    val approvedByName: String = "",
    val isRateCalendarAvailable: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This sequence is the parcel layout; createFromParcel must read the same nine values in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // A boolean is stored as an int: true writes 1, and reading treats any nonzero value as
        // true.
        dest.writeInt(if (isContractOpen) 1 else 0)
        dest.writeString(duration)
        dest.writeString(poNumber)
        dest.writeString(totalRentalAmount)
        dest.writeString(orderedByName)
        dest.writeString(requestedByName)
        dest.writeString(approvedByName)
        dest.writeInt(if (isRateCalendarAvailable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContractInfo> = object : Parcelable.Creator<ContractInfo> {
            // Every field is a non-null String or Boolean, so writeString never writes null, and
            // the !! on each read relies on that.
            override fun createFromParcel(parcel: Parcel): ContractInfo {
                return ContractInfo(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    orderedByName = parcel.readString()!!,
                    requestedByName = parcel.readString()!!,
                    approvedByName = parcel.readString()!!,
                    isRateCalendarAvailable = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ContractInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Copies the entity's id, open flag, PO number and names across unchanged. The total is formatted
 * by toCurrencyString with the entity's currency, and isRateCalendarAvailable comes from the
 * caller rather than the entity.
 */
fun ContractEntity.mapToContractDetailViewModel(
        isRateCalendarAvailable: Boolean,
        dateFormatter: AppDateFormatter
) = ContractInfo(
        id = id,
        isContractOpen = isOpen,
        duration = getDurationDatesTexts(dateFormatter),
        poNumber = poNumber,
        totalRentalAmount = estimatedTotal.toCurrencyString(false, currency),
        orderedByName = dalOrdererName,
        requestedByName = dalRequesterName,
        approvedByName = dalApproverName,
        isRateCalendarAvailable = isRateCalendarAvailable
)

/**
 * Both branch date-times are converted to the system default zone before they are formatted as one
 * range string.
 */
private fun ContractEntity.getDurationDatesTexts(dateFormatter: AppDateFormatter): String {
    return dateFormatter.formatDateRange(contractStartBranchDateTime().atSystemDefaultZone(), contractEndBranchDateTime().atSystemDefaultZone())
}
