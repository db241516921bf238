/*
 * Turns a rental Transaction into the view data and contract entities used by the equipment detail
 * screens. mapTransactionToRentalDetailViewData builds the detail view and calls
 * mapTransactionToContractEntity. That method maps every transaction in rentalsOnContract through
 * the private mapTransactionToContractRentalEntity. Each of these three methods rebuilds the same
 * BranchInfo from the transaction's branch and hands its fields to DateConverter to express times
 * in the branch's zone. The top-level helpers at the end fill gaps with defaults such as empty
 * strings, 0.0 coordinates and false flags, so missing fields never reach the outputs as null
 * where a value is required.
 */
package com.elterel.unitedrentals.util.mappers

import com.google.common.base.Optional
import com.elterel.unitedrentals.dashboard.branches.mapToBranchListItem
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.equipment.detail.contract.mapToContractDetailViewModel
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.getDurationDatesTexts
import com.elterel.unitedrentals.infrastructure.time.toLocalDateTimeThreeTen
import com.elterel.unitedrentals.requestservice.models.mapper.toGeocodingAddress
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.EquipmentViewDataMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.toDeliveryStatusParams
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toDate
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.extensions.toCurrencyString
import kotlinx.datetime.TimeZone
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.urshared.transactions.entity.OnsiteInfo
import com.elterel.unitedrentals.urshared.transactions.entity.PickupType
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import java.util.Date
import kotlin.time.Instant
import kotlin.time.toJavaInstant

/**
 * Holds no state beyond its injected collaborators, so one instance can map any number of
 * transactions in any order.
 */
