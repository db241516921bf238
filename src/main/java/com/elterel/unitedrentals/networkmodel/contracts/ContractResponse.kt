/*
 * Turns contract network responses into ContractEntity and ContractRentalEntity objects. There are
 * two entry points. One takes a ContractDAOWithRentals, whose included rentals supply the jobsite
 * and branch. The other takes ContractData with the jobsite, rentals and branch passed in
 * separately. Both compute branch-zoned start and end date-times through DateConverter and, when
 * those are null, parse the raw date strings instead. Rentals are filtered on the same fields that
 * the rental mappers force with !!, so only complete rentals reach those mappers.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.entities.timezone.toDate
import com.elterel.unitedrentals.networkmodel.contracts.model.rental.RentalResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.getPickupDate as getAttributesPickupDate
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.getZonedPickupDate as getAttributesZonedPickupDate
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.OnsiteContactData
import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.networkmodel.order.model.JobSite
import com.elterel.unitedrentals.networkmodel.reservations.Jobsite
import com.elterel.unitedrentals.networkmodel.util.DateUtilImpl
import com.elterel.unitedrentals.networkmodel.util.containsNoNullValues
import com.elterel.unitedrentals.urshared.transactions.entity.Location

/**
 * Throws if data.id is null, while the ContractData overload falls back to "" instead. The country
 * comes from the jobsite address here, but from the branch address in the other overload.
 */
fun ContractDAOWithRentals.mapToContractEntity(dateConverter: DateConverter): ContractEntity {
    // The list may be empty, in which case there is no jobsite. The jobsite
    // is always read from the first included rental.
    val jobsiteDetails = this.included.firstOrNull()?.attributes?.jobsite
    // The branch comes from the included rental that belongs to this contract's transaction
    val branchDetails = this.included
        .firstOrNull { it.attributes.transactionId == this.data.attributes.transactionId }?.attributes?.branch
    // Read once so that city, state and zip all come from the same address object, and each
    // becomes "" when the jobsite or its address is missing.
    val includedJobsiteDetails = jobsiteDetails?.address
    // Both zoned values are computed before the entity is built because each is used twice:
    // converted to a Date and stored as is. A null result makes the Date field fall back to
    // parsing the plain startDate or endDate string.
    val contractStartBranchDateTime = data.contractStartBranchDateTime(branchDetails, dateConverter)
    val contractEndBranchDateTime = data.contractEndBranchDateTime(branchDetails, dateConverter)
    return ContractEntity(
        id = data.id!!,
        contractStartDate = contractStartBranchDateTime?.toDate()
            ?: DateUtilImpl.stringToDate(data.attributes.startDate),
        contractEndDate = contractEndBranchDateTime?.toDate()
            ?: DateUtilImpl.stringToDate(data.attributes.endDate),
        jobSiteName = jobsiteDetails?.name ?: "",
        streetAddress1 = getStreetAddress1(jobsiteDetails ),
        city = includedJobsiteDetails?.city ?: "",
        state = includedJobsiteDetails?.state ?: "",
        zip = includedJobsiteDetails?.zip ?: "",
        phone = jobsiteDetails?.phone ?: "",
        contact = jobsiteDetails?.contact ?: "",
        rentals = included.filter {
            // Keeps only rentals whose id, item, transaction, status, quantities and bulk flag are
            // all present. mapToContractRentalEntity dereferences exactly these fields with !!, so
            // without this filter one incomplete rental would throw and fail the whole contract
            // mapping.
            containsNoNullValues(
                it.id,
                it.attributes.equipmentItemId,
                it.attributes.transactionId,
                it.attributes.status,
                it.attributes.quantity,
                it.attributes.quantityOnRent,
                it.attributes.quantityPendingPickup,
                it.attributes.bulkItem
            )
        }.map { it.mapToContractRentalEntity(dateConverter) },
        streetAddress2 = getStreetAddress2(jobsiteDetails),
        country = getCountryCode(jobsiteDetails),
        contractStartBranchDateTime = contractStartBranchDateTime,
        contractEndBranchDateTime = contractEndBranchDateTime,
        branchId = data.attributes.branchId,
        geocodingAddress = branchDetails?.address?.geocodingAddress ?: "",
        latitude = branchDetails?.latitude?.toDoubleOrNull(),
        longitude = branchDetails?.longitude?.toDoubleOrNull()
    )
}

