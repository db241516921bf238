/*
 * Turns five kinds of rental and reservation sources into the single QuickActionsData model used
 * by the quick actions screen, and then works out which actions that screen offers. The
 * reservation, reservation detail, list item, rental detail and rentable entity mappers fill the
 * same fields. The shared reason getters compute why extend, pickup or service request is blocked,
 * and each mapper ends by calling calculateAvailableActions. That call rebuilds availabilityInfo
 * in three groups (what to do, record keeping, need help) from the finished data and the user's
 * permissions. The disable helpers overwrite one reason and run the calculation again, so
 * availabilityInfo only reflects a reason after that recalculation. Branch contact data comes from
 * a Branch, a BranchListItem or a ContractEntity through the mapToBranchData overloads.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.orders.DeliveryStatusAvailabilityChecker
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.equipment.DisplayStatusProvider
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract.ActionsAvailabilityInfo
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract.BranchData
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract.QuickActionsData
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract.RequestServiceInfo
import com.elterel.unitedrentals.equipment.RentableListItem
import com.elterel.unitedrentals.equipment.RentalListItem
import com.elterel.unitedrentals.equipment.RentalStatus
import com.elterel.unitedrentals.equipment.ReservationListItem
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.detail.contract.mapToContractDetailViewModel
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailViewData
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToJobsiteDetailItem
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.CALL_BRANCH
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.DIRECTIONS_TO_BRANCH
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.EDIT_PURCHASE_ORDER
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.EXTEND
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.PICKUP
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.SERVICE_REQUEST
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.VIEW_CONTRACT
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.VIEW_PICKUP_TICKET
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes.VIEW_SERVICE_REQUEST
import com.elterel.unitedrentals.equipment.presenters.QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
import com.elterel.unitedrentals.equipment.presenters.QuickActionsUnavailabilityCodes.UNKNOWN
import com.elterel.unitedrentals.urshared.branches.entity.Branch

/**
 * Maps a reservation that has not started yet. Extend, pickup and service request all get
 * RENTAL_NOT_BEGIN, while view contract, edit PO and view service request are off. itemId takes
 * the reservation id and reservationId is left empty. Call branch is enabled only when the branch
 * phone is non-empty. Because RENTAL_NOT_BEGIN is neither null nor UNKNOWN, service request is
 * always listed as unavailable with that reason. Extend and pickup are listed that way only for
 * users holding those permissions.
 */
internal fun ReservationEntity.mapToQuickActionsData(
    displayStatusProvider: DisplayStatusProvider,
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    eamFlagIsOn: Boolean,
): QuickActionsData {
    // displayStatus supplies the header text and colour, and the pair from formatSubStatus
    // supplies status (first) and subStatus (second).
    val displayStatus = displayStatusProvider.getDisplayStatusForReservationEntity(this)
    val formattedSubStatus = displayStatusProvider.formatSubStatus(this)
        return QuickActionsData(
                itemId = reservationId, //internal id?

                reservationId = "",
                transactionId = reservationNumber,
                title = name,
                status = formattedSubStatus.first,
                subStatus = formattedSubStatus.second,
                jobsiteName = jobsite.name,
                jobsiteDetails =  jobsite.mapToJobsiteDetailItem(),
                extendUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
                pickupUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
                serviceRequestUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
                catalogItemUrl = catalogItemUrl,
                catClass = catClass,
                isViewServiceRequestEnabled = false,
                isCallBranchEnabled = branch.phoneNumber.isNotEmpty(),
                isDirectionToBranchEnabled = isBranchLocationAvailable(branch),
                isViewContractEnabled = false,
                isEditPoEnabled = false,
                image = photoUrl,
                statusTextColor = displayStatus.color,
                headerStatusText = displayStatus.text,
                reservationNo = reservationNumber,
                editPoNumber = poNumber,
                branch = branch.mapToBranchData(),
                requestService = emptyList(),
                contractDetailView = null,
                type = RentableType.RESERVATION,
                deliveryStatusAvailable = null,
                qtyOnRent = quantityOnRent.toString(),
                qtyPendingPickup = "0",
                showNoOfQuantity = false,
                currentRentalStartBranchDateTime = branchStartDateTime,
                onSiteContactPerson = null,
        ).also {
                // Runs after construction because the calculation reads the finished fields; also
                // returns the same instance with availabilityInfo already set.
                it.calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
        }
}