class TransactionMapper(
    private val dateConverter: DateConverter,
    private val deliveryStatusMapper: DeliveryStatusMapper,
    private val equipmentViewDataMapper: EquipmentViewDataMapper,
    private val phoneFormatter: SharedPhoneFormatter,
    private val dateFormatter: AppDateFormatter,
) {
    /**
     * Builds the full detail view for one rental; rentalsOnContract supplies the sibling rentals
     * that fill the contract section and must include this rental if it should be listed there.
     */
    fun mapTransactionToRentalDetailViewData(
        transaction: Transaction,
        rentalsOnContract: List<Transaction>,
    ): RentalDetailViewData {
        // The `!!` assertions throw NullPointerException if either conversion yields null, before
        // any view data is built; both dates are reused below for startDate and the formatted
        // endDate.
        val startDate = transaction.startDateTime.toDate()!!
        val returnDate = transaction.returnDateTime.toDate()!!

        // Branch id, location, country code and geocoding address are bundled once here and reused
        // for every branch-zone conversion in this method; with no branch, every field passed on
        // is null.
        val branch = transaction.branch?.let {
            BranchInfo(
                id = it.id.value,
                location = it.location,
                countryCode = it.countryCode,
                geocodingAddress = it.address?.toGeocodingAddress(),
            )
        }

        // Non-null whenever rentalDetails exists, even if leniencyPeriod is absent, in which case
        // start and end are both null.
        val localLeniencyPeriod = transaction.rentalDetails?.let { rentalDetails ->
            LeniencyDates(
                start = rentalDetails.leniencyPeriod?.startDate?.toLocalDateTimeThreeTen(),
                end = rentalDetails.leniencyPeriod?.endDate?.toLocalDateTimeThreeTen(),
            )
        }

        // Runs the converter even when start is null, so leniencyStartTime receives whatever the
        // converter returns for a null time, converted to epoch milliseconds.
        val formattedLeniencyPeriod = localLeniencyPeriod?.run {
            dateConverter.convertLocalDateTimeToBranchZonedDateTime(
                localDateTime = this.start,
                branchId = branch?.id,
                location = branch?.location,
                countryCode = branch?.countryCode,
                geocodingAddress = branch?.geocodingAddress.orEmpty(),
            )
        }

        // Same conversion as above but for the end of the leniency window, feeding
        // leniencyEndTime.
        val formattedLeniencyPeriodReturn = localLeniencyPeriod?.run {
            dateConverter.convertLocalDateTimeToBranchZonedDateTime(
                localDateTime = this.end,
                branchId = branch?.id,
                location = branch?.location,
                countryCode = branch?.countryCode,
                geocodingAddress = branch?.geocodingAddress.orEmpty(),
            )
        }

        // allowNull = true keeps a missing report time null instead of turning it into the current
        // time.
        val reportedDateTextLocalDateTime = transaction.additionalInfo?.reportedDateTime.toDate(allowNull = true)?.toLocalDateTime()
        // Unlike the leniency conversions, this passes an empty geocoding address rather than the
        // branch's. A null converter result ends up as empty text in gpsLastReportDate.
        val reportedDateTimeText = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            localDateTime = reportedDateTextLocalDateTime,
            branchId = branch?.id,
            location = branch?.location,
            countryCode = branch?.countryCode,
            geocodingAddress = "",
        )?.toString().orEmpty()

        // The contract entity is built twice, once for contractInfo and once for
        // totalRentalAmount; both builds read the same inputs. The total is estimatedTotal
        // formatted in the rental's currency, so an unparseable rentalAmount shows as 0.0
        // formatted. isContractOpen treats a null openTrans as false, and displayedQuantity
        // mirrors quantityOnRent.
        return RentalDetailViewData(
            id = transaction.id,
            equipmentItemId = transaction.equipmentId.orEmpty(),
            name = transaction.name,
            endDate = dateFormatter.formatDate(returnDate.toLocalDateTime(), SharedDateTimeFormat.DATE_AND_TIME),
            imageUrl = transaction.imagePath.orEmpty(),
            isContractOpen = transaction.openTrans == true,
            extendable = transaction.extendable ?: false,
            quantity = transaction.quantity.quantity.toString(),
            quantityOnRent = transaction.quantity.quantityOnRent.toString(),
            quantityPendingPickup = transaction.quantity.quantityPendingPickup,
            quantityPickedUp = transaction.quantity.quantityPickedUp,
            contractId = transaction.transId.orEmpty(),
            poNumber = transaction.po.orEmpty(),
            dayRate = transaction.equipmentDetails?.dayRate ?: 0.0,
            weekRate = transaction.equipmentDetails?.weekRate ?: 0.0,
            monthRate = transaction.equipmentDetails?.monthRate ?: 0.0,
            pickupType = transaction.rentalDetails?.pickupType?.toName().orEmpty(),
            catClass = transaction.catClass,
            isGPSEnabled = transaction.additionalInfo?.simActive ?: false,
            dailyHoursUsed = Optional.absent(),
            equipmentLocation = transaction.location?.location?.toLocation() ?: Location(0.0, 0.0),
            serialNumber = transaction.equipmentDetails?.serial.orEmpty(),
            gpsLastReportDate = reportedDateTimeText,
            makeModel = transaction.getMakeModel(),
            contractInfo = mapTransactionToContractEntity(
                    transaction = transaction,
                    rentalsOnContract = rentalsOnContract
                ).mapToContractDetailViewModel(
                isRateCalendarAvailable = transaction.isRateCalendarAvailable,
                dateFormatter = dateFormatter,
            ),
            year = transaction.equipmentDetails?.year.orEmpty(),
            serviceRequestedList = transaction.serviceRequests?.map { serviceRequest ->
                serviceRequest.toSimpleRequestServiceEntity(rentalId = transaction.id)
            } ?: emptyList(),
            branch = transaction.branch?.mapToBranchListItem(),
            rentalDeliveryData = deliveryStatusMapper.mapDeliveryStatusToDeliveryData(
                transactionId = transaction.id,
                deliveryStatus = transaction.deliveryStatus,
                transactionStatus = transaction.transactionStatus,
            ),
            transactionStatus = transaction.transactionStatus,
            simId = transaction.additionalInfo?.simId,
            leniencyEndTime = formattedLeniencyPeriodReturn?.toDate()?.time,
            leniencyStartTime = formattedLeniencyPeriod?.toDate()?.time,
            displayedQuantity = transaction.quantity.quantityOnRent.toString(),
            jobsiteName = transaction.jobsite?.name.orEmpty(),
            startDate = startDate,
            duration = transaction.getDurationDatesTexts(
                dateFormatter = dateFormatter,
            ),
            isBulkItem = (transaction.rentalDetails?.bulk ?: false),
            jobsiteLocation = transaction.getJobsiteLocation(),
            totalRentalAmount = Optional.fromNullable(
                mapTransactionToContractEntity(
                    transaction = transaction,
                    rentalsOnContract = rentalsOnContract
                ).estimatedTotal.toCurrencyString(false, currencyCode = transaction.rentalDetails?.currency)
            ),
            deliveryStatusParams = transaction.toDeliveryStatusParams(),
            headerViewData = equipmentViewDataMapper.mapRentalHeader(transaction),
            isDeliveryStatusAvailable = transaction.isDeliveryStatusAvailable,
            currency = transaction.rentalDetails?.currency,
        )
    }

    /**
     * Maps one rental row for the contract's rental list. The pickup date is kept both as the raw
     * Date and as a branch-zoned value.
     */
    private fun mapTransactionToContractRentalEntity(
        transaction: Transaction,
    ): ContractRentalEntity {
        val branch = transaction.branch?.let {
            BranchInfo(
                id = it.id.value,
                location = it.location,
                countryCode = it.countryCode,
                geocodingAddress = it.address?.toGeocodingAddress(),
            )
        }
        // allowNull = true, so a rental with no pickup time gets a null pickupDate rather than the
        // current time.
        val pickupDatePickerLocal = transaction.pickupDateTime.toDate(allowNull = true)
        val localDate = pickupDatePickerLocal?.toLocalDateTime()
        // Called even when localDate is null; zonedPickupDate then holds whatever the converter
        // returns for a null time.
        val formattedLocalDate = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            localDateTime = localDate,
            branchId = branch?.id,
            location = branch?.location,
            countryCode = branch?.countryCode,
            geocodingAddress = branch?.geocodingAddress.orEmpty(),
        )
        // status is a one-element list holding the lowercased enum name. A missing onsite contact
        // becomes an empty OnsiteContactPerson, so the field is never null.
        return ContractRentalEntity(
            id = transaction.id,
            equipmentItemId = transaction.equipmentId.orEmpty(),
            transactionId = transaction.transId.orEmpty(),
            status = listOf(transaction.transactionStatus.name.lowercase()),
            bulkItem = transaction.rentalDetails?.bulk ?: false,
            quantity = transaction.quantity.quantity,
            quantityOnRent = transaction.quantity.quantityOnRent,
            quantityPendingPickup = transaction.quantity.quantityPendingPickup,
            quantityPickedUp = transaction.quantity.quantityPickedUp,
            name = transaction.name,
            imageUrl = transaction.imagePath.orEmpty(),
            pickupType = transaction.rentalDetails?.pickupType?.let{ pickupType ->
            pickupType.toName()
            }.orEmpty(),
            pickupDate = pickupDatePickerLocal,
            zonedPickupDate = formattedLocalDate,
            branchId = branch?.id.orEmpty(),
            onsiteContactPerson = transaction.onsiteContact.toOnsiteContactPerson(
                phoneFormatter = phoneFormatter,
                countryCode = branch?.countryCode,
            ) ?: OnsiteContactPerson(),
            transaction = transaction,
            headerViewData = equipmentViewDataMapper.mapRentalHeader(transaction)

        )
    }

    /**
     * Header fields such as jobsite, PO, requester and total come from the given transaction
     * alone. The rentals list comes only from rentalsOnContract, mapped one by one.
     */
    fun mapTransactionToContractEntity(
        transaction: Transaction,
        rentalsOnContract: List<Transaction>,
    ): ContractEntity {
        val branch = transaction.branch?.let {
            BranchInfo(
                id = it.id.value,
                location = it.location,
                countryCode = it.countryCode,
                geocodingAddress = it.address?.toGeocodingAddress(),
            )
        }
        // The same non-null assertions as in the detail mapper: a null conversion throws here.
        val startDateLocal = transaction.startDateTime.toDate()!!
        val endDateLocal = transaction.returnDateTime.toDate()!!
        // A branch without a time zone, or no branch at all, falls back to UTC for the two branch
        // date-times below.
        val branchTimeZone = transaction.branch?.timeZone ?: TimeZone.UTC
        // estimatedTotal parses rentalAmount as text, for example "125.50" gives 125.5 and "abc"
        // or null gives 0.0. phone comes from the requester's job phone. pointOfContact and
        // dalRequesterName both carry the requester's name. latitude and longitude stay null when
        // the branch or its location is missing.
        return  ContractEntity(
            id = transaction.transId.orEmpty(),
            startDate = startDateLocal,
            endDate = endDateLocal,
            jobsiteName = transaction.jobsite?.name.orEmpty(),
            streetAddress1 = transaction.jobsite?.address?.address1.orEmpty(),
            city = transaction.jobsite?.address?.city.orEmpty(),
            state = transaction.jobsite?.address?.state.orEmpty(),
            zipCode = transaction.jobsite?.address?.zip.orEmpty(),
            phone = transaction.requestDetails?.requester?.jobPhone.orEmpty(),
            pointOfContact = transaction.requestDetails?.requester?.name.orEmpty(),
            rentals = rentalsOnContract.map { item ->
                mapTransactionToContractRentalEntity(item)
            },
            poNumber = transaction.po.orEmpty(),
            estimatedTotal = transaction.rentalDetails?.rentalAmount?.toDoubleOrNull() ?: 0.0,
            dalOrdererName = transaction.rentalDetails?.orderedBy?.name.orEmpty(),
            dalRequesterName = transaction.requestDetails?.requester?.name.orEmpty(),
            dalApproverName = transaction.requestDetails?.approver?.name.orEmpty(),
            isOpen = transaction.openTrans ?: false,
            streetAddress2 = transaction.jobsite?.address?.address2.orEmpty(),
            countryCode = transaction.jobsite?.address?.country.orEmpty(),
            branchId = branch?.id.orEmpty(),
            latitude = branch?.location?.latitude,
            longitude = branch?.location?.longitude,
            branchGeocodingAddress = branch?.geocodingAddress.orEmpty(),
            branchStartDateTime = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
                localDateTime = startDateLocal.toLocalDateTime(),
                timeZone = branchTimeZone,
            ),
            branchEndDateTime = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
                localDateTime = endDateLocal.toLocalDateTime(),
                timeZone = branchTimeZone,
            ),
            currency = transaction.rentalDetails?.currency,
        )
    }
}

