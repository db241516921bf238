/*
 * Works out which quick actions one piece of equipment offers, sorted into what-to-do, documents
 * and need-help groups, each with available codes and unavailable codes paired with a reason.
 * calculateAvailableActions fills a new availability holder through three passes, in order, and
 * only then assigns it to availabilityInfo. The top-level functions map rental state to a reason
 * code, where null means the action is allowed, matching how the fill passes read their null
 * reason fields. Permission checks are suspend calls, so the calculation must run in a coroutine.
 */
package com.elterel.unitedrentals.equipment.quickaction

import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

suspend fun QuickActionsScreenContract.QuickActionsData.calculateAvailableActions(
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    eamFlagIsOn: Boolean,
    isLightTowerEnabled: Boolean
) {
    // A new holder on each call keeps results from an earlier calculation from piling up in the
    // lists.
    val actionsAvailability = QuickActionsScreenContract.ActionsAvailabilityInfo()

    this.fillWhatToDo(
        actionsAvailability,
        permissionChecker,
        equipmentChecker,
        eamFlagIsOn,
        isLightTowerEnabled
    )

    this.fillDocuments(actionsAvailability, permissionChecker)

    this.fillNeedHelp(actionsAvailability)

    // The assignment comes last, so availabilityInfo never holds a half-filled result, and each
    // call replaces the previous one.
    this.availabilityInfo = actionsAvailability
}

private suspend fun QuickActionsScreenContract.QuickActionsData.fillWhatToDo(
    actionsAvailability: QuickActionsScreenContract.ActionsAvailabilityInfo,
    permissionChecker: UserPermissionChecker,
    equipmentChecker: EamEquipmentChecker,
    eamFlagIsOn: Boolean,
    isLightTowerEnabled: Boolean
) {
    // Remote control needs all three: the feature flag, a rental, and a controllable light tower.
    if (isLightTowerEnabled && this.isRental() && this.isControllableLightTower) {
        actionsAvailability.availableWhatToDo.add(QuickActionsCodes.LIGHT_TOWER_REMOTE_CONTROL)
    }

    if (this.isRental()) {
        val isEamPermissionAvailable = permissionChecker.getEamPermissionResult(eamFlagIsOn, true)

        // The equipment check runs only when the permission passes, because && stops at the first
        // false.
        if (isEamPermissionAvailable && equipmentChecker.isEamAvailableForEquipment(this.equipmentId)) {
            actionsAvailability.availableWhatToDo.add(QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS)
        }
    }

    val canExtend = permissionChecker.getExtendRentalPermissionResult(true)
    // Without permission, extend appears in neither list; with permission, a null reason makes it
    // available and any other reason lists it as unavailable, so the screen can say why.
    if (canExtend) {
        if (this.extendUnavailableReason == null) {
            actionsAvailability.availableWhatToDo.add(QuickActionsCodes.EXTEND)
        } else {
            actionsAvailability.unavailableWhatToDo.add(
                Pair(QuickActionsCodes.EXTEND, this.extendUnavailableReason!!)
            )
        }
    }

    val canPickup = permissionChecker.getRequestPickupPermissionResult(true)
    if (canPickup) {
        if (this.pickupUnavailableReason == null) {
            actionsAvailability.availableWhatToDo.add(QuickActionsCodes.PICKUP)
        } else {
            actionsAvailability.unavailableWhatToDo.add(
                Pair(QuickActionsCodes.PICKUP, this.pickupUnavailableReason!!)
            )
        }
    }

    val canRequestService = permissionChecker.getServiceRequestPermissionResult(true)
    if (canRequestService) {
        if (this.serviceRequestUnavailableReason == null) {
            actionsAvailability.availableWhatToDo.add(QuickActionsCodes.SERVICE_REQUEST)
        }
        // UNKNOWN means it's not a bug that should be shown. For example: User doesn't have permission.
        when (this.serviceRequestUnavailableReason) {
            QuickActionsUnavailabilityCodes.UNKNOWN -> {}
            null -> {}
            else -> {
                actionsAvailability.unavailableWhatToDo.add(
                    Pair(QuickActionsCodes.SERVICE_REQUEST, this.serviceRequestUnavailableReason!!)
                )
            }
        }
    }

    // Exactly one rent-another variant is added on every call, with no permission check.
    if (this.isAvailableOnline()) {
        actionsAvailability.availableWhatToDo.add(QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB)
    } else {
        actionsAvailability.availableWhatToDo.add(QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL)
    }

    // This early return skips everything after it, so any new what-to-do entry placed below would
    // vanish whenever edit PO is disabled.
    if (!this.isEditPoEnabled) {
        return
    }

    val permissionAvailable = permissionChecker.getEditPoPermissionResult(true)
    if (permissionAvailable) {
        actionsAvailability.availableWhatToDo.add(QuickActionsCodes.EDIT_PURCHASE_ORDER)
    }
}