/**
 * Same rules as the reservation entity mapper, but branchDetail and jobsiteDetail may be null. A
 * missing branch turns off call and directions and leaves branch null, and a missing jobsite gives
 * an empty jobsiteName. The PO number comes from reservationSubDetail.
 */
internal fun ReservationDetailViewData.mapToQuickActionsData(
    displayStatusProvider: DisplayStatusProvider,
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    eamFlagIsOn: Boolean,
): QuickActionsData {
    val displayStatus = displayStatusProvider.getDisplayStatusForReservationDetailViewModel(this)
    val formattedSubStatus = displayStatusProvider.formatSubStatus(this)
    return QuickActionsData(
        itemId = reservationId, //internal id?

        reservationId = "",
        transactionId = reservationNumber,
        title = name,
        status = formattedSubStatus.first,
        subStatus = formattedSubStatus.second,
        jobsiteName = jobsiteDetail?.name ?: "", //TODO investigate value?
        jobsiteDetails =  jobsiteDetail,
        extendUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
        pickupUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
        serviceRequestUnavailableReason = QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN,
        catalogItemUrl = catalogItemUrl,
        catClass = catClass,
        isViewServiceRequestEnabled = false,
        isCallBranchEnabled = branchDetail?.phoneNumber?.isNotEmpty() ?: false,
        isDirectionToBranchEnabled = isBranchLocationAvailable(branchDetail),
        isViewContractEnabled = false,
        isEditPoEnabled = false,
        image = photoUrl,
        statusTextColor = displayStatus.color,
        headerStatusText = displayStatus.text,
        reservationNo = reservationNumber,
        editPoNumber = reservationSubDetail.reservationPurchaseOrder,
        branch = branchDetail?.mapToBranchData(),
        requestService = emptyList(),
        contractDetailView = null,
        type = RentableType.RESERVATION,
        deliveryStatusAvailable = null,
        qtyOnRent = quantityOnRent.toString(),
        qtyPendingPickup = "0",
        showNoOfQuantity = false,
        currentRentalStartBranchDateTime = branchStartDateTime,
        onSiteContactPerson = null,
    ).also {
        it.calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
    }
}

/**
 * Maps a list row of any rentable type, so the three unavailability reasons and the
 * view-service-request flag are computed from rentableType rather than fixed. Call and directions
 * are always on here. Edit PO is on only for non-reservations with a non-empty transactionId. The
 * branch falls back to the contract's branch data when the row has no branch. The warning icon
 * comes only from RentalListItem rows and is false for every other row type.
 */
internal fun RentableListItem.mapToQuickActionsData(
    displayStatusProvider: DisplayStatusProvider,
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    canAccessServiceRequest: Boolean,
    eamFlagIsOn: Boolean,
): QuickActionsData {
    val formattedSubStatus = displayStatusProvider.formatSubStatus(this)
    // Reservation rows take their picture from ReservationListItem.reservationImage, and every
    // other type uses imageUrl.
    val photoUrl = when (rentableType) {
        RentableType.RESERVATION -> (this as ReservationListItem).reservationImage
        else -> imageUrl
    }

    val headerSubStatusText = when (rentableType) {
        // Only rental rows carry a delivery sub-status, which becomes deliveryStatusNote; other
        // types get null.
        RentableType.RENTAL -> (this as RentalListItem).deliverySubStatus
        else -> null
    }

    return QuickActionsData(
        itemId = itemId, // TODO verify this value?
        reservationId = id,// TODO verify this value?
        transactionId = transactionId,
        title = name,
        status = formattedSubStatus.first,
        subStatus = formattedSubStatus.second,
        jobsiteName = jobsiteName,
        jobsiteDetails =  jobsite?.mapToJobsiteDetailItem(),
        extendUnavailableReason = getExtendRentalUnavailableReason(rentableType, extendable, pickupType, bulkItem, quantityOnRent, quantityPendingPickup),
        pickupUnavailableReason = getPickupRentalUnavailableReason(rentableType, quantityOnRent, quantityPendingPickup),
        serviceRequestUnavailableReason = getRequestServiceUnavailableReason(rentableType, canAccessServiceRequest, serviceRequestedList),
        isViewServiceRequestEnabled = isViewRequestServiceEnabled(rentableType, canAccessServiceRequest, serviceRequestedList),
        catalogItemUrl = catalogItemUrl,
        catClass = catClass,
        isCallBranchEnabled = true,
        isDirectionToBranchEnabled = true,
        image = photoUrl,
        isViewContractEnabled = contractDetails != null,
        isEditPoEnabled = rentableType != RentableType.RESERVATION && transactionId.isNotEmpty(),
        statusTextColor = statusTextColor,
        headerStatusText = displayedStatus,
        reservationNo = transactionId,
        editPoNumber = purchaseNumber,
        branch = branch?.mapToBranchData() ?: contractDetails?.mapToBranchData(),
        requestService = serviceRequestedList.map { simpleRequestService -> RequestServiceInfo(simpleRequestService.id, simpleRequestService.issueName, simpleRequestService.serviceRequestTicket) },  // TODO verify if this values need to be hardcoded or not
        contractDetailView = contractDetails?.mapToContractDetailViewModel(),
        type = rentableType,
        deliveryStatusAvailable = isDeliveryStatusAvailable,
        deliveryStatusNote = headerSubStatusText,
        qtyPendingPickup = (quantityPendingPickup + quantityPickedUp).toString(), //TODOGet the correct value?
        qtyOnRent = quantityOnRent.toString(),
        showNoOfQuantity = showQuantitiesForItem(rentalStatus, bulkItem),
        startDate = startDate,
        currentRentalStartBranchDateTime = contractDetails?.contractStartBranchDateTime(),
        numberOfItemsOnContract = numberOfItemsOnContract,
        onSiteContactPerson = onsiteContactPerson,
        pickupRequestId = pickupRequestId,
        isWarningIconVisible = if (this is RentalListItem) deliveryWarningIcon else false,
    ).also {
        it.calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
    }
}

