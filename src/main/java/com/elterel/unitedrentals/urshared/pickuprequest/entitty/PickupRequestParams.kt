/*
 * Gathers what a user enters for a pickup request and turns it into the request body sent to the
 * data source. The transaction, equipment list, pickup time and contact details are held as plain
 * values. sanitise returns a copy whose free-text fields have passed through the shared sanitiser,
 * and toBodyParams flattens an instance into a CreatePickupRequestDto. Equipment lines become
 * comma-joined line ids and quantities through the helpers in PickupRequestParamsKt, and
 * preparePickupDate formats the pickup time.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.entitty

import com.elterel.unitedrentals.urshared.app.utils.extension.toShortIsoString
import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto.CreatePickupRequestDto
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import kotlinx.datetime.LocalDateTime

data class PickupRequestParams(
    val transId: String,
    val equipments: List<EquipmentForPickup>,
    val pickupDateTime: LocalDateTime,
    val dalUserGuid: String,
    val requester: String,
    val contact: String,
    val phone: String,
    val address: Address,
    val jobsiteName: String,
    val equipmentLocation: String,
    val keyLocation: String,
    val accessTimes: String,
    val instructions: String
) : DataSanitiser<PickupRequestParams> {

    /**
     * Builds the body field by field. dalUserGuid fills both custContGuid and dalUserGuid, and a
     * null address2 becomes an empty string. contact is cut to its first 20 characters, so a
     * 25-character name loses its last 5. Line ids and quantities come out in the same order as
     * equipments, so their positions pair up.
     */
    fun toBodyParams(): CreatePickupRequestDto {
        return CreatePickupRequestDto(
            transId = transId,
            transLineId = mapToTransactionsLineIds(equipments),
            quantity = mapToQuantitiesLine(equipments),
            pickupDateTime = preparePickupDate(pickupDateTime),
            jobsiteName = jobsiteName,
            address1 = address.address1,
            address2 = address.address2.orEmpty(),
            city = address.city,
            zip = address.zip,
            state = address.state,
            custContGuid = dalUserGuid,
            dalUserGuid = dalUserGuid,
            requester = requester,
            contact = contact.take(20),
            phone = phone,
            equipmentLocation = equipmentLocation,
            keyLocation = keyLocation,
            accessTimes = accessTimes,
            moreInstructions = instructions
        )
    }

    // A pickup time of exactly midnight is sent as 00:01
    private fun preparePickupDate(dateTime: LocalDateTime): String {
        // Only hour, minute and second are checked, not nanoseconds, so 00:00:00.5 also becomes
        // 00:01:00, while 00:00:30 is left as it is.
        return if (dateTime.hour == 0 && dateTime.minute == 0 && dateTime.second == 0) {
            val customDateTime = LocalDateTime(dateTime.year, dateTime.month, dateTime.day, 0, 1, 0)
            customDateTime.toShortIsoString()
        } else {
            dateTime.toShortIsoString()
        }
    }

    /**
     * Returns a new instance and leaves this one unchanged. Ids, equipments, pickup time and phone
     * pass through as they are, while the address and the other text fields are sanitised.
     */
    override fun sanitise(): PickupRequestParams {
        return PickupRequestParams(
            transId = transId,
            equipments = equipments,
            pickupDateTime = pickupDateTime,
            dalUserGuid = dalUserGuid,
            requester = requester.sanitise(),
            contact = contact.sanitise(),
            phone = phone,
            address = address.sanitise(),
            jobsiteName = jobsiteName.sanitise(),
            equipmentLocation = equipmentLocation.sanitise(),
            keyLocation = keyLocation.sanitise(),
            accessTimes = accessTimes.sanitise(),
            instructions = instructions.sanitise()
        )
    }

}