private suspend fun QuickActionsScreenContract.QuickActionsData.fillDocuments(
    actionsAvailability: QuickActionsScreenContract.ActionsAvailabilityInfo,
    permissionChecker: UserPermissionChecker
) {
    val canDisplayRates = permissionChecker.getDisplayRatesPermissionResult(true)
    val canViewPdf = permissionChecker.getViewPdfPermissionResult(true)
    // The contract needs both permissions; this combined flag is reused for the signed contract
    // below.
    val canViewContract = canDisplayRates && canViewPdf

    if (canViewContract) {
        // With permission but no contract, the entry is shown as unavailable with RENTAL_NOT_BEGIN
        // instead of hidden.
        if (this.hasContract) {
            actionsAvailability.availableDocuments.add(QuickActionsCodes.VIEW_CONTRACT)
        } else {
            actionsAvailability.unavailableDocuments.add(
                Pair(
                    QuickActionsCodes.VIEW_CONTRACT,
                    QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
                )
            )
        }
    }

    // The pickup ticket needs a pickup request id, PDF permission and a rental.
    if (this.pickupRequestId != null) {
        val canDownloadPickupTicket = permissionChecker.getViewPdfPermissionResult(true)
        if (canDownloadPickupTicket && this.isRental()) {
            actionsAvailability.availableDocuments.add(QuickActionsCodes.VIEW_PICKUP_TICKET)
        }
    }

    if (this.isViewServiceRequestEnabled && this.isRental()) {
        actionsAvailability.availableDocuments.add(QuickActionsCodes.VIEW_SERVICE_REQUEST)
    }

    if (this.hasContract && canViewContract && this.isRental()) {
        actionsAvailability.availableDocuments.add(QuickActionsCodes.VIEW_SIGNED_CONTRACT)
    }

    // The condition report is never offered for bulk items.
    if (this.hasContract && canViewPdf && !this.isBulkItem && this.isRental()) {
        actionsAvailability.availableDocuments.add(QuickActionsCodes.VIEW_CONDITION_REPORT)
    }

    // isNullOrEmpty rejects both null and "" for the lessee code and the vehicle number.
    if (canViewPdf &&
        !this.lesseeCode.isNullOrEmpty() &&
        !this.vehicleNumber.isNullOrEmpty() &&
        this.isRental()
    ) {
        actionsAvailability.availableDocuments.add(QuickActionsCodes.VIEW_VEHICLE_DOCUMENTS_LOADER)
    }
}

/**
 * This pass is not suspend because it reads only flags on the data object and makes no permission
 * calls.
 */
private fun QuickActionsScreenContract.QuickActionsData.fillNeedHelp(
    actionsAvailability: QuickActionsScreenContract.ActionsAvailabilityInfo
) {
    if (this.isCallBranchEnabled) {
        actionsAvailability.availableNeedHelp.add(QuickActionsCodes.CALL_BRANCH)
    }

    if (this.isDirectionToBranchEnabled) {
        actionsAvailability.availableNeedHelp.add(QuickActionsCodes.DIRECTIONS_TO_BRANCH)
    }
}

fun getExtendRentalUnavailableReason(
    transactionType: TransactionType,
    extendable: Boolean,
    pickupType: String,
    isBulkItem: Boolean,
    quantityOnRent: Int,
    quantityPendingPickup: Int
): QuickActionsUnavailabilityCodes? = when {
    // Branch order sets priority: a reservation wins over every pickup or extendable state.
    transactionType == TransactionType.RESERVATION -> QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
    // A non-bulk item with any pickup type gives PICKUP_SCHEDULED. For a bulk item with 5 on rent
    // and 5 pending, 5 - 5 = 0 also gives PICKUP_SCHEDULED, while 5 on rent and 3 pending falls
    // through to the next branch.
    pickupType.isNotEmpty() &&
        (!isBulkItem || allBulkItemsAreInPendingPickup(
            isBulkItem,
            quantityOnRent,
            quantityPendingPickup
        )) -> QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED
    pickupType.isNotEmpty() && isBulkItem -> QuickActionsUnavailabilityCodes.CONTRACT_PICKUP_SCHEDULED
    // A non-extendable rental with no pickup type gets the same code as the bulk partial-pickup
    // case.
    !extendable -> QuickActionsUnavailabilityCodes.CONTRACT_PICKUP_SCHEDULED
    else -> null
}

fun getPickupRentalUnavailableReason(
    transactionType: TransactionType,
    quantityOnRent: Int,
    quantityPendingPickup: Int
): QuickActionsUnavailabilityCodes? = when {
    transactionType == TransactionType.RESERVATION -> QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
    // With 3 on rent and 3 pending, 3 - 3 = 0 gives PICKUP_SCHEDULED; with 3 on rent and 1
    // pending, 2 remain and the result is null. Negative differences are blocked too.
    quantityOnRent - quantityPendingPickup <= 0 -> QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED
    else -> null
}

fun getRequestServiceUnavailableReason(
    transactionType: TransactionType,
    canAccessServiceRequest: Boolean,
    serviceRequestId: List<SimpleRequestServiceEntity>,
    unavailableByPickupRequest: Boolean
): QuickActionsUnavailabilityCodes? = when {
    // The access check comes first, so it outranks the reservation, open-request and pickup cases.
    !canAccessServiceRequest -> QuickActionsUnavailabilityCodes.UNKNOWN // Do not show error to user
    transactionType == TransactionType.RESERVATION -> QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN
    serviceRequestId.isNotEmpty() -> QuickActionsUnavailabilityCodes.OPEN_REQUEST
    // The pickup flag is checked last and applies only when no open request exists.
    unavailableByPickupRequest -> QuickActionsUnavailabilityCodes.PICKUP_PAST_TIME
    else -> null
}

/**
 * Returns true only when access is granted, the transaction is not a reservation, and at least one
 * service request is listed.
 */
fun isViewRequestServiceEnabled(
    transactionType: TransactionType,
    canAccessServiceRequest: Boolean,
    serviceRequestId: List<SimpleRequestServiceEntity>
): Boolean = when {
    !canAccessServiceRequest -> false // Do not show error to user
    transactionType == TransactionType.RESERVATION -> false
    serviceRequestId.isNotEmpty() -> true
    else -> false
}

/**
 * Returns false for a non-bulk item whatever the quantities; for example, 4 on rent and 4 pending
 * gives 0, so a bulk item returns true.
 */
private fun allBulkItemsAreInPendingPickup(
    isBulkItem: Boolean,
    quantityOnRent: Int,
    quantityPendingPickup: Int
): Boolean =
    isBulkItem && (quantityOnRent - quantityPendingPickup) <= 0