/**
 * Quantities are shown only for bulk items whose status is SCHEDULED_FOR_PICKUP. For example, a
 * bulk item in that status gives true, and a non-bulk item gives false whatever its status.
 */
private fun showQuantitiesForItem(rentalStatus: RentalStatus, bulkItem: Boolean) : Boolean {
    return bulkItem && (rentalStatus == RentalStatus.SCHEDULED_FOR_PICKUP)
}

/**
 * Maps a rental detail. The type is fixed to RENTAL, and the caller decides whether it is
 * extendable and whether service requests are reachable. Edit PO is always flagged on, leaving the
 * final decision to the permission check in fillRecordKeeping. reservationNo is the contract id,
 * or null without a contract. qtyPendingPickup adds pending and picked-up counts, so 2 pending and
 * 3 picked up shows "5". The delivery note is produced only when deliveryData is present.
 */
internal fun RentalDetailEntity.mapToQuickActionsData(
    displayStatusProvider: DisplayStatusProvider,
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    extendable: Boolean,
    canAccessServiceRequest: Boolean,
    eamFlagIsOn: Boolean,
): QuickActionsData {
    // The rentalStatus of this display status also decides showNoOfQuantity further down.
    val displayStatus = displayStatusProvider.getDisplayStatusForRentalDetails(this)
    val formattedSubStatus = displayStatusProvider.formatSubStatus(this)
    return QuickActionsData(
        itemId = equipmentItemId, // TODO verify this value?
        reservationId = id,// TODO verify this value?
        transactionId = transactionId,
        title = name,
        status = formattedSubStatus.first,
        subStatus = formattedSubStatus.second,
        jobsiteName = jobsite.name,
        jobsiteDetails =  jobsite.mapToJobsiteDetailItem(),
        extendUnavailableReason = getExtendRentalUnavailableReason(RentableType.RENTAL, extendable, pickupType, isBulkItem, quantityOnRent, quantityPendingPickup),
        pickupUnavailableReason = getPickupRentalUnavailableReason(RentableType.RENTAL, quantityOnRent, quantityPendingPickup),
        serviceRequestUnavailableReason = getRequestServiceUnavailableReason(RentableType.RENTAL, canAccessServiceRequest, serviceRequestList),
        isViewServiceRequestEnabled = isViewRequestServiceEnabled(RentableType.RENTAL, canAccessServiceRequest, serviceRequestList),
        catalogItemUrl = catalogItemUrl,
        catClass = catClass,
        isCallBranchEnabled = branch.phoneNumber.isNotEmpty(),
        isDirectionToBranchEnabled =  isBranchLocationAvailable(branch),
        image = imageUrl,
        isViewContractEnabled = contract != null,
        isEditPoEnabled = true,
        statusTextColor = displayStatus.color,
        headerStatusText = displayStatus.text,
        reservationNo = contract?.id, //TODO verify this is necessary or not
        editPoNumber = poNumber,
        branch = branch.mapToBranchData(),
        requestService = serviceRequestList.map { simpleRequestService ->
            RequestServiceInfo(simpleRequestService.id, simpleRequestService.issueName, simpleRequestService.serviceRequestTicket) }, // TODO verify if this values need to be hardcoded or not
        contractDetailView = contract?.mapToContractDetailViewModel(),
        type = RentableType.RENTAL,
        deliveryStatusAvailable = isDeliveryStatusAvailable,
        deliveryStatusNote = deliveryData?.let { displayStatusProvider.getEnRouteStatusNote(it)},
        qtyPendingPickup = (quantityPendingPickup + quantityPickedUp).toString(),
        qtyOnRent = quantityOnRent.toString(),
        showNoOfQuantity = showQuantitiesForItem(displayStatus.rentalStatus, isBulkItem),
        startDate = startDate,
        currentRentalStartBranchDateTime = contractStartBranchDateTime(),
        onSiteContactPerson = null,
        pickupRequestId = pickupRequestId,
    ).also {
        it.calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
    }
}

