/*
 * Turns raw transaction-list rows into Transaction entities, one for each contract or reservation
 * line whose type can be mapped. TransactionMapper.map does the work: it indexes jobsites and
 * pickup rows once, then, for each row, looks up the branch's time zone and parses every date in
 * it. It also attaches that line's pickups, delivery status and service requests. Each Transaction
 * is built first with a provisional status, and is then changed in place: delivery-status
 * availability is set first, and the final rental status, which reads that flag, is set next.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.feature.order.verify.usecase.ReservationVerificationCalculator
import com.elterel.unitedrentals.urshared.transactions.data.dto.TransactionResult
import com.elterel.unitedrentals.urshared.transactions.entity.AccountingCodes
import com.elterel.unitedrentals.urshared.transactions.entity.AdditionalInfo
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.CustomFields
import com.elterel.unitedrentals.urshared.transactions.entity.CustomerDetails
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.EquipmentDetails
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.LeniencyPeriod
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.urshared.transactions.entity.LocationInfo
import com.elterel.unitedrentals.urshared.transactions.entity.OnsiteInfo
import com.elterel.unitedrentals.urshared.transactions.entity.PickupRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Quantity
import com.elterel.unitedrentals.urshared.transactions.entity.RentalDetails
import com.elterel.unitedrentals.urshared.transactions.entity.ReqCodes
import com.elterel.unitedrentals.urshared.transactions.entity.RequestDetails
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.DeliveryStatusAvailability
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.toDeliveryStatusParams
import kotlin.time.Instant
import kotlinx.datetime.TimeZone

/**
 * Builds Transaction entities from the rows of the transactions list, joining each contract or
 * reservation line with its branch, jobsite, delivery status, service requests and pickup requests
 * (the type-6 rows of the same contract line). Rows of an unknown type are left out.
 */