/**
 * Precondition: the caller must already have filtered out rentals with nulls in the !! fields.
 * quantityPickedUp and the text fields are optional and default to 0 or "".
 */
fun Rental.mapToContractRentalEntity(dateConverter: DateConverter): ContractRentalEntity {
    return ContractRentalEntity(
        id = id!!,
        equipmentItemId = attributes.equipmentItemId!!,
        transactionId = attributes.transactionId!!,
        status = attributes.status!!,
        quantity = attributes.quantity!!,
        quantityOnRent = attributes.quantityOnRent!!,
        quantityPendingPickup = attributes.quantityPendingPickup!!,
        quantityPickedUp = attributes.quantityPickedUp ?: 0,
        equipmentDescription = attributes.name ?: "",
        imageUrl = attributes.imageUrl ?: "",
        bulkItem = attributes.bulkItem!!,
        pickupType = attributes.pickupType ?: "",
        pickupDate = attributes.getPickupDate(dateConverter),
        zonedPickupDate = attributes.getZonedPickupDate(dateConverter),
        branchId = attributes.branchId,
        onsiteContactPerson = getOnsiteContactPerson(attributes.onsiteContact)
    )
}

fun RentalAttributes.getPickupDate(dateConverter: DateConverter) = getAttributesPickupDate(
    dateConverter = dateConverter,
    branchId = branchId,
    firstPickupDate = firstPickupDate,
    nextPickupDate = nextPickupDate,
    pickupDate = pickupDate,
    latitudeLongitude = Location(branch?.latitude?.toDoubleOrNull(), branch?.longitude?.toDoubleOrNull()),
    countryCode = branch?.address?.countryCode,
    geocodingAddress = branch?.address?.geocodingAddress ?: ""
)

/**
 * Receives the same arguments as getPickupDate, so the plain and zoned pickup dates are derived
 * from identical inputs.
 */
fun RentalAttributes.getZonedPickupDate(dateConverter: DateConverter) = getAttributesZonedPickupDate(
    dateConverter = dateConverter,
    branchId = branchId,
    firstPickupDate = firstPickupDate,
    nextPickupDate = nextPickupDate,
    pickupDate = pickupDate,
    latitudeLongitude = Location(branch?.latitude?.toDoubleOrNull(), branch?.longitude?.toDoubleOrNull()),
    countryCode = branch?.address?.countryCode,
    geocodingAddress = branch?.address?.geocodingAddress ?: ""
)

// Uses the DAL start date when present, otherwise the offset-based start date string
internal fun ContractData.contractStartBranchDateTime(branch: Branch?, dateConverter: DateConverter) =
    if (attributes.dalStartDate != null) {
        // The DAL value is a local date-time with no offset, so the zone is resolved from the
        // branch id, its coordinates, its country code and its geocoding address.
        dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            localDateTime = attributes.dalStartDate,
            branchId = attributes.branchId,
            latitudeLongitude = Location(
                latitude = branch?.latitude?.toDoubleOrNull(),
                longitude = branch?.longitude?.toDoubleOrNull()
            ),
            countryCode = branch?.address?.countryCode,
            geocodingAddress = branch?.address?.geocodingAddress ?: ""
        )
    } else {
        // The fallback string carries its own offset. The branch timeOffset is passed too and is
        // null when no branch was found.
        dateConverter.revertStringDateOffsetConvertToBranchZonedDateTime(
            stringDateOffset = attributes.startDate,
            timeOffset = branch?.timeOffset,
            branchId = attributes.branchId,
            latitudeLongitude = Location(
                latitude = branch?.latitude?.toDoubleOrNull(),
                longitude = branch?.longitude?.toDoubleOrNull()
            ),
            countryCode = branch?.address?.countryCode,
            geocodingAddress = branch?.address?.geocodingAddress ?: ""
        )
    }

