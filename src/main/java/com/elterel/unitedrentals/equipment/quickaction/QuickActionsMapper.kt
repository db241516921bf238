/*
 * Turns a rental or reservation transaction into the quick-actions screen data, and then turns
 * that data into view data. mapQuickActionData is the entry point. It checks its inputs, builds
 * the data through the rental or the reservation builder, and then asks the data to work out which
 * actions are available, using the permission checker, the equipment checker and two feature
 * flags. mapViewData takes the finished data, hands the title and item count to the click handler,
 * and has the actions factory build the item list. The branch, jobsite, header and pickup-type
 * helpers hold the field mapping that both builders share.
 */
package com.elterel.unitedrentals.equipment.quickaction

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.rule.ServiceRequestAccessRule
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteDetailItem
import com.elterel.unitedrentals.equipment.quickactionsscreen.ActionsFactory
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsScreenClickHandler
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsHeaderInfo
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsViewData
import com.elterel.unitedrentals.requestservice.models.mapper.toGeocodingAddress
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.PickupType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.EquipmentViewDataMapper
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.mappers.toDate
import com.elterel.unitedrentals.util.mappers.toOnsiteContactPerson
import com.elterel.unitedrentals.util.mappers.toRequestServiceInfo
import com.elterel.unitedrentals.util.mappers.toSimpleRequestServiceEntity
import java.util.Date
import org.threeten.bp.ZonedDateTime

/**
 * Holds no mutable state of its own, so one instance can serve repeated calls. Any state it reads
 * comes from the injected local store and feature flag service.
 */
