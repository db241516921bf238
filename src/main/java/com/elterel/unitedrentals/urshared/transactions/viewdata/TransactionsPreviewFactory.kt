/*
 * Builds fully populated transaction-domain entities filled with fixed placeholder values, so
 * callers can get a complete object graph by overriding only the fields they care about. The
 * functions are stateless and nest through default arguments: createTransaction pulls in
 * createRentalDetails, createDeliveryStatus and createEquipmentDetails, and createRentalDetails in
 * turn calls createLeniencyPeriod. Kotlin evaluates default arguments on every call, so each call
 * builds fresh nested objects, fresh mutable lists and new Clock.System.now() timestamps rather
 * than sharing instances. createJobsite composes createContactInfo and createAddress the same way,
 * separately from the transaction graph.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.AdditionalInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.CommandEquipmentType
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryArrivalStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliverySubStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeviceSource
import com.elterel.unitedrentals.urshared.transactions.entity.EquipmentDetails
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.LeniencyPeriod
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.urshared.transactions.entity.PartialDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.PickupRequest
import com.elterel.unitedrentals.urshared.transactions.entity.PickupType
import com.elterel.unitedrentals.urshared.transactions.entity.Quantity
import com.elterel.unitedrentals.urshared.transactions.entity.RentalDetails
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime

/**
 * Holds no fields, so the factory functions can be called in any order without affecting one
 * another.
 */
object TransactionsPreviewFactory {

    /**
     * The deliveryStatus default reads the earlier currentDeliveryState parameter, so changing
     * only currentDeliveryState changes the nested status. Passing deliveryStatus explicitly makes
     * currentDeliveryState have no effect. The same holds for pickupId: it sets only the
     * transaction's own field, while rentalDetails keeps its own default pickupId unless a
     * RentalDetails is passed in.
     */
    fun createTransaction(
        id: String = "id",
        transId: String? = null,
        equipmentId: String = "mockEquipmentId",
        name: String = "Mock Transaction",
        imagePath: String? = null,
        transType: TransactionType = TransactionType.RENTAL,
        startDateTime: Instant? = Clock.System.now(),
        returnDateTime: Instant? = null,
        transactionStatus: TransactionStatus = TransactionStatus.ON_RENT,
        originalStatus: TransactionStatus = TransactionStatus.ON_RENT,
        currentDeliveryState: CurrentDeliveryStatus = CurrentDeliveryStatus.DELIVERED,
        urWillDeliver: Boolean = true,
        quantity: Quantity = Quantity(1, 1, 1, 1, 1),
        rentalDetails: RentalDetails = createRentalDetails(),
        deliveryStatus: DeliveryStatus? = createDeliveryStatus(currentStatus = currentDeliveryState),
        serviceRequests: List<ServiceRequest> = mutableListOf(),
        additionalInfo: AdditionalInfo? = null,
        branch: Branch? = null,
        pickupRequests: List<PickupRequest> = mutableListOf(),
        commandEquipmentType: CommandEquipmentType? = null,
        deviceSource: DeviceSource? = null,
        isDetailedDeliveryStatusAvailable: Boolean? = null,
        pickupId: String? = "mockPickupId"
    ): Transaction {
        // Arguments are positional except the last, so they must follow the Transaction
        // constructor's parameter order exactly. Inserting or reordering a constructor parameter
        // of the same type would silently shift values into the wrong fields. The second
        // Clock.System.now() is taken separately from the startDateTime default, so the two
        // instants can differ slightly. A null startDateTime from the caller leaves only this
        // second timestamp set.
        return Transaction(
            id,
            name,
            "mockAccountId",
            "mockCategoryClass",
            "Mock Category Description",
            imagePath,
            transId,
            transType,
            true,
            "mockTransSeqId",
            1,
            "mockTransLineType",
            equipmentId,
            "mockUrEquipmentId",
            "mockVndEquipmentId",
            quantity,
            branch,
            startDateTime,
            Clock.System.now(),
            returnDateTime,
            null,
            null,
            pickupId,
            null,
            null,
            "mockPO",
            true,
            null,
            createEquipmentDetails(urWillDeliver = urWillDeliver, commandEquipmentType = commandEquipmentType, deviceSource = deviceSource),
            rentalDetails,
            null,
            null,
            additionalInfo,
            null,
            null,
            "100.00",
            "Full",
            "12V",
            null,
            "1000",
            null,
            "1234",
            null,
            null,
            false,
            null,
            null,
            "Monthly",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "Hours",
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            5,
            transactionStatus,
            originalStatus,
            "Active",
            "mockSalesRepId",
            null,
            0,
            null,
            "5000",
            "20",
            "100",
            "200",
            null,
            null,
            50,
            100,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            deliveryStatus,
            serviceRequests,
            pickupRequests,
            isDeliveryStatusAvailable = isDetailedDeliveryStatusAvailable
        )
    }

    /**
     * Only the delivery flag, command equipment type and device source can be varied. Size, rate,
     * year and status fields are fixed, so every transaction built through createTransaction
     * reports the same equipment apart from those three values.
     */
    fun createEquipmentDetails(
        urWillDeliver: Boolean = true,
        commandEquipmentType: CommandEquipmentType? = null,
        deviceSource: DeviceSource? = null
    ) : EquipmentDetails {
        return EquipmentDetails(
            make = "Mock Make",
            model = "Mock Model",
            serial = "Mock Serial",
            year = "2023",
            rentalRateDaily = "1000.00",
            rentalRateWeekly = "1000.00",
            widthInches = 100.0,
            heightInches = 50.0,
            lengthInches = 25.0,
            weightLbs = 10.0,
            onRent = true,
            urDeliver = urWillDeliver,
            eqpStatus = "Active",
            shiftCode = "Mock Shift Code",
            commandEquipmentType = commandEquipmentType,
            deviceSource = deviceSource
        )
    }