// Uses the DAL end date when present, otherwise the offset-based end date string
internal fun ContractData.contractEndBranchDateTime(branch: Branch?, dateConverter: DateConverter) =
    if (attributes.dalEndDate != null) {
        // Mirrors the start-date branch, using dalEndDate and the same branch location inputs.
        dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            localDateTime = attributes.dalEndDate,
            branchId = attributes.branchId,
            latitudeLongitude = Location(
                latitude = branch?.latitude?.toDoubleOrNull(),
                longitude = branch?.longitude?.toDoubleOrNull()
            ),
            countryCode = branch?.address?.countryCode,
            geocodingAddress = branch?.address?.geocodingAddress ?: ""
        )
    } else {
        // Mirrors the start-date fallback, using the endDate string.
        dateConverter.revertStringDateOffsetConvertToBranchZonedDateTime(
            stringDateOffset = attributes.endDate,
            timeOffset = branch?.timeOffset,
            branchId = attributes.branchId,
            latitudeLongitude = Location(
                latitude = branch?.latitude?.toDoubleOrNull(),
                longitude = branch?.longitude?.toDoubleOrNull()
            ),
            countryCode = branch?.address?.countryCode,
            geocodingAddress = branch?.address?.geocodingAddress ?: ""
        )
    }

/**
 * Used when the jobsite, rentals and branch are fetched separately rather than included in the
 * contract. A null rentals list yields an empty list. Estimate, PO and DAL person fields are
 * filled only by this overload, each defaulting to false, 0.0 or "" when absent.
 */
fun ContractData.mapToContractEntity(jobsiteDetails: Jobsite?, rentals: List<RentalResponse>?, dateConverter: DateConverter, branch: Branch?): ContractEntity {
    // Both values are computed up front because each feeds a Date field with a string fallback and
    // is also stored as the zoned value.
    val contractStartBranchDateTime = this.contractStartBranchDateTime(branch, dateConverter)
    val contractEndBranchDateTime = this.contractEndBranchDateTime(branch, dateConverter)
    return ContractEntity(
        id = id ?: "",
        contractStartDate = contractStartBranchDateTime?.toDate()
            ?: DateUtilImpl.stringToDate(attributes.startDate),
        contractEndDate = contractEndBranchDateTime?.toDate()
            ?: DateUtilImpl.stringToDate(attributes.endDate),
        jobSiteName = jobsiteDetails?.name ?: "",
        streetAddress1 = jobsiteDetails?.address?.address1 ?: "",
        streetAddress2 = jobsiteDetails?.address?.address2 ?: "",
        country = branch?.address?.countryCode ?: "",
        city = jobsiteDetails?.address?.city ?: "",
        state = jobsiteDetails?.address?.state ?: "",
        zip = jobsiteDetails?.address?.zip ?: "",
        phone = jobsiteDetails?.phone ?: "",
        contact = jobsiteDetails?.contact ?: "",
        rentals = rentals?.filter {
            // Applies the same completeness check as the DAO path, covering every field that
            // RentalResponse.mapToContractRentalEntity forces with !!.
            containsNoNullValues(
                it.id,
                it.attributes.equipmentItemId,
                it.attributes.transactionId,
                it.attributes.status,
                it.attributes.quantity,
                it.attributes.quantityOnRent,
                it.attributes.quantityPendingPickup,
                it.attributes.bulkItem
            )
        }?.map { it.mapToContractRentalEntity(dateConverter) } ?: listOf(),
        shouldDisplayEstimates = attributes.openTransaction ?: false,
        poNumber = attributes.poNumber ?: "",
        totalRentalAmount = attributes.chargeEstimates?.totalRentalAmount ?: 0.0,
        orderedByName = attributes.dalOrdererName ?: "",
        requestedByName = attributes.dalRequesterName ?: "",
        approvedByName = attributes.dalApproverName ?: "",
        branchId = this.attributes.branchId,
        contractStartBranchDateTime = contractStartBranchDateTime,
        contractEndBranchDateTime = contractEndBranchDateTime,
        geocodingAddress = branch?.address?.geocodingAddress ?: "",
        latitude = branch?.latitude?.toDoubleOrNull(),
        longitude = branch?.longitude?.toDoubleOrNull()
    )
}

