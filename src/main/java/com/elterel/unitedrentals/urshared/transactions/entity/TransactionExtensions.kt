/*
 * Extension functions over transactions that decide whether pickups block service requests or the
 * rate calendar, total item quantities by status, and narrow a list through a chain of filters.
 * filterTransactions runs every filter in a fixed order, and each filter returns the list
 * unchanged when its criterion is empty or false, so the active criteria combine as AND. The
 * pickup checks read the system clock on each call, so their results change over time.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Only a rental with at least one pickup request can be blocked, and it uses the strict bulk rule
 * where every unit must be accounted for; all other transactions return true.
 */
fun Transaction.isServiceRequestAvailableBecauseOfPickups(): Boolean {
    if (this.transType == TransactionType.RENTAL && pickupRequests.isNotEmpty()) {
        return !isPickupDateTimePassed()
    }
    return true
}

/**
 * Applies to any transaction type, and for bulk rentals it blocks as soon as any single pickup
 * time has passed.
 */
fun Transaction.isRateCalendarAvailableBecauseOfPickups(): Boolean {
    if (pickupRequests.isEmpty()) {
        return true
    }
    return !isPickupDateTimePassed(false)
}

@OptIn(ExperimentalTime::class)
fun Transaction.isPickupDateTimePassed(allBulks: Boolean = true): Boolean {
    val now = Clock.System.now()
    return if (rentalDetails?.bulk == true) {
        val passedRequests = pickupRequests.filter {
            it.pickupDateTime <= now
        }
        if (!allBulks) {
            passedRequests.any()
        } else {
            val passedRequestsQuantity = passedRequests.sumOf {
                it.quantity.quantityPickedUp + it.quantity.quantityReturned
            }
            return passedRequestsQuantity >= quantity.quantity
        }
    } else {
        val firstPickupRequest = pickupRequests.firstOrNull() ?: return false
        return firstPickupRequest.pickupDateTime <= now
    }
}

fun Transaction.getTallyQuantity(forStatus: List<TransactionStatus> = listOf()): Int {
    // An empty status list means every status is counted.
    val statuses = forStatus.ifEmpty { TransactionStatus.entries }
    // Returns the pickup quantity without checking hasStatus.
    if (statuses == listOf(TransactionStatus.SCHEDULED_FOR_PICKUP)) return quantityOnPickup

    val scheduledForPickupRequested = statuses.contains(TransactionStatus.SCHEDULED_FOR_PICKUP)
    val otherStatuses = statuses.filter { it != TransactionStatus.SCHEDULED_FOR_PICKUP }

    var quantity = if (scheduledForPickupRequested) quantityOnPickup else 0

    if (this.hasStatus(otherStatuses)) {
        val onRentRequested = statuses.contains(TransactionStatus.ON_RENT)
        val dueRequested =
            statuses.any { it == TransactionStatus.PENDING_DUE || it == TransactionStatus.OVERDUE }

        // ON_RENT takes precedence; only a request naming due statuses without ON_RENT uses the
        // return-eligible quantity.
        quantity += if (onRentRequested) {
            quantityOnRent
        } else if (dueRequested) {
            quantityEligibleForReturn
        } else {
            quantityOnRent
        }

        // Items pending pickup would otherwise be counted both as on rent
        // and as scheduled for pickup
        if (scheduledForPickupRequested && onRentRequested) {
            // Example: pickup 2, on rent 5 and pending pickup 2 with both statuses requested gives
            // 2 + 5 - 2 = 5.
            quantity -= this.quantity.quantityPendingPickup
        }
    }

    // Throws IllegalArgumentException when the subtraction leaves a negative total.
    require(quantity >= 0) { "Quantity should not be negative" }

    return quantity
}

fun List<Transaction>.tally(forStatus: List<TransactionStatus> = listOf()): Int {
    // An empty list totals 0.
    return this.sumOf { it.getTallyQuantity(forStatus) }
}

fun List<Transaction>.filterTransactions(input: TransactionFilterInput): List<Transaction> {
    return filterByServiceRequest(input.hasServiceRequest)
        .filterByBulkItem(input.isBulkItem)
        .filterByStatus(input.status)
        .filterByEquipment(input.equipment)
        .filterByJobsite(input.jobsite)
        .filterBySearch(input.search)
        .filterByPurchaseOrder(input.purchaseOrder)
        .filterByContractId(input.contractID)
        .filterByContact(input.contact)
        .filterByOrderedBy(input.orderedBy)
}

fun List<Transaction>.filterByStatus(status: List<TransactionStatus>): List<Transaction> =
    if (status.isEmpty()) this else filter {
        it.hasStatus(status)
    }

