/*
 * Turns a filled-in pickup request form into the request sent to the backend, and then into the
 * data shown on the confirmation screen. mapToPickupRequestParams adds the requester name from the
 * stored user profile to the form fields. mapToConfirmationViewData runs after submission: it
 * unwraps the result, formats date and time, and copies the form values into one view object. Each
 * rental becomes a confirmation row through the private extension.
 */
package com.elterel.unitedrentals.equipment.requestpickup.mappers

import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.toAddress
import com.elterel.unitedrentals.infrastructure.time.toLocalDatetimeKotlinDateTime
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.EquipmentForPickup
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestParams
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestResult
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.extensions.formatUsPhoneWithoutPrefix

class PickupRequestMapper(private val profileInteractor: ProfileInteractor, private val dateFormatter: AppDateFormatter) {

    fun mapToPickupRequestParams(submissionInfo: PickupRequestSubmissionViewData): PickupRequestParams {
        // The getter asks the interactor on every read and throws IllegalStateException when no
        // profile exists, so it is read once into a local.
        val profile = profile
        // Joins first and last name with a space and keeps at most 20 characters: a 12-letter
        // first name and a 10-letter last name make 23 characters, and the last three are cut.
        val fullName = StringBuilder(profile.firstName).append(" ").append(profile.lastName).toString().take(20)

        return submissionInfo.run {
            PickupRequestParams(
                    transId = contractId,
                    equipments = rentals,
                    pickupDateTime = pickupDateTime.toLocalDatetimeKotlinDateTime(),
                    dalUserGuid = contactPerson.contactPerson.guid,
                    requester = fullName,
                    contact = contactPerson.contactPerson.contactName,
                    phone = contactPerson.contactPerson.phone.formatUsPhoneWithoutPrefix(true),
                    address = address.toAddress(),
                    jobsiteName = address.jobsiteName,
                    equipmentLocation = additionalInfo.equipmentLocation,
                    keyLocation = additionalInfo.equipmentKeyLocation,
                    accessTimes = additionalInfo.accessTimes,
                    instructions = additionalInfo.instructions
            )
        }
    }

    /**
     * getOrThrow rethrows the stored exception of a failed result, so callers must pass a
     * successful one. A null confirmation id becomes an empty string instead of null.
     */
    fun mapToConfirmationViewData(confirmationNumber: Result<PickupRequestResult>, submissionData: PickupRequestSubmissionViewData): PickupRequestConfirmationViewData {
        return with(submissionData) {
            PickupRequestConfirmationViewData(
                confirmationNumber = confirmationNumber.getOrThrow().confirmationId ?: "",
                address = address,
                contactPerson = contactPerson,
                instructions = additionalInfo.instructions,
                pickupDate = dateFormatter.formatDate(pickupDateTime.toLocalDate(), SharedDateTimeFormat.DATE_ONLY_LONG),
                rentals = rentals.map { it.mapToDisplayOnConfirmationScreen(submissionData) },
                contractId = contractId,
                pickupTime = dateFormatter.formatTime(pickupDateTime.toLocalTime(), SharedDateTimeFormat.TIME_ONLY),
                estimatedCost = estimatedCost,
                isPickupToday = isPickupToday,
                pickupTimeAbbreviation = pickupTimeAbbreviation,
                equipmentLocation = additionalInfo.equipmentLocation,
                equipmentKeyLocation = additionalInfo.equipmentKeyLocation,
                accessTimes = additionalInfo.accessTimes,
                daysToReturn = daysToReturn
            )
        }
    }

    /**
     * The eligible count is quantity on rent minus quantity pending pickup: 5 on rent with 2
     * pending gives 3.
     */
    private fun EquipmentForPickup.mapToDisplayOnConfirmationScreen(submissionData: PickupRequestSubmissionViewData): ScheduledPickupItem {
        return ScheduledPickupItem(
            image = image,
            quantity = quantity,
            name = name,
            id = id,
            equipmentItemId = equipmentItemId,
            originalQuantityEligibleToReturn = submissionData.previousQuantityOnRent - submissionData.previousQuantityPendingPickup,
            isBulkItem = isBulkItem,
            quantityPickedUp = submissionData.previousQuantityPickedUp,
            originalQuantityOnRent = submissionData.previousQuantityOnRent,
            originalQuantityPendingPickup = submissionData.previousQuantityPendingPickup
        )
    }

    /**
     * Computed on each access, not cached, so a profile that changes between calls is picked up.
     */
    private val profile get() = profileInteractor.getUserProfile() ?: throw IllegalStateException("Profile must not be null")
}