/**
 * Only the attributes dereferenced with !! depend on the caller's filter. The pickup dates come
 * from the shared helpers, imported under aliases and called as extensions on the response
 * attributes.
 */
fun RentalResponse.mapToContractRentalEntity(dateConverter: DateConverter): ContractRentalEntity {
    return ContractRentalEntity(
        id = id,
        equipmentItemId = attributes.equipmentItemId!!,
        transactionId = attributes.transactionId!!,
        status = attributes.status,
        quantity = attributes.quantity!!,
        quantityOnRent = attributes.quantityOnRent!!,
        quantityPendingPickup = attributes.quantityPendingPickup!!,
        quantityPickedUp = attributes.quantityPickedUp ?: 0,
        equipmentDescription = attributes.name ?: "",
        imageUrl = attributes.imageUrl ?: "",
        bulkItem = attributes.bulkItem!!,
        pickupType = attributes.pickupType ?: "",
        pickupDate = attributes.getAttributesPickupDate(dateConverter),
        zonedPickupDate = attributes.getAttributesZonedPickupDate(dateConverter),
        branchId = attributes.branchId,
        onsiteContactPerson = getOnsiteContactPerson(attributes.onsiteContact)
    )
}

/**
 * Returns "" when the contract has no PO number.
 */
fun ContractDto.mapToPoNumber() = data.attributes.poNumber ?: ""

/**
 * Returns "" when either the jobsite or its address is null.
 */
fun getStreetAddress1(jobsiteDetails: JobSite?): String {
    val includedJobsiteDetails = jobsiteDetails?.address
    return includedJobsiteDetails?.address1 ?: ""
}

/**
 * Same null handling as getStreetAddress1, reading address2.
 */
fun getStreetAddress2(jobsiteDetails: JobSite?): String {
    val includedJobsiteDetails = jobsiteDetails?.address
    return includedJobsiteDetails?.address2 ?: ""
}

/**
 * The country code is taken from the jobsite address, not from the branch.
 */
fun getCountryCode(jobsiteDetails: JobSite?): String {
    val includedJobsiteDetails = jobsiteDetails?.address
    return includedJobsiteDetails?.countryCode ?: ""
}

/**
 * The single phone field is chosen from the cell and office numbers by getOnsiteContactPhone. The
 * other fields are copied unchanged.
 */
fun getOnsiteContactPerson(onsiteContact: OnsiteContactData) = OnsiteContactPerson(
    onsiteContactGuid = onsiteContact.onsiteContactGuid,
    onsiteContactFirstName = onsiteContact.onsiteContactFirstName,
    onsiteContactLastName = onsiteContact.onsiteContactLastName,
    onsiteContactPhone = getOnsiteContactPhone(onsiteContact.onsiteCellPhone, onsiteContact.onsiteOfficePhone),
    onsiteEmail = onsiteContact.onsiteEmail
)

// Falls back to the office phone when the cell phone is empty
fun getOnsiteContactPhone(phone: String, officePhone: String) = with(phone.length != 0) {
    // Only an empty string counts as missing. For example, a cell phone of " " has length 1 and is
    // returned instead of the office phone.
    if (this) {
        phone
    } else {
        officePhone
    }
}
