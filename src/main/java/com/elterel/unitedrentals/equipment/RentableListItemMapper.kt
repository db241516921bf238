/*
 * Turns rentable entities into list row models and picks the row shape by rentable type:
 * reservations become ReservationListItem and everything else becomes RentalListItem. The
 * collaborators each feed one part of the row. The status factory gives the rental status list,
 * and the display status provider gives the shown text, color and rental status. The availability
 * checker decides whether delivery status can be shown, and AppHelper's resources give localized
 * strings. Rental rows also get en-route delivery text, a warning icon flag and quantity
 * visibility. Reservation rows get a fixed one-entry status list and a separately formatted start
 * date and time.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.DeliveryStatusAvailabilityChecker
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.util.AppHelper
import com.elterel.unitedrentals.util.defaultLocale
import com.elterel.unitedrentals.util.defaultTimeZone

open class RentableListItemMapper(
    private val appHelper: AppHelper,
    private val displayStatusProvider: DisplayStatusProvider,
    private val deliveryStatusAvailabilityChecker: DeliveryStatusAvailabilityChecker,
    private val rentableEntityStatusFactory: RentableEntityStatusFactory
) {
    /**
     * Keeps input order with one row per entity, so an empty list maps to an empty list.
     */
    open fun mapFromRentableEntities(rentableEntities: List<RentableEntity>): List<RentableListItem> {
        return rentableEntities.map { mapFromRentableEntity(it) }
    }

    open fun mapFromRentableEntity(rentableEntity: RentableEntity): RentableListItem {
        // This list becomes the rental row's status and drives showQuantities, while reservation
        // rows build their own status list instead.
        val newStatus = rentableEntityStatusFactory.createNewStatus(rentableEntity)
        val isReservation = rentableEntity.rentableType == RentableType.RESERVATION

        return if (isReservation) {
            // The reservation branch reads no delivery data and never consults the availability
            // checker.
            getReservationListItem(rentableEntity, displayStatusProvider.getDisplayStatusForRentable(rentableEntity))
        } else {
            // The jobsite is passed separately, and its id and name fill jobsiteId and
            // jobsiteName.
            getRentalListItem(rentableEntity, newStatus, rentableEntity.jobsite)
        }
    }

    /**
     * Creates a [RentalListItem] for the given [RentableEntity]
     */
    private fun getRentalListItem(
        rentableEntity: RentableEntity,
        newStatus: ArrayList<String>,
        jobsite: JobsiteEntity
    ): RentalListItem {
        val displayStatus =
            displayStatusProvider.getDisplayStatusForRentable(rentableEntity)
        // Null unless the delivery is en route and carries a time status.
        val subStatus = getSubStatusForEnRoute(appHelper.resources(), rentableEntity.deliveryData)
        // The result can be true, false or null. It is reused for the warning icon and the stored
        // flag, and addUnavailableStatusIfNeeded asks the checker again on its own.
        val isDeliveryStatusAvailable = deliveryStatusAvailabilityChecker.isDeliveryStatusAvailable(rentableEntity)

        val rentalListItem = RentalListItem()
        rentalListItem.id = rentableEntity.id
        rentalListItem.itemId = rentableEntity.equipmentItemId
        rentalListItem.transactionId = rentableEntity.transactionId
        rentalListItem.name = rentableEntity.name
        // The end date is stored as formatted text in the default zone and locale, while startDate
        // below keeps the raw Date.
        rentalListItem.endDate = orderDateTimeFormat(
            rentableEntity.endDate, defaultTimeZone,
            defaultLocale
        )
        rentalListItem.mainQuantityCount = rentableEntity.countQuantity()
        rentalListItem.bulkItem = rentableEntity.bulkItem
        rentalListItem.quantityOnRent = rentableEntity.quantityOnRent
        rentalListItem.status = newStatus
        rentalListItem.oldStatus = rentableEntity.status
        rentalListItem.pickupType = rentableEntity.pickupType
        rentalListItem.imageUrl = rentableEntity.imageUrl
        rentalListItem.jobsiteId = jobsite.id
        rentalListItem.extendable = rentableEntity.extendable
        rentalListItem.isGPSEnabled = rentableEntity.isGPSEnabled
        rentalListItem.quantityPendingPickup = rentableEntity.quantityPendingPickup
        rentalListItem.jobsiteName = jobsite.name
        rentalListItem.quantityPickedUp = rentableEntity.quantityPickedUp
        rentalListItem.isAdvancedPickup = rentableEntity.isAdvancePickup()
        rentalListItem.orderedBy = rentableEntity.requesterName
        rentalListItem.purchaseNumber = rentableEntity.poNumber
        rentalListItem.deliveryDataActiveDate = rentableEntity.deliveryData.getStatusDateFromDeliveryData()
        // The entity decides on the icon from the availability result and the en-route text
        // computed above.
        rentalListItem.deliveryWarningIcon =
            needToShowWarningIcon(rentableEntity, isDeliveryStatusAvailable, subStatus)
        // The stored sub-status may be the en-route text, the unavailable message or null,
        // depending on service requests and availability.
        rentalListItem.deliverySubStatus = addUnavailableStatusIfNeeded(rentableEntity, subStatus)
        rentalListItem.displayedStatus = displayStatus.text
        rentalListItem.statusTextColor = displayStatus.color
        rentalListItem.urWillDeliver = rentableEntity.urWillDeliver
        rentalListItem.startDate = rentableEntity.startDate
        rentalListItem.branch = rentableEntity.branch
        rentalListItem.contractDetails = rentableEntity.contractDetails
        rentalListItem.serviceRequestedList = rentableEntity.serviceRequestedList
        rentalListItem.isDeliveryStatusAvailable = isDeliveryStatusAvailable
        rentalListItem.isReservation = false
        rentalListItem.jobsite = rentableEntity.jobsite
        // This must run after bulkItem is assigned, because it reads the value back from the row.
        rentalListItem.showQuantities =
            showQuantitiesForItem(newStatus, rentalListItem.bulkItem)
        rentalListItem.rentalStatus = displayStatus.rentalStatus
        rentalListItem.catalogItemUrl = rentableEntity.catalogItemUrl
        rentalListItem.numberOfItemsOnContract = rentableEntity.numberOfItemsOnContract
        rentalListItem.catClass = rentableEntity.catClass
        rentalListItem.onsiteContactPerson =
            rentableEntity.onsiteContactPerson?.toOnSiteContactPersonDisplayModel()
        rentalListItem.pickupRequestId = rentableEntity.pickupRequestId
        return rentalListItem
    }

    /**
     * It is true only for bulk items whose first status matches the scheduled-for-pickup localized
     * name, ignoring case. The && stops non-bulk items before first() is called. For bulk items
     * the list must not be empty, because first() throws on an empty list.
     */
    private fun showQuantitiesForItem(newStatus: ArrayList<String>, bulkItem: Boolean) =
        bulkItem && newStatus.first().equals(
            RentalStatus.SCHEDULED_FOR_PICKUP.localizedName(), true
        )

    /**
     * Creates a [ReservationListItem] for the given [RentableEntity]
     */
    private fun getReservationListItem(
        rentableEntity: RentableEntity,
        displayStatus: DisplayStatus
    ): ReservationListItem {
        // A reservation's status list always holds exactly one entry: the enum-style name below,
        // lowercased with the default locale.
        val statusList = ArrayList<String>()

        val statusText: Int
        val description: Int?

        if (rentableEntity.urWillDeliver) {
            // Delivered reservations get the delivery label and no description, and all others get
            // the branch-pickup label plus the pickup-at-branch description resource.
            statusText = RentalStatus.RESERVED_FOR_DELIVERY.displayLabel
            description = null

            val status = "RESERVED_FOR_DELIVERY"
            statusList.add(status.lowercase(defaultLocale))
        } else {
            statusText = RentalStatus.RESERVED_FOR_BRANCH_PICKUP.displayLabel
            description = R.string.reservation_pickup_at_branch

            val status = "RESERVED_FOR_BRANCH_PICKUP"
            statusList.add(status.lowercase(defaultLocale))
        }

        // The constructor arguments are positional, so their order must match
        // ReservationListItem's parameters. The start date is formatted twice, once as a date and
        // once as a zero-padded time, and the quantity is passed as text.
        val reservationListItem = ReservationListItem(
            rentableEntity.imageUrl,
            rentableEntity.countQuantity().toString(),
            orderDateFormat(rentableEntity.startDate, defaultTimeZone, defaultLocale),
            orderTimeFormat(rentableEntity.startDate, defaultTimeZone, defaultLocale),
            statusText,
            description,
            rentableEntity.dayRate,
            rentableEntity.weekRate,
            rentableEntity.monthRate,
            rentableEntity.dalRequesterName,
            rentableEntity.contractStartBranchDateTime(),
            rentableEntity.contractEndBranchDateTime()
        )

        reservationListItem.jobsiteName = rentableEntity.jobsite.name
        // Set explicitly because consumers are told to branch on rentableType rather than on the
        // class.
        reservationListItem.rentableType = RentableType.RESERVATION
        reservationListItem.itemId = rentableEntity.equipmentItemId
        reservationListItem.name = rentableEntity.name
        reservationListItem.status = statusList
        reservationListItem.jobsiteId = rentableEntity.jobsite.id
        reservationListItem.mainQuantityCount = rentableEntity.countQuantity()
        reservationListItem.quantityOnRent = rentableEntity.quantityOnRent
        reservationListItem.id = rentableEntity.id
        reservationListItem.orderedBy = rentableEntity.requesterName
        reservationListItem.purchaseNumber = rentableEntity.poNumber
        reservationListItem.urWillDeliver = rentableEntity.urWillDeliver
        reservationListItem.startDate = rentableEntity.startDate
        reservationListItem.displayedStatus = displayStatus.text
        reservationListItem.statusTextColor = displayStatus.color
        reservationListItem.transactionId = rentableEntity.transactionId
        reservationListItem.branch = rentableEntity.branch
        reservationListItem.contractDetails = rentableEntity.contractDetails
        reservationListItem.endDate = orderDateTimeFormat(
            rentableEntity.endDate, defaultTimeZone,
            defaultLocale
        )
        reservationListItem.catClass = rentableEntity.catClass
        reservationListItem.quantityOnRent = rentableEntity.quantityOnRent

        reservationListItem.imageUrl = rentableEntity.imageUrl
        reservationListItem.jobsite = rentableEntity.jobsite
        reservationListItem.isReservation = true
        // Reservations never carry service requests, so the list is forced empty.
        reservationListItem.serviceRequestedList = emptyList()
        reservationListItem.catalogItemUrl = rentableEntity.catalogItemUrl
        reservationListItem.onsiteContactPerson = rentableEntity.onsiteContactPerson
            ?.toOnSiteContactPersonDisplayModel()
        return reservationListItem
    }

    /**
     * Precedence runs top to bottom. Any service request hides the sub-status entirely. If
     * availability is true or unknown, the en-route text passes through unchanged, even when that
     * text is null. Only a definite false swaps in the localized delivery-status-unavailable
     * message.
     */
    private fun addUnavailableStatusIfNeeded(
        rentableEntity: RentableEntity,
        subStatus: String?
    ): String? {
        val isDeliveryStatusAvailable = deliveryStatusAvailabilityChecker.isDeliveryStatusAvailable(rentableEntity)
        return when {
            rentableEntity.hasServiceRequest() -> null
            isDeliveryStatusAvailable == true || isDeliveryStatusAvailable == null -> subStatus
            else -> appHelper.resources().getString(R.string.delivery_status_unavailable)
        }
    }

    /**
     * This is a pass-through to the entity's own rule, kept so the rental mapping reads as one
     * step per field.
     */
    private fun needToShowWarningIcon(
        rentableEntity: RentableEntity,
        isDeliveryStatusAvailable: Boolean?,
        subStatus: String?
    ): Boolean {
        return rentableEntity.needToShowWarningIcon(isDeliveryStatusAvailable, subStatus)
    }
}
