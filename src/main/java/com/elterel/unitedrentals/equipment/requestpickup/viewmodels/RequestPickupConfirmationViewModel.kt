/*
 * Turns a submitted pickup request into the data for the confirmation screen, a plain-text summary
 * to share, and an analytics event. All members read one stored value, which savePickupInfo sets.
 * Until it is set, confirmationData is null, contactName is empty, getShareData returns an empty
 * string and doneness reports zero days. The share text is built as separate indented sections
 * (rentals, address, contact, extra info) that getSharePickupData then wraps with labels.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.PickupConfirmationActivityViewModelTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.util.extensions.addListLevel

class RequestPickupConfirmationViewModel(
    private val textProvider: PickupConfirmationActivityViewModelTextProvider,
    private val analytics: Analytics
) : ViewModel() {
    /**
     * The only state here: null until savePickupInfo runs, and overwritten by the confirmationData
     * getter with a state-converted copy.
     */
    private var confirmationInfo: PickupRequestConfirmationViewData? = null

    fun doOnDoneClicked() {
        // With nothing saved, zero is sent as the day count.
        analytics.pickupRequest.confirmed(confirmationInfo?.daysToReturn ?: 0)
    }

    fun savePickupInfo(confirmationInfo: PickupRequestConfirmationViewData?) {
        this.confirmationInfo = confirmationInfo
    }

    val confirmationData: PickupRequestConfirmationViewData? get() {
        // The getter writes the converted copy back into confirmationInfo, so the stored state is
        // replaced by the name on every read, and later reads start from it.
        confirmationInfo = confirmationInfo?.let {
            it.copy(address = it.address.copy(state = locationStateName))
        }
        return confirmationInfo
    }

    /**
     * The state value can be received as the code (e.g. WV) or as the name (e.g. West Virginia).
     * If the value is the code, we need to replace it with the name, taking the countryCode into account.
     */
    private val locationStateName: String
        get() {
            val state = confirmationInfo?.address?.state ?: ""
            val countryCode = confirmationInfo?.address?.countryCode ?: ""
            // When no subdivision matches, the raw value is returned unchanged; with nothing saved
            // both inputs are empty strings.
            val subdivision = SubdivisionUtils.findByNameOrCode(state, countryCode)
            return subdivision?.subdivisionName ?: state
        }

    val contactName: String get() {
        // The "you" label is handed to getContactName, unlike the no-argument call used for
        // sharing; an empty string comes back when nothing is saved.
        return confirmationInfo?.contactPerson?.getContactName(textProvider.getYouLabel()) ?: ""
    }

    /**
     * Each section goes into its own builder so that getSharePickupData can label it and skip the
     * extra-info section when it is empty.
     */
    fun getShareData(): String {
        var pickupConfirmationInfo: String
        var pickupInfoRentalsBuilder = StringBuilder()
        var pickupInfoAddressBuilder = StringBuilder()
        var pickupInfoContactBuilder = StringBuilder()
        var pickupInfoAdditionalInfoBuilder = StringBuilder()

        confirmationInfo?.let {
            val pickupConfirmationId = it.confirmationNumber
            val pickupContractId = it.contractId
            val pickupDate = it.pickupDate
            val pickupTime = it.pickupTime

            // The state value can be received as the code (e.g. WV) or as the name (e.g. West Virginia).
            val state = it.address.state
            val countryCode = it.address.countryCode
            // Repeats the locationStateName conversion locally, so sharing does not change the
            // stored confirmationInfo.
            val subdivision = SubdivisionUtils.findByNameOrCode(state, countryCode)
            val stateName = subdivision?.subdivisionName ?: state

            // Each rental is cast to ScheduledPickupItem, and an element of any other type throws
            // ClassCastException; the name goes at level 1 and its details at level 2.
            it.rentals.map { item -> (item as ScheduledPickupItem) }.forEach { item ->
                pickupInfoRentalsBuilder.append(item.name.addListLevel(1))
                pickupInfoRentalsBuilder.append(textProvider.getIdLabelText(item.equipmentItemId).addListLevel(2))

                // The quantity line is added only for bulk items, so a non-bulk item gives two
                // lines and a bulk item three.
                if (item.isBulkItem)
                    pickupInfoRentalsBuilder.append(textProvider.getQuantityLabelText(item.quantity.toString()).addListLevel(2))
            }

            // Jobsite name and second address line are skipped when empty, but address1, city,
            // state name and zip are always appended.
            if (it.address.jobsiteName.isNotEmpty()) {
                pickupInfoAddressBuilder.append(it.address.jobsiteName.addListLevel(1))
            }
            pickupInfoAddressBuilder.append(it.address.address1.addListLevel(1))
            if (it.address.address2.isNotEmpty()) {
                pickupInfoAddressBuilder.append(it.address.address2.addListLevel(1))
            }
            pickupInfoAddressBuilder.append(it.address.city.addListLevel(1))
                .append(stateName.addListLevel(1))
                .append(it.address.zip.addListLevel(1))

            pickupInfoContactBuilder.append(it.contactPerson.getContactName().addListLevel(1))
            // Email is optional, but the formatted phone is always appended.
            if (it.contactPerson.contactPerson.email.isNotEmpty()) {
                pickupInfoContactBuilder.append(it.contactPerson.contactPerson.email.addListLevel(1))
            }
            pickupInfoContactBuilder.append(it.contactPerson.contactPerson.phoneFormatted().addListLevel(1))

            // Each of the four extra fields is added only if non-empty; if all are empty the
            // section stays empty.
            if (it.equipmentLocation.isNotEmpty()) {
                pickupInfoAdditionalInfoBuilder.append(it.equipmentLocation.addListLevel(1))
            }
            if (it.equipmentKeyLocation.isNotEmpty()) {
                pickupInfoAdditionalInfoBuilder.append(it.equipmentKeyLocation.addListLevel(1))
            }
            if (it.accessTimes.isNotEmpty()) {
                pickupInfoAdditionalInfoBuilder.append(it.accessTimes.addListLevel(1))
            }
            if (it.instructions.isNotEmpty()) {
                pickupInfoAdditionalInfoBuilder.append(it.instructions.addListLevel(1))
            }
            pickupConfirmationInfo = getSharePickupData(
                pickupConfirmationId,
                pickupContractId,
                pickupDate,
                pickupTime,
                pickupInfoRentalsBuilder.toString(),
                pickupInfoAddressBuilder.toString(),
                pickupInfoContactBuilder.toString(),
                pickupInfoAdditionalInfoBuilder.toString())
            // Returns from getShareData itself, so the empty-string return below runs only when
            // nothing is saved.
            return pickupConfirmationInfo
        }

        return ""
    }

    private fun getSharePickupData(
        pickupConfirmationId: String,
        pickupContractId: String,
        pickupDate: String,
        pickupTime: String,
        pickupReturningList: String,
        pickupLocation: String,
        pickupContact: String,
        pickupAdditionalInfo: String
    ) : String {
        // The confirmation number opens the text and is the only line built with the extra true
        // argument.
        val pickupData = StringBuilder(textProvider.getShareDataConfirmationNumberText(pickupConfirmationId).addListLevel(0, true))
        pickupData.append(textProvider.getShareDataPickupContractNumberText(pickupContractId).addListLevel(0))
        pickupData.append(textProvider.getShareDataPickupDateText(pickupDate).addListLevel(0))
        pickupData.append(textProvider.getShareDataPickupTimeText(pickupTime).addListLevel(0))
        pickupData.append(textProvider.getShareDataPickupEquipmentReturningText(pickupReturningList).addListLevel(0))
        pickupData.append(textProvider.getShareDataPickupLocationText(pickupLocation).addListLevel(0))
        pickupData.append(textProvider.getShareDataPickupContactText(pickupContact).addListLevel(0))
        // The instructions block is left out when all four extra fields were empty.
        if (pickupAdditionalInfo.isNotEmpty()) {
            pickupData.append(textProvider.getShareDataPickupInstructionsText(pickupAdditionalInfo).addListLevel(0))
        }
        return pickupData.toString()
    }
}