class QuickActionsMapper(
    private val dateConverter: DateConverter,
    private val permissionChecker: UserPermissionChecker,
    private val equipmentChecker: EamEquipmentChecker,
    private val equipmentViewDataMapper: EquipmentViewDataMapper,
    private val featureFlagService: FeatureFlagService,
    private val localStore: LocalStore,
    private val phoneFormatter: SharedPhoneFormatter
) {

    /**
     * Maps a transaction to quick actions data and computes the available actions
     */
    suspend fun mapQuickActionData(
        transaction: Transaction?,
        rentalsOnContract: List<Transaction>,
        currentAccount: Account?,
        branchId: String?,
        accessState: ServiceRequestAccessState?
    ): QuickActionsScreenContract.QuickActionsData {
        // These three values are computed before the null checks below. A null transaction gives a
        // null start date and null branch data here. The access rule uses only the account, the
        // branch id and the access state, so it is evaluated even when the transaction is null.
        val startDate = transaction?.startDateTime?.toDate()
        val branchData = mapToBranchData(transaction?.branch)
        val canAccessServiceRequest = ServiceRequestAccessRule.canAccess(
            currentAccount,
            branchId,
            accessState
        )

        // If the transaction is null, this check throws IllegalArgumentException first. The
        // start-date check can only fail for a non-null transaction whose start date and time do
        // not convert to a Date.
        requireNotNull(transaction) { "Transaction cannot be null" }
        requireNotNull(startDate) { "Start date cannot be null" }

        val isReservation = transaction.transType == TransactionType.RESERVATION

        // The EAM flag comes from the local store, while the light tower and verify-order flags
        // are read from the feature flag service.
        val isEamFeatureFlagEnabled = localStore.getEamFeatureFlag()
        val isLightTowerFeatureEnabled = isLightTowerEnabled(isReservation)

        // The start time is turned into a zoned time in the branch's time zone once, and both
        // builders receive it, so rentals and reservations use the same conversion.
        val contractStartBranchDateTime =
            getContractStartBranchDateTime(
                transaction,
                startDate,
                branchData
            )

        // Build the actions data based on type
        val actionsData = if (!isReservation) {
            createQuickActionsData(
                transaction,
                startDate,
                branchData,
                contractStartBranchDateTime,
                rentalsOnContract,
                canAccessServiceRequest
            )
        } else {
            // The verify-order flag is read only on the reservation path. When the flag is off,
            // the reservation builder leaves the verification status null.
            val reservationVerificationStatus = featureFlagService.isVerifyOrderEnabled()
            createReservationQuickActionsData(
                transaction,
                startDate,
                branchData,
                contractStartBranchDateTime,
                reservationVerificationStatus
            )
        }

        // Called on the returned object and its result is not assigned, so it is expected to
        // update actionsData in place. Because it needs the flags and the checkers, it must run
        // after the data has been fully built.
        actionsData.calculateAvailableActions(
            permissionChecker,
            equipmentChecker,
            isEamFeatureFlagEnabled,
            isLightTowerFeatureEnabled
        )

        return actionsData
    }

    // Light tower actions are never offered for reservations
    private suspend fun isLightTowerEnabled(isReservation: Boolean): Boolean =
        if (!isReservation) featureFlagService.isLightTowerEnabled() else false

    /**
     * Returns null when there is no data, so callers can pass an unfinished load straight through.
     * Otherwise it copies the data's fields into view data, and the factory builds the action
     * items from the same data and click handler.
     */
    suspend fun mapViewData(
        data: QuickActionsScreenContract.QuickActionsData?,
        actionsFactory: ActionsFactory,
        clickHandler: QuickActionsScreenClickHandler,
        errorState: MutableState<ReportableErrorViewData?>
    ): QuickActionsViewData? {
        if (data == null) return null

        val equipmentId = data.equipmentId
        val title = data.title
        val transactionType = data.transactionType
        val availabilityInfo = data.availabilityInfo
        val reservationVerificationStatus = data.reservationVerificationStatus
        val extendUnavailableReason = data.extendUnavailableReason
        val pickupUnavailableReason = data.pickupUnavailableReason
        val requestServiceUnavailableReason = data.serviceRequestUnavailableReason
        val isViewServiceRequestEnabled = data.isViewServiceRequestEnabled
        val isCallBranchEnabled = data.isCallBranchEnabled
        val isDirectionToBranchEnabled = data.isDirectionToBranchEnabled
        val isEditPoEnabled = data.isEditPoEnabled
        val poNumber = data.poNumber
        val branch = data.branch
        val onsiteContactPerson = data.onsiteContactPerson
        val equipmentHeaderViewData = data.equipmentHeaderViewData

        // The click handler is updated before the items are built, so any click callbacks created
        // by the factory already see the current item count and name.
        clickHandler.setHasMultipleItems(data.hasMultipleItems())
        // Joins the title and equipment id, for example "Scissor Lift" and "12345" give "Scissor
        // Lift (12345)".
        clickHandler.setEquipmentName("$title ($equipmentId)")

        // The header shows the equipment id only for RENTAL transactions. Any other type gets an
        // empty string, even though reservation data stores the transaction id in equipmentId.
        val headerInfo = QuickActionsHeaderInfo(
            equipmentId = if (data.transactionType == TransactionType.RENTAL)
                data.equipmentId else "",
            transactionType = transactionType,
            equipmentHeader = equipmentHeaderViewData,
            reservationVerificationStatus = reservationVerificationStatus
        )

        return QuickActionsViewData(
            headerInfo = headerInfo,
            extendUnavailableReason = extendUnavailableReason,
            pickupUnavailableReason = pickupUnavailableReason,
            serviceRequestUnavailableReason = requestServiceUnavailableReason,
            isViewServiceRequestEnabled = isViewServiceRequestEnabled,
            isCallBranchEnabled = isCallBranchEnabled,
            isDirectionToBranchEnabled = isDirectionToBranchEnabled,
            isEditPoEnabled = isEditPoEnabled,
            poNumber = poNumber,
            branch = branch,
            onSiteContactPerson = onsiteContactPerson,
            availabilityInfo = availabilityInfo,
            items = actionsFactory.getElements(data, clickHandler),
            isProduction = productionCheck(),
            errorState = errorState
        )
    }

    /**
     * Returns the constant false, so every view data built by mapViewData has isProduction set to
     * false.
     */
    private fun productionCheck(): Boolean {
        return false
    }

    /**
     * Passes the branch id, location and country code straight from the transaction. When there is
     * no branch data, an empty geocoding address is passed, and the converter decides what to
     * return, which may be null.
     */
    private fun getContractStartBranchDateTime(
        transaction: Transaction,
        startDate: Date,
        branchData: QuickActionsScreenContract.BranchData?
    ): ZonedDateTime? {
        return dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            startDate.toLocalDateTime(),
            transaction.branch?.id?.value,
            transaction.branch?.location,
            transaction.branch?.countryCode,
            branchData?.geocodingAddress ?: EMPTY_STRING
        )
    }

    /**
     * Only the non-reservation branch of mapQuickActionData calls this builder. The unavailability
     * reasons come from helper functions that look at the transaction type, the quantities,
     * whether the item is bulk, and service access.
     */
    private fun createQuickActionsData(
        transaction: Transaction,
        startDate: Date,
        branchData: QuickActionsScreenContract.BranchData?,
        contractStartBranchDateTime: ZonedDateTime?,
        rentalsOnContract: List<Transaction>,
        canAccessServiceRequest: Boolean
    ): QuickActionsScreenContract.QuickActionsData {

        // A NONE or null pickup type becomes an empty string, which the extend-reason helper
        // receives as "no pickup type".
        val pickupType = transaction.rentalDetails?.pickupType.getPickupTypeString()
        // The transaction's own pickup id wins over the rental details. If it is an empty string
        // rather than null, there is no fallback, and the ifEmpty below turns it into null.
        val pickupId = transaction.pickupId ?: transaction.rentalDetails?.pickupId
        // This is always true here, because the builder is only reached for non-reservations. So
        // hasContract depends only on whether transId is non-empty.
        val isRental = transaction.transType != TransactionType.RESERVATION
        val equipmentHeader = equipmentHeaderViewData(transaction)
        // A missing rental-details block counts as not bulk. The same flag feeds the extend reason
        // and isBulkItem.
        val isBulk = transaction.rentalDetails?.bulk ?: false

        return QuickActionsScreenContract.QuickActionsData(
            equipmentId = transaction.equipmentId ?: EMPTY_STRING,
            transactionId = transaction.id,
            transId = transaction.transId ?: EMPTY_STRING,
            title = transaction.name,
            jobsiteName = transaction.jobsite?.name ?: EMPTY_STRING,
            jobsite = mapToJobsiteDetailItem(transaction.jobsite),
            extendUnavailableReason = getExtendRentalUnavailableReason(
                transactionType = transaction.transType,
                extendable = transaction.extendable ?: false,
                pickupType = pickupType,
                isBulkItem = isBulk,
                quantityOnRent = transaction.quantity.quantityOnRent,
                quantityPendingPickup = transaction.quantity.quantityPendingPickup,
            ),
            pickupUnavailableReason = getPickupRentalUnavailableReason(
                transaction.transType,
                transaction.quantity.quantityOnRent,
                transaction.quantity.quantityPendingPickup,
            ),
            serviceRequestUnavailableReason = getRequestServiceUnavailableReason(
                transactionType = transaction.transType,
                canAccessServiceRequest = canAccessServiceRequest,
                serviceRequestId = transaction.serviceRequests?.map { it.toSimpleRequestServiceEntity(transaction.id) }
                    ?: emptyList(),
                unavailableByPickupRequest = !transaction.isServiceRequestAvailable
            ),
            catClass = transaction.catClass,
            isViewServiceRequestEnabled = isViewRequestServiceEnabled(
                transaction.transType,
                canAccessServiceRequest,
                serviceRequestId = transaction.serviceRequests?.map { it.toSimpleRequestServiceEntity(transaction.id) }
                    ?: emptyList()
            ),
            isCallBranchEnabled = !branchData?.phoneNumber.isNullOrEmpty(),
            isDirectionToBranchEnabled = true,
            isEditPoEnabled = true,
            hasContract = isRental && !transaction.transId.isNullOrEmpty(),
            imageUrl = transaction.imagePath ?: EMPTY_STRING,
            contractId = transaction.transId,
            poNumber = transaction.po,
            branch = branchData,
            requestServiceInfoList = transaction.serviceRequests?.map { it.toRequestServiceInfo() }
                ?.toMutableList() ?: mutableListOf(),
            transactionType = transaction.transType,
            quantityOnPickup = (transaction.quantity.quantityPendingPickup +
                    transaction.quantity.quantityPickedUp).toString(),
            quantityOnRent = transaction.quantity.quantityOnRent.toString(),
            contractStartDate = startDate,
            contractStartBranchDateTime = contractStartBranchDateTime,
            contractItemsNumber = rentalsOnContract.size,
            onsiteContactPerson =
                transaction.onsiteContact.toOnsiteContactPerson(
                    phoneFormatter, transaction.branch?.countryCode
                )
                    ?.toOnSiteContactPersonDisplayModel(),
            pickupRequestId = pickupId?.ifEmpty { null },
            equipmentHeaderViewData = equipmentHeader,
            isBulkItem = isBulk,
            isControllableLightTower = transaction.isControllableLightTower,
            lesseeCode = transaction.equipmentDetails?.lesseeCode,
            vehicleNumber = transaction.equipmentDetails?.vehicleNumber,
        )
    }

    /**
     * Reservations have not started yet, so extend, pickup and request service all get
     * RENTAL_NOT_BEGIN, viewing service requests is off, and hasContract is always true. The
     * transaction id fills in as equipmentId. contractItemsNumber is 0 no matter what list is
     * passed, and pickupRequestId is copied without the empty-to-null step the rental builder
     * applies. Fields only the rental builder sets, such as bulk, light tower, lessee code and
     * vehicle number, are not passed here.
     */
    private fun createReservationQuickActionsData(
        transaction: Transaction,
        startDate: Date,
        branchData: QuickActionsScreenContract.BranchData?,
        contractStartBranchDateTime: ZonedDateTime?,
        reservationVerificationStatus: Boolean
    ): QuickActionsScreenContract.QuickActionsData {

        val equipmentHeader = equipmentHeaderViewData(transaction)

        return QuickActionsScreenContract.QuickActionsData(
            equipmentId = transaction.id,
            transactionId = transaction.id,
            transId = transaction.transId ?: EMPTY_STRING,
            title = transaction.name,
            jobsiteName = transaction.jobsite?.name ?: EMPTY_STRING,
            jobsite = mapToJobsiteDetailItem(transaction.jobsite),
            extendUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
            pickupUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
            serviceRequestUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
            catClass = transaction.catClass,
            isViewServiceRequestEnabled = false,
            isCallBranchEnabled = !branchData?.phoneNumber.isNullOrEmpty(),
            isDirectionToBranchEnabled = true,
            isEditPoEnabled = true,
            hasContract = true,
            imageUrl = transaction.imagePath ?: EMPTY_STRING,
            contractId = transaction.transId,
            poNumber = transaction.po,
            branch = branchData,
            requestServiceInfoList = transaction.serviceRequests?.map { it.toRequestServiceInfo() }
                ?.toMutableList() ?: mutableListOf(),
            transactionType = transaction.transType,
            quantityOnPickup = (transaction.quantity.quantityPendingPickup +
                    transaction.quantity.quantityPickedUp).toString(),
            quantityOnRent = transaction.quantity.quantityOnRent.toString(),
            contractStartDate = startDate,
            contractStartBranchDateTime = contractStartBranchDateTime,
            contractItemsNumber = 0,
            onsiteContactPerson = transaction.onsiteContact.toOnsiteContactPerson(
                phoneFormatter, transaction.branch?.countryCode
            )?.toOnSiteContactPersonDisplayModel(),
            pickupRequestId = transaction.pickupId,
            reservationVerificationStatus = reservationVerificationStatus.let {
                // The flag acts as a gate. When it is on, the transaction's own verification
                // status is passed through; when it is off, the status is null, and the header
                // shows nothing for it.
                if (it)
                    transaction.reservationVerificationStatus
                else null
            },
            equipmentHeaderViewData = equipmentHeader
        )
    }

    /**
     * Maps a null pickup type and NONE to an empty string. Any other value becomes its enum name.
     */
    private fun PickupType?.getPickupTypeString(): String {
        return if (this == PickupType.NONE) EMPTY_STRING else this?.name ?: EMPTY_STRING
    }

    /**
     * The reservation header and the rental header come from separate mapper methods. Every
     * non-reservation type uses the rental header.
     */
    private fun equipmentHeaderViewData(transaction: Transaction): EquipmentHeaderViewData =
        if (transaction.transType == TransactionType.RESERVATION) {
            equipmentViewDataMapper.mapReservationHeader(transaction)
        } else {
            equipmentViewDataMapper.mapRentalHeader(transaction)
        }

    /**
     * A null branch gives null branch data. The address joins address1 and address2 with a space,
     * so a null address2 leaves a trailing space, for example "100 Main St ". Latitude and
     * longitude become strings, and a missing location gives empty strings. Call-branch
     * availability later depends on the formatted phone number being non-empty.
     */
    fun mapToBranchData(branch: Branch?) = branch?.let {
        QuickActionsScreenContract.BranchData(
            address = it.address?.let { address -> "${address.address1} ${address.address2.orEmpty()}" }.orEmpty(),
            geocodingAddress = it.address?.toGeocodingAddress().orEmpty(),
            latitude = it.location?.latitude?.toString().orEmpty(),
            longitude = it.location?.longitude?.toString().orEmpty(),
            branchId = it.id.value,
            phoneNumber = phoneFormatter.formatPhone(it.phoneNumber, it.countryCode)
        )
    }

    /**
     * A null jobsite maps to null. The phone number prefers the mobile phone, then the job phone,
     * and otherwise uses an empty string. Coordinates become empty strings when there is no
     * location.
     */
    fun mapToJobsiteDetailItem(jobsite: Jobsite?): JobsiteDetailItem? = jobsite?.let {
        JobsiteDetailItem(
            id = it.id,
            name = it.name,
            address1 = it.address.address1,
            address2 = it.address.address2 ?: EMPTY_STRING,
            city = it.address.city,
            state = it.address.state,
            zip = it.address.zip,
            latitude = it.location?.latitude?.toString().orEmpty(),
            longitude = it.location?.longitude?.toString().orEmpty(),
            phoneNumber = it.contactInfo.mobilePhone
                ?: it.contactInfo.jobPhone
                ?: EMPTY_STRING
        )
    }

    companion object {
        /**
         * The shared empty value used across the mappers for fields that cannot be null.
         */
        private const val EMPTY_STRING = ""
    }
}