/**
 * Joins the non-null, non-blank parts with " / ": make "X1" and model "Z2" give "X1 / Z2", a blank
 * model gives "X1", and neither gives an empty string.
 */
private fun Transaction.getMakeModel() = listOfNotNull(
    equipmentDetails?.make, equipmentDetails?.model
)
    .filterNot(String::isBlank)
    .joinToString(" / ")

/**
 * NONE maps to an empty string so it shows like an absent pickup type; every other value uses its
 * enum name unchanged.
 */
private fun PickupType.toName(): String {
    return if (this == PickupType.NONE) {
        ""
    } else {
        this.name
    }
}

/**
 * Each coordinate falls back independently: first the transaction's jobsite location, then the
 * jobsite's own location, then 0.0. Latitude and longitude can therefore come from different
 * sources.
 */
private fun Transaction.getJobsiteLocation(): Location {
    return Location(
        this.location?.jobsiteLocation?.latitude ?: this.jobsite?.location?.latitude ?: 0.0,
        this.location?.jobsiteLocation?.longitude ?: this.jobsite?.location?.longitude ?: 0.0
    )
}

/**
 * Copies coordinates into a new Location, substituting 0.0 for a null receiver.
 */
private fun Location?.toLocation() = Location(this?.latitude ?: 0.0, this?.longitude ?: 0.0)