/**
 * Maps a rentable entity as a rental, like the rental detail mapper. The branch is nullable and
 * falls back to the contract's branch data. The on-site contact is converted to its display model.
 * The warning icon is derived from delivery status availability and the formatted status.
 */
internal fun RentableEntity.mapToQuickActionsData(
    displayStatusProvider: DisplayStatusProvider,
    checker: DeliveryStatusAvailabilityChecker,
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    extendable: Boolean,
    canAccessServiceRequest: Boolean,
    eamFlagIsOn: Boolean,
): QuickActionsData {
    val displayStatus = displayStatusProvider.getDisplayStatusForRentable(this)
    val formattedSubStatus = displayStatusProvider.formatSubStatus(this)
    // Computed once so that deliveryStatusAvailable and the warning icon check use the same
    // answer.
    val isDeliveryStatusAvailable = checker.isDeliveryStatusAvailable(this)
    return QuickActionsData(
        itemId = equipmentItemId, // TODO verify this value?
        reservationId = id,// TODO verify this value?
        transactionId = transactionId,
        title = name,
        status = formattedSubStatus.first,
        subStatus = formattedSubStatus.second,
        jobsiteName = jobsite.name,
        jobsiteDetails =  jobsite.mapToJobsiteDetailItem(),
        extendUnavailableReason = getExtendRentalUnavailableReason(RentableType.RENTAL, extendable, pickupType, bulkItem, quantityOnRent, quantityPendingPickup),
        pickupUnavailableReason = getPickupRentalUnavailableReason(RentableType.RENTAL, quantityOnRent, quantityPendingPickup),
        serviceRequestUnavailableReason = getRequestServiceUnavailableReason(RentableType.RENTAL, canAccessServiceRequest, serviceRequestedList),
        isViewServiceRequestEnabled = isViewRequestServiceEnabled(RentableType.RENTAL, canAccessServiceRequest, serviceRequestedList),
        catalogItemUrl = catalogItemUrl,
        catClass = catClass,
        isCallBranchEnabled = branch?.phoneNumber?.isNotEmpty() == true,
        isDirectionToBranchEnabled =  isBranchLocationAvailable(branch),
        image = imageUrl,
        isViewContractEnabled = contractDetails != null,
        isEditPoEnabled = true,
        statusTextColor = displayStatus.color,
        headerStatusText = displayStatus.text,
        reservationNo = contractDetails?.id, //TODO verify this is necessary or not
        editPoNumber = poNumber,
        branch = branch?.mapToBranchData() ?: contractDetails?.mapToBranchData(),
        requestService = serviceRequestedList.map { simpleRequestService ->
            RequestServiceInfo(simpleRequestService.id, simpleRequestService.issueName, simpleRequestService.serviceRequestTicket) },
        contractDetailView = contractDetails?.mapToContractDetailViewModel(),
        type = RentableType.RENTAL,
        deliveryStatusAvailable = isDeliveryStatusAvailable,
        deliveryStatusNote = deliveryData?.let { displayStatusProvider.getEnRouteStatusNote(it)},
        qtyPendingPickup = (quantityPendingPickup + quantityPickedUp).toString(), //TODOGet the correct value?
        qtyOnRent = quantityOnRent.toString(),
        showNoOfQuantity = showQuantitiesForItem(displayStatus.rentalStatus, bulkItem),
        startDate = startDate,
        currentRentalStartBranchDateTime = contractStartBranchDateTime(),
        numberOfItemsOnContract = numberOfItemsOnContract,
        onSiteContactPerson = onsiteContactPerson?.toOnSiteContactPersonDisplayModel(),
        pickupRequestId = pickupRequestId,
        isWarningIconVisible = needToShowWarningIcon(isDeliveryStatusAvailable, formattedSubStatus.first),
    ).also {
        it.calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
    }
}