fun List<Transaction>.filterByEquipment(equipmentNames: List<String>): List<Transaction> {
    return if (equipmentNames.isEmpty()) this else {
        val names = equipmentNames.map {
            it.lowercase()
        }
        filter {
            // Matches whole names, ignoring case.
            names.contains(it.name.lowercase())
        }
    }
}

fun List<Transaction>.filterByJobsite(jobsiteIds: List<String>): List<Transaction> =
    if (jobsiteIds.isEmpty()) this else filter {
        // A transaction without a jobsite is compared using a fixed placeholder id.
        val jobsiteId = it.jobsite?.id ?: "-invalid-"
        jobsiteIds.contains(jobsiteId)
    }

fun List<Transaction>.filterByContractId(contractIds: List<String>): List<Transaction> {
    return if (contractIds.isEmpty()) this else {
        filter {
            contractIds.contains(it.transId)
        }
    }
}

fun List<Transaction>.filterByContact(contactNames: List<String>): List<Transaction> =
    if (contactNames.isEmpty()) this else {
        val names = contactNames.toSet()
        filter {
            // Collects up to four names: the onsite contact's first and last name joined by a
            // space, plus the approver, creator and requester names, trimmed, with blanks skipped;
            // the match against the input is exact and case-sensitive.
            val contactNames = mutableSetOf<String>()

            val onsite = listOfNotNull(
                it.onsiteContact?.firstName,
                it.onsiteContact?.lastName,
            ).joinToString(" ").trim()

            if (onsite.isNotEmpty()) {
                contactNames.add(onsite)
            }

            it.requestDetails?.approver?.name?.trim()?.takeIf { name -> name.isNotEmpty() }
                ?.let(contactNames::add)
            it.requestDetails?.created?.name?.trim()?.takeIf { name -> name.isNotEmpty() }
                ?.let(contactNames::add)
            it.requestDetails?.requester?.name?.trim()?.takeIf { name -> name.isNotEmpty() }
                ?.let(contactNames::add)

            contactNames.any(names::contains)
        }
    }

fun List<Transaction>.filterByServiceRequest(hasServiceRequest: Boolean): List<Transaction> =
    if (hasServiceRequest) {
        filter { !it.serviceRequests.isNullOrEmpty() }
    } else {
        this
    }

fun List<Transaction>.filterByPickupRequest(hasPickupRequest: Boolean): List<Transaction> =
    if (hasPickupRequest) {
        this.filter { !it.pickupRequests.isEmpty() }
    } else {
        this
    }

fun List<Transaction>.filterByBulkItem(isBulkItem: Boolean) =
    if (isBulkItem) {
        this.filter { it.rentalDetails?.bulk == true }
    } else {
        this
    }

fun List<Transaction>.filterBySearch(searchText: String): List<Transaction> =
    if (searchText.isEmpty()) {
        this
    } else {
        // Every space-separated search word must appear as a substring of at least one field,
        // ignoring case. For example, "john site" matches the name "John Deere" with the jobsite
        // "North Site".
        this.filter {
            val jobsiteName = it.jobsite?.name ?: ""
            val contractId = it.transId ?: ""

            val searchEntities = mutableListOf(
                it.name,
                it.id,
                jobsiteName,
                contractId,
                it.catClassDesc
            )

            if (it.transType == TransactionType.RENTAL) {
                // Equipment ids are searchable only for rentals.
                searchEntities.add(it.equipmentId ?: "")
            }

            val entities = searchEntities.map { entity -> entity.trim().lowercase().normalizeApostrophes() }
            val included = searchText.split(" ").map { text -> text.trim().lowercase().normalizeApostrophes() }
                .all { text ->
                    entities.any { entity -> entity.contains(text) }
                }
            return@filter included
        }
    }

/**
 * Maps curly and prime apostrophe variants to the ASCII apostrophe, so both the text and the
 * fields compare the same way.
 */
private fun String.normalizeApostrophes(): String = this
    .replace('‘', '\'')
    .replace('’', '\'')
    .replace('‚', '\'')
    .replace('′', '\'')

fun List<Transaction>.filterByPurchaseOrder(purchaseOrderIds: List<String>): List<Transaction> {
    return if (purchaseOrderIds.isEmpty()) {
        this
    } else {
        this.filter {
            purchaseOrderIds.contains(it.po)
        }
    }
}

fun List<Transaction>.filterByOrderedBy(orderedByIds: List<String>): List<Transaction> {
    return if (orderedByIds.isEmpty()) {
        this
    } else {
        this.filter {
            // Compares the input with the requester's name, exactly and case-sensitively.
            orderedByIds.contains(it.requestDetails?.requester?.name)
        }
    }
}