    /**
     * Here currentStatus has no default, so createTransaction's default for it is what normally
     * supplies the value.
     */
    fun createDeliveryStatus(
        currentStatus: CurrentDeliveryStatus,
        isDelayed: Boolean = false,
        subStatus: DeliverySubStatus? = null,
        delivered: PartialDeliveryStatus? = null,
        arrived: PartialDeliveryStatus? = null
    ): DeliveryStatus {
        // Positional like the Transaction call, so arrived and delivered depend on their slots in
        // the DeliveryStatus constructor. The timestamp is taken when this function runs. For
        // createTransaction's default, that is while its arguments are being evaluated.
        return DeliveryStatus(
            "mockAccountId",
            "Mock Account Name",
            "mockContract",
            "mockJobsiteId",
            "mockJobsiteCustomerId",
            "Mock Jobsite",
            Clock.System.now(),
            "mockEquipmentId",
            null,
            null,
            arrived,
            delivered,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            currentStatus,
            subStatus,
            isDelayed
        )
    }

    /**
     * Builds a sub-status suitable for createDeliveryStatus's subStatus parameter. A caller can
     * pass dateTime = null to get a sub-status with no time attached.
     */
    fun createDeliverySubStatus(
        status: DeliveryArrivalStatus = DeliveryArrivalStatus.ARRIVING_EARLY,
        dateTime: Instant? = Clock.System.now()
    ): DeliverySubStatus {
        return DeliverySubStatus(
            status = status,
            dateTime = dateTime
        )
    }

    /**
     * Every field except pickupType is nullable, so a caller can pass null for any one of them to
     * build rental details with that field absent. Dates and amounts stay plain strings and are
     * not parsed here.
     */
    fun createRentalDetails(
        createdDateTime: String? = "2024-01-01T00:00:00",
        pendingPickup: Boolean? = false,
        rentalAmount: String? = "100.00",
        currency: String? = "USD",
        pastDue: Boolean? = false,
        pickupType: PickupType = PickupType.NONE,
        pickupId : String? = "mockPickupId",
        orderedBy: ContactInfo? = null,
        bulk: Boolean? = false,
        leniencyPeriod: LeniencyPeriod? = createLeniencyPeriod(),
        meter: String? = "1000",
        odometer: String? = "5000",
        lastBilledDate: String? = "2024-01-01"
    ): RentalDetails {
        // Named arguments keep this mapping independent of the RentalDetails constructor's
        // parameter order.
        return RentalDetails(
            createdDateTime = createdDateTime,
            pendingPickup = pendingPickup,
            rentalAmount = rentalAmount,
            currency = currency,
            pastDue = pastDue,
            pickupType = pickupType,
            pickupId = pickupId,
            orderedBy = orderedBy,
            bulk = bulk,
            leniencyPeriod = leniencyPeriod,
            meter = meter,
            odometer = odometer,
            lastBilledDate = lastBilledDate
        )
    }

    /**
     * The default period runs from 2024-01-01 to 2024-01-07 at midnight, so its end is six days
     * after its start. Either bound can be passed as null to model an open-ended period.
     */
    fun createLeniencyPeriod(
        startDate: LocalDateTime? = LocalDateTime.parse("2024-01-01T00:00:00"),
        endDate: LocalDateTime? = LocalDateTime.parse("2024-01-07T00:00:00")
    ): LeniencyPeriod {
        // The bounds are stored as given. This function does not check that startDate comes before
        // endDate.
        return LeniencyPeriod(
            startDate = startDate,
            endDate = endDate
        )
    }

    /**
     * Ties into the transaction graph only through the shared "mockJobsiteId" and "Mock Jobsite"
     * strings, which match the values createDeliveryStatus hardcodes.
     */
    fun createJobsite(
        id: String = "mockJobsiteId",
        name: String = "Mock Jobsite",
        description: String = "Mock Jobsite Description",
        urJobsiteId: String? = "UR123",
        urCustomerJobId: String? = "CUST456",
        idAccountComposite: String = "ACC789",
        contactInfo: ContactInfo = createContactInfo(),
        address: Address = createAddress(),
        location: Location? = null
    ): Jobsite {
        // Positional, so the order must match the Jobsite constructor. The last four constructor
        // slots are always null here and cannot be set through parameters.
        return Jobsite(
            id,
            name,
            description,
            urJobsiteId,
            urCustomerJobId,
            idAccountComposite,
            contactInfo,
            address,
            location,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Builds the contact that createJobsite uses by default. It can also be passed to
     * createRentalDetails as orderedBy.
     */
    fun createContactInfo(
        name: String = "John Doe",
        email: String? = "john.doe@example.com",
        phone: String? = "555-0123",
        phoneExt: String? = "123"
    ): ContactInfo {
        // Only name and email are forwarded into the ContactInfo.
        return ContactInfo(
            name = name,
            email = email
        )
    }

    /**
     * The parameter names addressLine1 and addressLine2 differ from the constructor's address1 and
     * address2. Only the second line is nullable.
     */
    fun createAddress(
        addressLine1: String = "123 Main St",
        addressLine2: String? = "Suite 100",
        city: String = "Springfield",
        state: String = "MO",
        zip: String = "65801",
        country: String = "USA"
    ): Address {
        return Address(
            address1 = addressLine1,
            address2 = addressLine2,
            city = city,
            state = state,
            zip = zip,
            country = country
        )
    }
}