/**
 * Assigns a fresh ActionsAvailabilityInfo on every call, so calling it again after a reason
 * changes replaces the lists instead of appending duplicates. Each fill step writes only to its
 * own group's lists.
 */
internal fun QuickActionsData.calculateAvailableActions(permissionChecker: UserPermissionChecker, equipmentChecker: EamEquipmentChecker, eamFlagIsOn: Boolean) {
    availabilityInfo = ActionsAvailabilityInfo().apply {
        fillWhatToDo(this@calculateAvailableActions, permissionChecker, equipmentChecker, eamFlagIsOn)
        fillRecordKeeping(this@calculateAvailableActions, permissionChecker)
        fillNeedHelp(this@calculateAvailableActions)
    }
}

/**
 * Fills the primary actions. Extend and pickup appear only for users holding the matching
 * permission. A null reason makes an action available, and a non-null reason lists it as
 * unavailable paired with that reason.
 */
private fun ActionsAvailabilityInfo.fillWhatToDo(
        data: QuickActionsData,
        permissionChecker: UserPermissionChecker,
        equipmentChecker: EamEquipmentChecker,
        eamFlagIsOn: Boolean,
) {
        // Manage equipment access needs a rental, the EAM permission as evaluated with
        // eamFlagIsOn, and the checker confirming EAM for this equipmentId; it never gets an
        // unavailable entry.
        if ((data.rentableType == RentableType.RENTAL) &&
                permissionChecker.getEamPermissionResult(eamFlagIsOn) == UserPermissionCheckerResult.UserPermissionGranted &&
                equipmentChecker.isEamAvailableForEquipment(data.equipmentId)
        ) {
                availableWhatToDo.add(MANAGE_EQUIPMENT_ACCESS)
        }
        // Without extend permission EXTEND is in neither list, whatever its reason.
        if (permissionChecker.extendRentalPermissionResult == UserPermissionCheckerResult.UserPermissionGranted) {
                if (data.extendUnavailableReason == null) {
                        availableWhatToDo.add(EXTEND)
                } else {
                        unavailableWhatToDo.add(EXTEND to data.extendUnavailableReason!!)
                }
        }
        // Same rule as extend, gated on the pickup request permission.
        if (permissionChecker.requestPickupPermissionResult == UserPermissionCheckerResult.UserPermissionGranted) {
                if (data.pickupUnavailableReason == null) {
                        availableWhatToDo.add(PICKUP)
                } else {
                        unavailableWhatToDo.add(PICKUP to data.pickupUnavailableReason!!)
                }
        }
        // No permission check here: access to service requests is already folded into the reason,
        // which is UNKNOWN when the user lacks access.
        if (data.serviceRequestUnavailableReason == null) {
                availableWhatToDo.add(SERVICE_REQUEST)
        }
        // An UNKNOWN reason hides the action entirely. For example, a user without service request
        // access gets UNKNOWN and sees SERVICE_REQUEST in neither list, while a reservation gets
        // RENTAL_NOT_BEGIN and sees it as unavailable.
        if (data.serviceRequestUnavailableReason != null && data.serviceRequestUnavailableReason != UNKNOWN) {
                unavailableWhatToDo.add(SERVICE_REQUEST to data.serviceRequestUnavailableReason!!)
        }
        // Exactly one rent-another action is always added: the web variant when the item is
        // available online, otherwise the call variant.
        availableWhatToDo.add(if (data.isAvailableOnline()) RENT_ANOTHER_ONE_BY_WEB else RENT_ANOTHER_ONE_BY_CALL)
}

/**
 * Fills record-keeping actions. Only view contract ever gets an unavailable entry; the others are
 * either added or left out.
 */
