/*
 * Defines the parcelable value types behind a quick-actions screen: which actions are offered or
 * blocked in each of three sections, branch contact and location data, service requests, and one
 * equipment item's rental details. Every Parcelable here writes its fields in a fixed sequence,
 * and its CREATOR reads them back in exactly that sequence, so any change to a writer must be
 * mirrored in the matching reader. QuickActionsData nests BranchData, RequestServiceInfo and
 * ActionsAvailabilityInfo, exposes them as a RentalDetailContract.Model, and derives simple yes/no
 * answers from its own fields.
 */
package com.elterel.unitedrentals.equipment

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteDetailItem
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsUnavailabilityCodes
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderViewData
import java.util.Date
import org.threeten.bp.ZonedDateTime

/**
 * Has no members of its own and only serves as a namespace for the nested model types.
 */
interface QuickActionsScreenContract {

    /**
     * Splits actions into three sections: what to do, documents and need help. Each section has a
     * list of available codes and a list of unavailable codes paired with their reasons.
     * availableWhatToDo is a var and can be replaced as a whole, while the other lists can only be
     * changed in place.
     */
    data class ActionsAvailabilityInfo(
            var availableWhatToDo: MutableList<QuickActionsCodes> = ArrayList(),
            val unavailableWhatToDo: MutableList<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>> = ArrayList(),
            val availableDocuments: MutableList<QuickActionsCodes> = ArrayList(),
            val unavailableDocuments: MutableList<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>> = ArrayList(),
            val availableNeedHelp: MutableList<QuickActionsCodes> = ArrayList(),
            val unavailableNeedHelp: MutableList<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>> = ArrayList()
            ) : Parcelable {

        /**
         * Writes six blocks in a fixed sequence, each an int count followed by its entries.
         * Available codes go out as enum names and unavailable pairs go through Java
         * serialization. For example, availableWhatToDo = [A, B] writes 2, "A", "B" before the
         * unavailableWhatToDo block begins.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(availableWhatToDo.size)
            availableWhatToDo.forEach {
                dest.writeString(it.name)
            }
            dest.writeInt(unavailableWhatToDo.size)
            unavailableWhatToDo.forEach {
                dest.writeSerializable(it)
            }
            dest.writeInt(availableDocuments.size)
            availableDocuments.forEach {
                dest.writeString(it.name)
            }
            dest.writeInt(unavailableDocuments.size)
            unavailableDocuments.forEach {
                dest.writeSerializable(it)
            }
            dest.writeInt(availableNeedHelp.size)
            availableNeedHelp.forEach {
                dest.writeString(it.name)
            }
            dest.writeInt(unavailableNeedHelp.size)
            unavailableNeedHelp.forEach {
                dest.writeSerializable(it)
            }
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up a Parcelable's creator through a static field named CREATOR, which is
         * why the companion object has that name.
         */
        companion object CREATOR : Parcelable.Creator<ActionsAvailabilityInfo> {
            override fun createFromParcel(parcel: Parcel): ActionsAvailabilityInfo {
                val availableWhatToDo = mutableListOf<QuickActionsCodes>().apply {
                    // Each block starts with the count written by writeToParcel, so a count of 0
                    // yields an empty list and the reader moves on to the next block.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        // A null here throws NullPointerException, and valueOf throws
                        // IllegalArgumentException if the name no longer matches a
                        // QuickActionsCodes constant.
                        val codeName = parcel.readString()!!
                        val code = QuickActionsCodes.valueOf(codeName)
                        add(code)
                    }
                }
                val unavailableWhatToDo = mutableListOf<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        // Because of type erasure the cast only checks for Pair at runtime, so
                        // wrong element types would surface later as a ClassCastException where
                        // the pair is used.
                        @Suppress("UNCHECKED_CAST")
                        val pair = parcel.readSerializable() as Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>
                        add(pair)
                    }
                }
                val availableDocuments = mutableListOf<QuickActionsCodes>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        val codeName = parcel.readString()!!
                        val code = QuickActionsCodes.valueOf(codeName)
                        add(code)
                    }
                }
                val unavailableDocuments = mutableListOf<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        @Suppress("UNCHECKED_CAST")
                        val pair = parcel.readSerializable() as Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>
                        add(pair)
                    }
                }
                val availableNeedHelp = mutableListOf<QuickActionsCodes>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        val codeName = parcel.readString()!!
                        val code = QuickActionsCodes.valueOf(codeName)
                        add(code)
                    }
                }
                val unavailableNeedHelp = mutableListOf<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        @Suppress("UNCHECKED_CAST")
                        val pair = parcel.readSerializable() as Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>
                        add(pair)
                    }
                }
                // The arguments follow the same sequence the blocks were written in, which matches
                // the constructor's parameter sequence.
                return ActionsAvailabilityInfo(availableWhatToDo, unavailableWhatToDo, availableDocuments,
                        unavailableDocuments, availableNeedHelp, unavailableNeedHelp)
            }

            /**
             * Called by the framework when it unparcels arrays of this type.
             */
            override fun newArray(size: Int): Array<ActionsAvailabilityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Coordinates are kept as strings. phoneNumber, branchId and countryCode default to empty
     * strings rather than null.
     */
    data class BranchData(
            val address: String,
            val geocodingAddress: String,
            val latitude: String,
            val longitude: String,
            var phoneNumber: String = "",
            val branchId: String = "",
            val countryCode: String = ""
    ) : Parcelable {

        /**
         * Writes all seven properties in declaration sequence. Every one is a non-null String, so
         * the reader never receives a null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(address)
            dest.writeString(geocodingAddress)
            dest.writeString(latitude)
            dest.writeString(longitude)
            dest.writeString(phoneNumber)
            dest.writeString(branchId)
            dest.writeString(countryCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BranchData> {
            /**
             * Reads the seven strings back positionally. Swapping two writes would silently swap
             * values, for example latitude and longitude.
             */
            override fun createFromParcel(parcel: Parcel): BranchData {
                return BranchData(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BranchData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * serviceRequestTicket defaults to an empty string when none is given.
     */
    data class RequestServiceInfo(
            val id: String,
            val issueName: String,
            val serviceRequestTicket: String = ""
    ) : Parcelable {

        /**
         * The CREATOR reads these three strings positionally in the same sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(issueName)
            dest.writeString(serviceRequestTicket)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RequestServiceInfo> {
            override fun createFromParcel(parcel: Parcel): RequestServiceInfo {
                return RequestServiceInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RequestServiceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike its nested types, this class is not Parcelable. Because it is a data class, equals
     * and copy cover every constructor property, including the mutable var ones such as
     * availabilityInfo and the unavailability reasons.
     */
    data class QuickActionsData(
            val equipmentId: String,
            val transactionId: String,
            val transId: String,
            val title: String,
            val jobsiteName: String,
            val jobsite: JobsiteDetailItem?,
            var extendUnavailableReason: QuickActionsUnavailabilityCodes?,
            var pickupUnavailableReason: QuickActionsUnavailabilityCodes?,
            var serviceRequestUnavailableReason: QuickActionsUnavailabilityCodes?,
            var catalogItemUrl: String? = null,
            val catClass: String?,
            val isViewServiceRequestEnabled: Boolean,
            val isCallBranchEnabled: Boolean,
            val isDirectionToBranchEnabled: Boolean,
            val hasContract: Boolean,
            val isEditPoEnabled: Boolean,
            val imageUrl: String,
            val contractId: String?,
            val poNumber: String?,
            val branch: BranchData?,
            val requestServiceInfoList: MutableList<RequestServiceInfo>,
            val transactionType: TransactionType,
            var availabilityInfo: ActionsAvailabilityInfo? = null,
            var quantityOnPickup: String,
            var quantityOnRent: String,
            var contractStartDate: Date? = null,
            var contractStartBranchDateTime: ZonedDateTime?,
            var contractItemsNumber: Int = 1,
            val onsiteContactPerson: OnSiteContactPersonDisplayModel?,
            val pickupRequestId: String? = null,
            val equipmentHeaderViewData: EquipmentHeaderViewData,
            val isBulkItem: Boolean = false,
            val isControllableLightTower: Boolean = false,
            val lesseeCode: String? = null,
            val vehicleNumber: String? = null,
            val reservationVerificationStatus: ReservationVerificationResult? = null,
    ) : RentalDetailContract.Model {
        // Returns the head of requestServiceInfoList, or null when the list is empty.
        fun getFirstServiceRequest(): RequestServiceInfo? {
            return if (requestServiceInfoList.isNotEmpty()) requestServiceInfoList.first() else null
        }

        // Reflects the list as it is now, since requestServiceInfoList is mutable and may change
        // after construction.
        fun hasServiceRequest(): Boolean {
            return requestServiceInfoList.isNotEmpty()
        }

        // A null URL gives false through the elvis fallback. An empty string also gives false, and
        // any non-empty string gives true.
        fun isAvailableOnline(): Boolean {
            return catalogItemUrl?.isNotEmpty() ?: false
        }

        // With the default of 1 this is false, with 2 it is true, and with 0 or a negative value
        // it is false.
        fun hasMultipleItems(): Boolean {
            return contractItemsNumber > 1
        }

        // Compares against TransactionType.RENTAL only, so every other transaction type counts as
        // not a rental.
        fun isRental(): Boolean {
            return (transactionType == TransactionType.RENTAL)
        }
    }
}
