/*
 * Converts rental and reservation network responses into RentableEntity objects so both kinds of
 * order end up in one model. Each public mapper first builds the jobsite through
 * JobsiteEntityMapper and the zoned contract start and end through the shared date extensions. It
 * then fills the entity field by field, using DateConverter for dates and BranchOffsetParser for
 * the branch offset. Private helpers parse the equipment coordinates and choose the catalog link,
 * and getLastPickupId reads the last pickup request reference. The class holds only its three
 * injected collaborators, so the two mappers can be called in any order.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.entities.orders.LocationCoordinates
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.entities.timezone.BranchOffsetParser
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.entities.timezone.toDate
import com.elterel.unitedrentals.networkmodel.contracts.getOnsiteContactPerson
import com.elterel.unitedrentals.networkmodel.contracts.model.relationships.RelationshipsResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.rental.RentalResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.revervation.ReservationResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.contractEndBranchDateTime
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.contractStartBranchDateTime
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.getPickupDate
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.getZonedPickupDate

/**
 * Both mapping paths share all three collaborators, and dateConverter is also handed to the date
 * extension helpers rather than only called directly.
 */
class RentableEntityMapper(
    private val dateConverter: DateConverter,
    private val branchOffsetParser: BranchOffsetParser,
    private val jobsiteEntityMapper: JobsiteEntityMapper
) {
    /**
     * Maps an active rental. Fields read with !! are treated as required, so a response lacking
     * equipmentItemId, transactionId, name, accountId, bulkItem or any of the five quantities
     * makes mapping throw a NullPointerException instead of returning a partial entity. Optional
     * text such as pickupType, imageUrl, catClass and the equipment serial, make, model and year
     * fall back to empty strings.
     */
    fun mapFromRentalResponse(rentalResponse: RentalResponse) = rentalResponse.let { response ->
        val jobsite = jobsiteEntityMapper.fromAttributes(response.attributes)
        // The zoned start and end are computed once and used twice. They are converted for the
        // plain startDate and endDate and also stored unchanged as startDateZoned and
        // endDateZoned, so both views of the contract period come from the same value.
        val startDateZoned = response.attributes.contractStartBranchDateTime(response.attributes.branch, dateConverter)
        val endDateZoned = response.attributes.contractEndBranchDateTime(response.attributes.branch, dateConverter)
        // startDate prefers the branch-zoned contract start. Only when that is null does it
        // convert the raw attributes.startDate, and the !! makes a null result from that
        // conversion throw; endDate follows the same rule. serviceRequestIds is empty when
        // relationships, serviceRequests or data is absent, and canExtend is always true while
        // activeErrorCodes is always empty.
        RentableEntity(
                localId = response.id,
                equipmentItemId = response.attributes.equipmentItemId!!,
                transactionId = response.attributes.transactionId!!,
                name = response.attributes.name!!,
                accountId = response.attributes.accountId!!,
                startDate = startDateZoned
                    ?.let { contractStart -> toDate(contractStart) }
                        ?: dateConverter.convertZonedDateTimeToDate(response.attributes.startDate)!!,
                endDate = endDateZoned
                    ?.let { contractEnd -> toDate(contractEnd) }
                        ?: dateConverter.convertZonedDateTimeToDate(response.attributes.endDate)!!,
                status = response.attributes.status,
                jobsite = jobsite,
                bulkItem = response.attributes.bulkItem!!,
                bulkItemTotalQuantity = response.attributes.quantity!!,
                quantityOnRent = response.attributes.quantityOnRent!!,
                quantityPendingPickup = response.attributes.quantityPendingPickup!!,
                quantityPickedUp = response.attributes.quantityPickedUp!!,
                quantityReturned = response.attributes.quantityReturned!!,
                pickupType = response.attributes.pickupType.orEmpty(),
                imageUrl = response.attributes.imageUrl.orEmpty(),
                catClass = response.attributes.catClass.orEmpty(),
                canExtend = true,
                simActive = response.attributes.equipmentItem.simActive ?: false,
                willDeliver = response.attributes.urWillDeliver ?: false,
                deliveryFinishedByEmployee = response.attributes.poNumber ?: "",
                deliveryRequester = response.attributes.dalRequesterName ?: "",
                branchTimeOffset = branchOffsetParser.tryParseToZoneOffset(response.attributes.branch?.timeOffset),
                equipmentLocationCoordinates = createEquipmentLocation(response.attributes.equipmentItem.latitude, response.attributes.equipmentItem.longitude),
                gpsLastReportDate = response.attributes.equipmentItem.gpsLastReportDate,
                serialNumber = response.attributes.equipmentItem.serial.orEmpty(),
                make = response.attributes.equipmentItem.make.orEmpty(),
                model = response.attributes.equipmentItem.model.orEmpty(),
                year = response.attributes.equipmentItem.year.orEmpty(),
                openTransaction = response.attributes.openTransaction ?: false,
                leniencyStartDate = dateConverter.convertZonedDateTimeToDate(response.attributes.leniencyStartDate),
                leniencyExpirationDate = dateConverter.convertZonedDateTimeToDate(response.attributes.leniencyEndDate),
                serviceRequestIds = response.relationships?.serviceRequests?.data?.map { it.id } ?: emptyList(),
                activeErrorCodes = emptyList(),
                pickupRequestDeliveryDate = response.attributes.getPickupDate(dateConverter),
                zonedPickupDate = response.attributes.getZonedPickupDate(dateConverter),
                catalogItemUrl = mapCatalogUrl(response.attributes.catalogItem),
                onSiteContactPerson = response.attributes.onsiteContact.onsiteContactPerson,
                lastPickupId = response.relationships.getLastPickupId(),
                simId = response.attributes.equipmentItem.simId,
                startDateZoned = startDateZoned,
                endDateZoned = endDateZoned
        )
    }

    /**
     * Maps a reservation. Everything except localId is read from the attributes, while localId
     * comes from the outer response id.
     */
    fun mapFromReservationDetails(reservationResponse: ReservationResponse) = reservationResponse.attributes.let { response ->
        val jobsite = jobsiteEntityMapper.fromAttributes(response)
        val startDateZoned = response.contractStartBranchDateTime(response.branch, dateConverter)
        val endDateZoned = response.contractEndBranchDateTime(response.branch, dateConverter)
        // Unlike the rental path, pickupType, imageUrl and catClass are required here through !!.
        // quantityOnRent defaults to 0, the pending, picked-up and returned quantities are fixed
        // at 0, simActive is false and both leniency dates are null. Only this path sets
        // rentableType to RESERVATION and passes the day, week and month rates and
        // productRequestedBy.
        RentableEntity(
                localId = reservationResponse.id,
                equipmentItemId = response.equipmentItemId!!,
                transactionId = response.transactionId!!,
                name = response.name!!,
                accountId = response.accountId!!,
                startDate = startDateZoned
                    ?.let { contractStart -> toDate(contractStart) }
                        ?: dateConverter.convertZonedDateTimeToDate(response.startDate)!!,
                endDate = endDateZoned
                    ?.let { contractEnd -> toDate(contractEnd) }
                        ?: dateConverter.convertZonedDateTimeToDate(response.endDate)!!,
                status = response.status,
                jobsite = jobsite,
                bulkItem = response.bulkItem!!,
                bulkItemTotalQuantity = response.quantity!!,
                quantityOnRent = response.quantityOnRent ?: 0,
                quantityPendingPickup = 0,
                quantityPickedUp = 0,
                quantityReturned = 0,
                pickupType = response.pickupType!!,
                imageUrl = response.imageUrl!!,
                catClass = response.catClass!!,
                canExtend = true,
                simActive = false,
                rentableType = RentableType.RESERVATION,
                willDeliver = response.urWillDeliver ?: false,
                deliveryFinishedByEmployee = response.poNumber ?: "",
                deliveryRequester = response.dalRequesterName ?: "",
                branchTimeOffset = branchOffsetParser.tryParseToZoneOffset(response.branch?.timeOffset),
                dayRate = response.dayRate,
                weekRate = response.weekRate,
                monthRate = response.monthRate,
                productRequestedBy = response.dalRequesterName,
                equipmentLocationCoordinates = createEquipmentLocation(response.equipmentItem.latitude, response.equipmentItem.longitude),
                gpsLastReportDate = response.equipmentItem.gpsLastReportDate,
                serialNumber = response.equipmentItem.serial.orEmpty(),
                make = response.equipmentItem.make.orEmpty(),
                model = response.equipmentItem.model.orEmpty(),
                year = response.equipmentItem.year.orEmpty(),
                openTransaction = response.openTransaction ?: false,
                leniencyStartDate = null,
                leniencyExpirationDate = null,
                serviceRequestIds = emptyList(),
                activeErrorCodes = emptyList(),
                pickupRequestDeliveryDate = response.getPickupDate(dateConverter),
                zonedPickupDate = response.getZonedPickupDate(dateConverter),
                catalogItemUrl = mapCatalogUrl(response.catalogItem),
                startDateZoned = startDateZoned,
                endDateZoned = endDateZoned
        )
    }

    /**
     * Each coordinate that is null or not a number becomes 0.0. For example, latitude "abc" with
     * longitude null gives LocationCoordinates(0.0, 0.0).
     */
    private fun createEquipmentLocation(latitude: String?, longitude: String?) =
            LocationCoordinates(convertToDouble(latitude), convertToDouble(longitude))

    // Published items link to their own page when they have one, otherwise to their subcategory
    private fun mapCatalogUrl(catalogItem: CatalogItem?) = when {
        // published is compared as the string "1". For example, published "1" with url "" falls to
        // subCategoryUrl, and a null catalogItem yields null.
        catalogItem?.published == "1" -> when {
            catalogItem.url.isNullOrEmpty().not() -> catalogItem.url
            else -> catalogItem.subCategoryUrl
        }
        else -> catalogItem?.subCategoryUrl
    }

    private fun convertToDouble(string: String?, default: Double = 0.0) =
            string?.toDoubleOrNull() ?: default
}

/**
 * Returns null for a null receiver, missing pickupRequests or data, or an empty list. Otherwise it
 * returns the id of the list's last element.
 */
fun RelationshipsResponse?.getLastPickupId(): String? = this?.pickupRequests?.data?.lastOrNull()?.id