private fun ActionsAvailabilityInfo.fillRecordKeeping(
    data: QuickActionsData,
    permissionChecker: UserPermissionChecker,
) {
    // View contract needs both the display rates and the view PDF permissions. With both, a
    // contract makes it available, and no contract lists it as unavailable with RENTAL_NOT_BEGIN.
    if (listOf(permissionChecker.displayRatesPermissionResult, permissionChecker.viewPdfPermissionResult).all { it is UserPermissionCheckerResult.UserPermissionGranted }) {
        if (data.hasContract) {
            availableRecordKeeping.add(VIEW_CONTRACT)
        } else {
                unavailableRecordKeeping.add(VIEW_CONTRACT to RENTAL_NOT_BEGIN)
        }
    }
    // Edit PO needs both the mapper's flag and the edit PO permission.
    if (data.isEditPoEnabled && (permissionChecker.editPoPermissionResult == UserPermissionCheckerResult.UserPermissionGranted)) {
           availableRecordKeeping.add(EDIT_PURCHASE_ORDER)
    }

    // The pickup ticket needs an existing pickup request id and the view PDF permission.
    if (data.pickupRequestId != null && permissionChecker.viewPdfPermissionResult == UserPermissionCheckerResult.UserPermissionGranted) {
        availableRecordKeeping.add(VIEW_PICKUP_TICKET)
    }

    // Relies only on the mapper's flag, which already requires service request access, a
    // non-reservation and at least one request.
    if (data.isViewServiceRequestEnabled) availableRecordKeeping.add(VIEW_SERVICE_REQUEST)
}

/**
 * Branch help actions follow the flags set by the mappers, which depend on the branch phone and
 * location.
 */
private fun ActionsAvailabilityInfo.fillNeedHelp(data: QuickActionsData) {
        if (data.isCallBranchEnabled) availableNeedHelp.add(CALL_BRANCH)
        if (data.isDirectionToBranchEnabled) availableNeedHelp.add(DIRECTIONS_TO_BRANCH)
}

/**
 * Branches are checked in order and the first match wins; null means extend is allowed. For
 * example, a rental with a pickup type, bulk, 5 on rent and 2 pending fails the first pickup
 * branch, because not all items are pending, and gets CONTRACT_PICKUP_SCHEDULED. With 5 pending it
 * gets PICKUP_SCHEDULED instead. With no pickup type and extendable false, the result is also
 * CONTRACT_PICKUP_SCHEDULED.
 */
internal fun getExtendRentalUnavailableReason(rentalType: RentableType, extendable: Boolean, pickupType: String, isBulkItem: Boolean, quantityOnRent: Int, quantityPendingPickup: Int) = when {
        (rentalType == RentableType.RESERVATION) -> QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
        // A non-bulk item with any pickup type, or a bulk item whose whole quantity is pending
        // pickup, counts as the item itself being scheduled.
        pickupType.isNotEmpty() && (!isBulkItem || allBulkItemsAreInPendingPickup(isBulkItem, quantityOnRent, quantityPendingPickup)) -> QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED
        pickupType.isNotEmpty() && isBulkItem -> QuickActionsUnavailabilityCodes.CONTRACT_PICKUP_SCHEDULED
        !extendable -> QuickActionsUnavailabilityCodes.CONTRACT_PICKUP_SCHEDULED
        else -> null
}

/**
 * True when nothing on rent is left beyond the pending quantity: 3 on rent with 3 pending gives 0
 * <= 0, so true. A bulk item with 0 on rent is also true.
 */
private fun allBulkItemsAreInPendingPickup(
    isBulkItem: Boolean,
    quantityOnRent: Int,
    quantityPendingPickup: Int,
): Boolean {
    return isBulkItem && (quantityOnRent - quantityPendingPickup) <= 0
}

/**
 * Reservations cannot be picked up yet. A rental is blocked once the pending quantity covers
 * everything on rent, for example 4 on rent and 4 pending. A row with 0 on rent and 0 pending is
 * blocked as well.
 */
internal fun getPickupRentalUnavailableReason(rentalType: RentableType, quantityOnRent: Int, quantityPendingPickup: Int) = when {
        rentalType == RentableType.RESERVATION -> QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
        (quantityOnRent - quantityPendingPickup) <= 0 -> QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED
        else -> null
}

/**
 * The access check comes first, so a user without access gets UNKNOWN even for a reservation, and
 * fillWhatToDo then hides the action. Any existing request yields OPEN_REQUEST rather than
 * allowing a new one.
 */