/**
 * With allowNull false, a null Instant yields Date(), the current moment, so callers get a
 * non-null result. Pass allowNull = true to keep null.
 */
fun Instant?.toDate(allowNull: Boolean = false): Date? =
    if (this != null) {
        Date.from(this.toJavaInstant())
    } else {
        if (allowNull) {
            null
        } else {
            Date()
        }
    }

/**
 * rentalId comes from the caller rather than from the service request; null id, ticket, equipment
 * id and status become empty strings.
 */
fun ServiceRequest.toSimpleRequestServiceEntity(rentalId: String) = SimpleRequestServiceEntity(
    id = this.id.orEmpty(),
    issueName = this.issueName,
    serviceRequestTicket = this.serviceRequestId.orEmpty(),
    equipmentItemId = this.equipmentId.orEmpty(),
    rentalId = rentalId,
    status = this.status.orEmpty()
)

/**
 * Keeps only id, issue name and ticket number for the quick actions screen, with null id and
 * ticket turned into empty strings.
 */
fun ServiceRequest.toRequestServiceInfo() = QuickActionsScreenContract.RequestServiceInfo(
    id = this.id.orEmpty(),
    issueName = this.issueName,
    serviceRequestTicket = this.serviceRequestId.orEmpty()
)

/**
 * Returns null for a null receiver, so callers choose their own fallback, as
 * mapTransactionToContractRentalEntity does with an empty OnsiteContactPerson.
 */
fun OnsiteInfo?.toOnsiteContactPerson(
    phoneFormatter: SharedPhoneFormatter,
    countryCode: String?
): OnsiteContactPerson? {
    return this?.let {
        val id = it.id.orEmpty()
        val firstName = it.firstName.orEmpty()
        val lastName = it.lastName.orEmpty()
        // An empty cell number counts as missing: with cell "" and an office number set, the
        // office number is used. With neither set, phone is empty.
        val phone = it.cellPhone?.ifEmpty { null } ?: it.officePhone.orEmpty()
        val email = it.email.orEmpty()
        // If formatting yields empty, clearPhone uses the chosen phone unformatted.
        OnsiteContactPerson(
            guid = id,
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            email = email,
            phoneFormatted = phoneFormatter.formatPhone(phone, countryCode).ifEmpty { phone }
        )
    }
}