class TransactionMapper(
    private val transactionTypeMapper: TransactionTypeMapper,
    private val pickupTypeMapper: PickupTypeMapper,
    private val commandEquipmentTypeMapper: CommandEquipmentTypeMapper,
    private val rentalStatusMapper: RentalStatusMapper,
    private val contractPdfMapper: ContractPdfMapper,
    private val pickupPdfMapper: PickupPdfMapper,
    private val deliveryStatusAvailability: DeliveryStatusAvailability,
    private val reservationVerificationCalculator: ReservationVerificationCalculator,
    private val timeProvider: SharedTimeProvider,
) {
    /**
     * Built here instead of being passed in, so each TransactionMapper holds its own
     * DeviceSourceMapper.
     */
    private val deviceSourceMapper = DeviceSourceMapper()

    /**
     * Suspends because building the pickups for each row calls the suspending toPickupRequest.
     * deliveryStatusFetchFailed is passed through unchanged to the delivery-status availability
     * check for every row.
     */
    suspend fun map(
        rows: List<TransactionResult>,
        pickupRows: List<TransactionResult>,
        branches: Map<BranchId, Branch>,
        jobsites: List<Jobsite>,
        deliveryStatuses: List<DeliveryStatus>,
        serviceRequests: List<ServiceRequest>,
        deliveryStatusFetchFailed: Boolean,
    ): List<Transaction> {
        // If two jobsites share an id, associateBy keeps the last one, so the jobsite and jobsite
        // location of a transaction come from that later entry.
        val jobsitesById = jobsites.associateBy { it.id }
        val pickupsByLine = pickupRows.groupBy { it.transId to it.transLineId }
        // A row is dropped when its transType is null or when the type mapper gives null for it.
        // Every other row yields exactly one Transaction, in the order of rows.
        return rows.mapNotNull { row ->
            val transType = row.transType?.let { transactionTypeMapper.map(it) } ?: return@mapNotNull null
            // If the branch id is missing, or is not in the branches map, the branch is null, and
            // so are the branch-derived fields such as branchLocation.
            val branch = row.branchId?.let { branches[BranchId(it)] }
            // Every date of this row, and of its pickup rows, is parsed in this zone. Without a
            // known branch the zone falls back to UTC, so local branch times would then be read as
            // UTC.
            val timeZone = branch?.timeZone ?: TimeZone.UTC
            // Pickups take the main row's time zone, not a zone of their own. A pickup row with no
            // parseable pickup date is dropped by toPickupRequest.
            val pickups = pickupsByLine[row.transId to row.transLineId].orEmpty()
                .mapNotNull { toPickupRequest(it, timeZone) }
            // Only the first matching delivery status is used; later duplicates for the same line
            // are ignored. The lookup is a linear scan, repeated for every row.
            val deliveryStatus = deliveryStatuses.firstOrNull {
                // DeliveryStatus holds the line id that is compared here to the text form of the
                // row's numeric line id. When the row's transLineId is null, the comparison is
                // made against null.
                it.transId == row.transId && it.transLineId == row.transLineId?.toString()
            }
            // Service requests are matched by contract and equipment, not by line. So two lines on
            // the same contract with the same equipmentId both get the same requests.
            val lineServiceRequests = serviceRequests.filter {
                // If both contractId and transId are null, and equipmentId matches, those requests
                // attach as well.
                it.contractId == row.transId && it.equipmentId == row.equipmentId
            }
            // Computed once and stored twice: it stays in originalStatus and is the first value of
            // transactionStatus, which is replaced further down.
            val originalStatus = rentalStatusMapper.mapOriginalStatus(row.rentalStatus)
            // Parsed once here because the reservation-verification step and the final status
            // mapping both need this same value.
            val startDateTime = row.startDateTime.parse(timeZone)
            // Defaults in the constructor call: id falls back to "transId-transLineId" (for
            // example "123-4", or "null-null" when both are missing), and missing rates become
            // 0.0. nextPickupDateTime falls back to the earliest pickup date. A leniency period is
            // built when either date is present, and an onsite contact when a name or contact id
            // is present. Location needs a latitude that parses as a double; the longitude may be
            // null. isDeliveryStatusAvailable starts as null and is filled in below.
            val transaction = Transaction(
                id = row.id ?: "${row.transId}-${row.transLineId}",
                name = row.name ?: row.catClassDesc.orEmpty(),
                accountId = row.accountId.orEmpty(),
                catClass = row.catClass.orEmpty(),
                catClassDesc = row.catClassDesc.orEmpty(),
                imagePath = row.imagePath,
                transId = row.transId,
                transType = transType,
                openTrans = row.openTrans,
                transSeqId = row.transSeqId,
                transLineId = row.transLineId,
                transLineType = row.transLineType,
                equipmentId = row.equipmentId,
                urEquipmentId = row.urEquipmentId,
                vndEquipmentId = row.vndEquipmentId,
                quantity = row.toQuantity(),
                branch = branch,
                startDateTime = startDateTime,
                exchangeDateTime = row.exchangeDateTime.parse(timeZone),
                returnDateTime = row.returnDateTime.parse(timeZone),
                pickupDateTime = row.pickupDateTime.parse(timeZone),
                nextPickupDateTime = (row.nextPickupDateTime.parse(timeZone)
                    ?: pickups.minOfOrNull { it.pickupDateTime }),
                pickupId = row.pickupId,
                pickupPdf = row.pickupId?.let { pickupPdfMapper.map(row.transId.orEmpty(), it, row.accountId.orEmpty()) },
                pdf = row.transId?.let { contractPdfMapper.map(it) },
                po = row.po,
                extendable = row.extendable,
                jobsite = row.jobsiteId?.let { jobsitesById[it] },
                equipmentDetails = EquipmentDetails(
                    make = row.make,
                    model = row.model,
                    serial = row.serial,
                    year = row.year,
                    eqpValue = row.eqpValue,
                    cadEqpValue = row.cadEqpValue,
                    dayRate = row.dayRate ?: 0.0,
                    weekRate = row.weekRate ?: 0.0,
                    monthRate = row.monthRate ?: 0.0,
                    minRate = row.minRate ?: 0.0,
                    urPickup = row.urPickup,
                    urDeliver = row.urDeliver,
                    eqpStatus = row.eqpStatus,
                    shiftCode = row.shiftCode,
                    commandEquipmentType = commandEquipmentTypeMapper.map(row.commandEquipmentType),
                    deviceSource = deviceSourceMapper.map(row.deviceSource),
                    lesseeCode = row.lesseeCode,
                    vehicleNumber = row.vehicleNumber,
                ),
                rentalDetails = RentalDetails(
                    createdDateTime = row.createdDateTime,
                    pendingPickup = row.pendingPickup,
                    rentalAmount = row.rentalAmount,
                    currency = row.currency,
                    pastDue = row.pastDue,
                    pickupType = pickupTypeMapper.map(row.pickupType),
                    pickupId = row.pickupId,
                    orderedBy = row.orderedBy?.let {
                        // Email and phone are kept only when an orderer name exists; without
                        // orderedBy the whole ContactInfo is null.
                        ContactInfo(name = it, email = row.orderedByEmail, jobPhone = row.orderedByPhone)
                    },
                    bulk = row.bulk,
                    leniencyPeriod = if (row.leniencyStartDate == null && row.leniencyEndDate == null) null else
                        LeniencyPeriod(
                            startDate = row.leniencyStartDate?.let { DateParser.localDateTime(it) },
                            endDate = row.leniencyEndDate?.let { DateParser.localDateTime(it) },
                        ),
                    meter = row.meter,
                    odometer = row.odometer,
                    lastBilledDate = row.lastBilledDate,
                ),
                customerDetails = CustomerDetails(
                    customerName = row.customerName ?: row.accountName,
                    address = null,
                    customerPhone = row.customerPhone,
                ),
                requestDetails = RequestDetails(
                    requisitionId = row.requisitionId,
                    approver = row.approver?.let { ContactInfo(name = it) },
                    created = row.createdBy?.let { ContactInfo(name = it) },
                    requester = row.requester?.let { ContactInfo(name = it) },
                    accountingCodes = AccountingCodes(
                        row.acctCode1, row.acctCode2, row.acctCode3, row.acctCode4, row.acctCode5, row.acctCode6,
                    ),
                    reqCodes = ReqCodes(row.reqCode1, row.reqCode2, row.reqCode3, row.reqCode4),
                    customFields = CustomFields(row.customField1, row.customField2, row.customField3, row.customField4),
                    hasFASTPdf = row.hasFASTPdf,
                    outsourcedEqpDesc = row.outsourcedEqpDesc,
                    equipmentSource = row.equipmentSource,
                    trackingNumber = row.trackingNumber,
                    custOwn = row.custOwn,
                    statusCodeCoe = row.statusCodeCoe,
                    statusCodeDescCoe = row.statusCodeDescCoe,
                ),
                additionalInfo = AdditionalInfo(
                    simId = row.simId,
                    simActive = row.simActive,
                    dateExpired = row.dateExpired,
                    dateCanceled = row.dateCanceled,
                    requestContactName = row.requestContactName,
                    reportedDateTime = row.reportedDateTime.parse(timeZone),
                    lastMeterChange = row.lastMeterChange,
                    usageToday = row.usageToday,
                    tabDataPdfUrl = row.tabDataPdfUrl,
                    hasTabData = row.hasTabData,
                    cycleBillCode = row.cycleBillCode,
                    urWillPickup = row.urWillPickup,
                    rpp = row.rpp,
                    pickupFirm = row.pickupFirm,
                    nightlyInvoiceCode = row.nightlyInvoiceCode,
                    outsourcedVendor = row.outsourcedVendor,
                    rrTransId = row.rrTransId,
                    rrEquipmentId = row.rrEquipmentId,
                    division = row.division,
                    actualUREquipId = row.actualUREquipId,
                ),
                onsiteContact = if (row.onsiteFirstName == null && row.onsiteLastName == null && row.onsiteContactId == null) null else
                    OnsiteInfo(
                        id = row.onsiteContactId,
                        contact2 = row.onsiteContact2,
                        firstName = row.onsiteFirstName,
                        lastName = row.onsiteLastName,
                        cellPhone = row.onsiteCellPhone,
                        officePhone = row.onsiteOfficePhone,
                        email = row.onsiteEmail,
                    ),
                location = LocationInfo(
                    location = row.latitude?.toDoubleOrNull()?.let { Location(it, row.longitude?.toDoubleOrNull()) },
                    branchLocation = branch?.location,
                    jobsiteLocation = row.jobsiteId?.let { jobsitesById[it] }?.location,
                ),
                rentalBilledAmt = row.rentalBilledAmt,
                fuelLevel = row.fuelLevel,
                batVoltage = row.batVoltage,
                lowBattery = row.lowBattery,
                lastMeterRead = row.lastMeterRead,
                channelCode = row.channelCode,
                last4CC = row.last4CC,
                suspendStartDate = row.suspendStartDate.parse(timeZone),
                suspendEndDate = row.suspendEndDate.parse(timeZone),
                hasInYardRtnPdf = row.hasInYardRtnPdf,
                advanceBillInvoice = row.advanceBillInvoice,
                prorateInvoice = row.prorateInvoice,
                cycleBillingPeriod = row.cycleBillingPeriod,
                printAmounts = row.printAmounts,
                printSingleShiftRates = row.printSingleShiftRates,
                subtractSaturdays = row.subtractSaturdays,
                subtractSundays = row.subtractSundays,
                subtractSatSunAfterMonth = row.subtractSatSunAfterMonth,
                prorateMonthlyDays = row.prorateMonthlyDays,
                monthlyDivisor = row.monthlyDivisor,
                prorateWeeklyDays = row.prorateWeeklyDays,
                weeklyDivisor = row.weeklyDivisor,
                dailyDivisor = row.dailyDivisor,
                useWeeklyRateAfterMonth = row.useWeeklyRateAfterMonth,
                last7DaysUtil = row.last7DaysUtil,
                last28DaysUtil = row.last28DaysUtil,
                inactive = row.inactive,
                unitMeasureType = row.unitMeasureType,
                unitMeasureType2 = row.unitMeasureType2,
                last7DaysAvgMiles = row.last7DaysAvgMiles,
                last28DaysAvgMiles = row.last28DaysAvgMiles,
                lastPosDateTime = row.lastPosDateTime,
                isGPSPinging = row.isGPSPinging,
                last7DaysAvgHrs = row.last7DaysAvgHrs,
                last28DaysAvgHrs = row.last28DaysAvgHrs,
                daysOnRent = row.daysOnRent,
                transactionStatus = originalStatus,
                originalStatus = originalStatus,
                rentalStatusDesc = row.rentalStatusDesc,
                salesRepId = row.salesRepId,
                salesRep2Id = row.salesRep2Id,
                stateCharge = row.stateCharge,
                lastOdometerChangeDateTime = row.lastOdometerChangeDateTime,
                currentOdometer = row.currentOdometer,
                avgDailyMiles = row.avgDailyMiles,
                milesDriven = row.milesDriven,
                projectedRentalMiles = row.projectedRentalMiles,
                fuelDateTime = row.fuelDateTime,
                altitudeDateTime = row.altitudeDateTime,
                lastMileReading = row.lastMileReading,
                maxMileage = row.maxMileage,
                defFluidLevel = row.defFluidLevel,
                engDispOn = row.engDispOn,
                powerLoad = row.powerLoad,
                coolantTemp = row.coolantTemp,
                coolantTempMeasure = row.coolantTempMeasure,
                frequency = row.frequency,
                dpfDesc = row.dpfDesc,
                hmValue = row.hmValue,
                deliveryStatus = deliveryStatus,
                serviceRequests = lineServiceRequests,
                pickupRequests = pickups,
                isDeliveryStatusAvailable = null,
                confirm = row.confirm,
                reservationVerificationStatus = if (transType == TransactionType.RESERVATION) {
                    // Runs only for RESERVATION rows, and is null for every other type. The
                    // current time comes from the injected time provider in epoch milliseconds, so
                    // tests can fix it.
                    reservationVerificationCalculator.calculate(
                        confirm = row.confirm,
                        startDateTime = startDateTime,
                        currentTime = Instant.fromEpochMilliseconds(timeProvider.currentMillis()),
                    )
                } else null,
            )
            // This has to run after construction because toDeliveryStatusParams reads the built
            // transaction. It also has to run before the status mapping, which takes this flag as
            // input.
            transaction.isDeliveryStatusAvailable = deliveryStatusAvailability.isDeliveryStatusAvailable(
                transaction.toDeliveryStatusParams(),
                deliveryStatusFetchFailed,
            )
            // Overwrites the provisional status with one derived from type, service requests,
            // pickups, delivery status and availability. A missing urDeliver or pastDue counts as
            // false. originalStatus keeps the status computed from the row alone.
            transaction.transactionStatus = rentalStatusMapper.map(
                transactionType = transType,
                serviceRequests = lineServiceRequests,
                pickupRequest = pickups,
                urDeliver = row.urDeliver ?: false,
                deliveryStatus = deliveryStatus,
                pastDue = row.pastDue ?: false,
                originalStatus = originalStatus,
                isDeliveryStatusAvailable = transaction.isDeliveryStatusAvailable,
                startDateTime = startDateTime,
                timeZone = timeZone,
            )
            // The transaction now has its availability flag and final status, and is returned as
            // the result for this row.
            transaction
        }
    }

    /**
     * A pickup row without a pickup date is left out: PickupRequest needs one.
     */
    private suspend fun toPickupRequest(row: TransactionResult, timeZone: TimeZone): PickupRequest? {
        // Null or blank dates parse to null, so such pickup rows are skipped.
        val pickupDateTime = row.pickupDateTime.parse(timeZone) ?: return null
        // A missing pickup id becomes an empty string, and that same empty value is also passed to
        // the pickup PDF mapper.
        val pickupId = row.pickupId.orEmpty()
        // urPickup defaults to false, and quantities follow the same zero defaults as the main
        // rows.
        return PickupRequest(
            id = pickupId,
            pickupDateTime = pickupDateTime,
            pickupPdf = pickupPdfMapper.map(row.transId.orEmpty(), pickupId, row.accountId.orEmpty()),
            pickupType = pickupTypeMapper.map(row.pickupType),
            urPickup = row.urPickup ?: false,
            quantity = row.toQuantity(),
        )
    }

    /**
     * Each missing count becomes 0. So a row with no quantity data yields a Quantity with all five
     * fields at 0, which cannot be told apart from real zeros.
     */
    private fun TransactionResult.toQuantity() = Quantity(
        quantity = quantity ?: 0,
        quantityOnRent = quantityOnRent ?: 0,
        quantityReturned = quantityReturned ?: 0,
        quantityPickedUp = quantityPickedUp ?: 0,
        quantityPendingPickup = quantityPendingPickup ?: 0,
    )

    /**
     * Null, empty or whitespace-only text returns null without calling DateParser. Other text is
     * parsed in the given zone, so one date string gives different instants in different branch
     * zones.
     */
    private fun String?.parse(timeZone: TimeZone): Instant? =
        this?.takeIf { it.isNotBlank() }?.let { DateParser.instant(it, timeZone) }
}