internal fun getRequestServiceUnavailableReason(rentalType: RentableType, canAccessServiceRequest: Boolean, serviceRequestId: List<SimpleRequestServiceEntity>) = when {
        !canAccessServiceRequest -> UNKNOWN
        rentalType == RentableType.RESERVATION -> QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
        serviceRequestId.isNotEmpty() -> QuickActionsUnavailabilityCodes.OPEN_REQUEST
        else -> null
}

/**
 * True in exactly the case where the reason getter above returns OPEN_REQUEST: access granted, not
 * a reservation, and at least one request.
 */
internal fun isViewRequestServiceEnabled(rentableType: RentableType, canAccessServiceRequest: Boolean, serviceRequestId: List<SimpleRequestServiceEntity>) = when {
        !canAccessServiceRequest -> false
        rentableType == RentableType.RESERVATION -> false
        serviceRequestId.isNotEmpty() -> true
        else -> false
}

/**
 * Coordinates count only when a location exists and neither latitude nor longitude is exactly 0.0.
 * Otherwise a non-empty address1 is enough. For example, latitude 0.0 with an empty address1 gives
 * false, and the same latitude with a street line gives true.
 */
internal fun isBranchLocationAvailable(branch: Branch?) : Boolean {
        if (branch == null) return false

        return (branch.location != null && branch.location?.latitude != 0.0 && branch.location?.longitude != 0.0) ||
                (branch.address?.address1?.isNotEmpty() == true)
}

/**
 * Coordinates are compared as text, so only the exact text "0.0" counts as a missing value. A
 * non-empty address makes the branch reachable either way.
 */
internal fun isBranchLocationAvailable(branch: BranchListItem?) : Boolean {
        if (branch == null) return false

        return (branch.latitude != "0.0" && branch.longitude != "0.0") ||
                branch.address.isNotEmpty()
}

/**
 * Marks pickup as already scheduled and recalculates so that availabilityInfo moves PICKUP to the
 * unavailable list, for users holding the pickup permission.
 */
internal fun QuickActionsData.disablePickupAction(permissionChecker: UserPermissionChecker, equipmentChecker: EamEquipmentChecker, eamFlagIsOn: Boolean) {
        pickupUnavailableReason = QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED
        calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
}

/**
 * Same as disablePickupAction but for extend, also using PICKUP_SCHEDULED as the reason.
 */
internal fun QuickActionsData.disableExtendAction(permissionChecker: UserPermissionChecker, equipmentChecker: EamEquipmentChecker, eamFlagIsOn: Boolean) {
        extendUnavailableReason = QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED
        calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
}

/**
 * Marks an open request and recalculates, so SERVICE_REQUEST is listed as unavailable with
 * OPEN_REQUEST.
 */
internal fun QuickActionsData.disableServiceRequestAction(permissionChecker: UserPermissionChecker, equipmentChecker: EamEquipmentChecker, eamFlagIsOn: Boolean) {
        serviceRequestUnavailableReason = QuickActionsUnavailabilityCodes.OPEN_REQUEST
        calculateAvailableActions(permissionChecker, equipmentChecker, eamFlagIsOn)
}

/**
 * Arguments are positional, so their order must match BranchData's constructor. The first line is
 * address1, a space, then address2 or nothing. The second line is "city, state, country". A
 * missing address or location yields empty strings.
 */
internal fun Branch.mapToBranchData(): BranchData =
    BranchData(
        this.address?.let { "${it.address1} ${it.address2 ?: ""}" } ?: "",
        this.address?.let { it.city + ", " + it.state + ", " + it.country } ?: "",
        this.location?.latitude?.toString() ?: "",
        this.location?.longitude?.toString() ?: "",
        this.phoneNumber,
        this.id.value)

/**
 * cityState appears in both lines: after the street address in the first, and before the country
 * code in the second.
 */
internal fun BranchListItem.mapToBranchData(): BranchData =
    BranchData(
        "$address $cityState",
        "$cityState, $countryCode",
        latitude,
        longitude,
        phoneNumber,
        branchId
    )

/**
 * Unlike the other two overloads, this one passes a seventh argument, the country code, and uses
 * the contract's geocoding address as the second line. A missing branchId becomes an empty string.
 */
internal fun ContractEntity.mapToBranchData(): BranchData =
        BranchData(
                "${this.streetAddress1} ${this.streetAddress2}",
                this.branchGeocodingAddress,
                this.latitude?.toString() ?: "",
                this.longitude?.toString() ?: "",
                this.phone,
                this.branchId ?: "",
                this.countryCode,
        )
