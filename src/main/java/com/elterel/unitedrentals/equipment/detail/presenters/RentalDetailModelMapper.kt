/*
 * Builds RentalDetailViewData, the detail screen model, from either of two entity kinds: a
 * RentableEntity from the cached rentals list or a RentalDetailEntity with full details. Both
 * overloads derive order status, display and GPS status, contract dates and the make text the same
 * way, then fill one constructor call field by field. Status text, color and GPS display come from
 * the injected providers. The argument's static type decides which overload runs. The two differ
 * in where they take coordinates, totals, usage and delivery availability from.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.google.common.base.Optional
import com.elterel.unitedrentals.dashboard.branches.mapToBranchListItem
import com.elterel.unitedrentals.entities.jobsites.JobsiteLocationProvider
import com.elterel.unitedrentals.entities.orders.DeliveryStatusAvailabilityChecker
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.equipment.DisplayGpsStatusProvider
import com.elterel.unitedrentals.equipment.DisplayStatusProvider
import com.elterel.unitedrentals.equipment.createOrderStatus
import com.elterel.unitedrentals.equipment.detail.MapCoordinates
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.equipment.detail.getDurationDatesTexts
import com.elterel.unitedrentals.equipment.detail.mapToMapCoordinates
import com.elterel.unitedrentals.equipment.detail.mapToRentalDeliveryData
import com.elterel.unitedrentals.equipment.detail.contract.mapToContractDetailViewModel
import com.elterel.unitedrentals.equipment.detail.contract.ContractStatus
import com.elterel.unitedrentals.util.doubleToDollarString
import com.elterel.unitedrentals.util.localDateTimeToString
import com.elterel.unitedrentals.util.atSystemDefaultZone

/**
 * Holds no state beyond its four collaborators, so one instance can map any number of entities.
 */
open class RentalDetailModelMapper(
    private val displayStatusProvider: DisplayStatusProvider,
    private val gpsStatusProvider: DisplayGpsStatusProvider,
    private val checker: DeliveryStatusAvailabilityChecker,
    private val jobsiteLocationProvider: JobsiteLocationProvider
) {

    /**
     * Delegates to JobsiteLocationProvider. RentalDetailLoader.load passes this result, not the
     * raw cached entity, into mapToRentalDetailViewModel.
     */
    open fun provideJobsiteLocationIfNeeded(entity: RentableEntity): RentableEntity =
        jobsiteLocationProvider.provideJobsiteLocationIfNeeded(entity)

    /**
     * Maps a list-cache entity. Usage today and usage history have no source here, so they become
     * Optional.absent(). The estimated total is wrapped with fromNullable, so a null from
     * doubleToDollarString also becomes absent.
     */
    open fun mapToRentalDetailViewModel(entity: RentableEntity): RentalDetailViewData {
        // Order status is derived from delivery data, the raw status and whether a service request
        // exists.
        val orderStatus = createOrderStatus(entity.deliveryData, entity.status, entity.hasServiceRequest())
        val displayStatus = displayStatusProvider.getDisplayStatusForRentable(entity)
        val displayGpsStatus = gpsStatusProvider.getDisplayGpsStatusForRental(entity)
        // Both contract bounds pass through atSystemDefaultZone before use. The end bound feeds
        // both the dates text and the return date string in M/d/yy h:mm a form.
        val contractStartDate = atSystemDefaultZone(entity.contractStartBranchDateTime())
        val contractEndDate = atSystemDefaultZone(entity.contractEndBranchDateTime())
        val rentalStartEndDatesText = getDurationDatesTexts(contractStartDate, contractEndDate)
        // Joins make and model with " / " only when both are non-empty; otherwise plain
        // concatenation yields whichever one is set. For example, make AB and model 12 give "AB /
        // 12", while make AB alone gives "AB".
        val rentalMake = if (entity.make.isNotEmpty() && entity.model.isNotEmpty()) {
            "${entity.make} / ${entity.model}"
        } else {
            "${entity.make}${entity.model}"
        }
        // openTransaction true maps to OPEN; any other value maps to NOT_OPEN.
        val contractStatus = if (entity.openTransaction) ContractStatus.OPEN else ContractStatus.NOT_OPEN

        // Jobsite coordinates are parsed from strings, while equipment coordinates are used as
        // they are. branch is asserted with !!, so a rental without a branch throws here. Delivery
        // availability comes from the checker, not from the entity.
        return RentalDetailViewData(
            id = entity.id,
            equipmentItemId = entity.equipmentItemId,
            name = entity.name,
            orderStatus = orderStatus,
            rentalReturnDate = localDateTimeToString(contractEndDate, "M/d/yy h:mm a"),
            rentalLocationCoordinates = MapCoordinates(
                entity.jobsite.latitude.convertToDouble(),
                entity.jobsite.longitude.convertToDouble()
            ),
            rentalEquipmentCoordinates = MapCoordinates(
                entity.equipmentLocation.latitude,
                entity.equipmentLocation.longitude
            ),
            rentalSerialNumber = entity.serialNumber,
            quantity = entity.quantity.toString(),
            quantityOnRent = entity.quantityOnRent.toString(),
            isBulkItem = entity.bulkItem,
            rentalCatClass = entity.catClass,
            rentalMake = rentalMake,
            rentalYear = entity.year,
            rentalTransactionId = entity.transactionId,
            rentalDatesText = rentalStartEndDatesText,
            rentalPoNumber = entity.poNumber,
            rentalImageUrl = entity.imageUrl,
            rentalEstimatedTotal = Optional.fromNullable(doubleToDollarString(entity.contractDetails?.estimatedTotal)),
            pickupType = entity.pickupType,
            contractStatus = contractStatus,
            rentalUsageToday = Optional.absent(),
            quantityPendingPickup = entity.quantityPendingPickup,
            quantityPickedUp = entity.quantityPickedUp,
            isExtendable = entity.extendable,
            usageHistory = Optional.absent(),
            jobsiteGpsColor = gpsStatusProvider.formatGpsDate(entity.gpsLastReportedDate),
            rentalContractDetailViewData = entity.contractDetails?.mapToContractDetailViewModel(),
            usBranchListItem = entity.branch!!.mapToBranchListItem(),
            containServiceRequest = entity.serviceRequestedList,
            rentalDeliveryData = entity.deliveryData?.mapToRentalDeliveryData(),
            isGPSEnabled = entity.isGPSEnabled,
            leniencyStartDate = entity.leniencyStartDate?.time,
            leniencyEndDate = entity.leniencyEndDate?.time,
            countQuantity = entity.countQuantity().toString(),
            displayStatusText = displayStatus.text,
            displayStatusColor = displayStatus.color,
            displayGpsStatus = displayGpsStatus,
            jobSiteName = entity.jobsite.name,
            isDeliveryStatusAvailable = checker.isDeliveryStatusAvailable(entity),
            rentalStatus = displayStatus.rentalStatus,
            serialNameDescription = entity.simId,
            rentalStartDate = entity.startDate
        )
    }

    private fun String.convertToDouble(default: Double = 0.0) : Double {
        return this.toDoubleOrNull() ?: default
    }

    /**
     * Maps a full RentalDetailEntity. Unlike the overload above, it is not open, and it uses the
     * details-specific provider methods for display and GPS status.
     */
    fun mapToRentalDetailViewModel(entity: RentalDetailEntity): RentalDetailViewData {
        val contractStartDate = atSystemDefaultZone(entity.contractStartBranchDateTime())
        val contractEndDate = atSystemDefaultZone(entity.contractEndBranchDateTime())
        val rentalStartEndDatesText = getDurationDatesTexts(contractStartDate, contractEndDate)
        val contractStatus = if (entity.openTransaction) ContractStatus.OPEN else ContractStatus.NOT_OPEN
        val orderStatus = createOrderStatus(entity.deliveryData, entity.status, entity.hasServiceRequest())
        val displayStatus = displayStatusProvider.getDisplayStatusForRentalDetails(entity)
        val displayGpsStatus = gpsStatusProvider.getDisplayGpsStatusForRentalDetails(entity)
        val rentalMake = if (entity.make.isNotEmpty() && entity.model.isNotEmpty()) {
            "${entity.make} / ${entity.model}"
        } else {
            "${entity.make}${entity.model}"
        }

        // Differs from the other overload in several ways. Coordinates come from
        // mapToMapCoordinates. The total and usage today are always present Optionals, and usage
        // history is a present empty list. isExtendable is always false, serialNameDescription is
        // blank, and delivery availability is read from the entity itself.
        return RentalDetailViewData(
            id = entity.id,
            equipmentItemId = entity.equipmentItemId,
            name = entity.name,
            orderStatus = orderStatus,
            rentalReturnDate = localDateTimeToString(contractEndDate, "M/d/yy h:mm a"),
            rentalLocationCoordinates = entity.jobsiteLocation.mapToMapCoordinates(),
            rentalEquipmentCoordinates = entity.equipmentLocation.mapToMapCoordinates(),
            rentalSerialNumber = entity.serialNumber,
            quantity = entity.quantity.toString(),
            quantityOnRent = entity.quantityOnRent.toString(),
            isBulkItem = entity.isBulkItem,
            rentalCatClass = entity.catClass,
            rentalMake = rentalMake,
            rentalYear = entity.year,
            rentalTransactionId = entity.transactionId,
            rentalDatesText = rentalStartEndDatesText,
            rentalPoNumber = entity.poNumber,
            rentalImageUrl = entity.imageUrl,
            rentalEstimatedTotal = Optional.of(doubleToDollarString(entity.totalRentalAmount)),
            pickupType = entity.pickupType,
            contractStatus = contractStatus,
            rentalUsageToday = Optional.of(entity.usageToday),
            quantityPendingPickup = entity.quantityPendingPickup,
            quantityPickedUp = entity.quantityPickedUp,
            isExtendable = false,
            usageHistory = Optional.of(listOf()),
            jobsiteGpsColor = gpsStatusProvider.formatGpsDate(entity.gpsLastReportDate),
            rentalContractDetailViewData = entity.contract?.mapToContractDetailViewModel(),
            usBranchListItem = entity.branch.mapToBranchListItem(),
            containServiceRequest = entity.serviceRequestList,
            rentalDeliveryData = entity.deliveryData?.mapToRentalDeliveryData(),
            isGPSEnabled = entity.isGPSEnabled,
            leniencyStartDate = entity.leniencyStartDate?.time,
            leniencyEndDate = entity.leniencyEndDate?.time,
            countQuantity = entity.countQuantity().toString(),
            displayStatusText = displayStatus.text,
            displayStatusColor = displayStatus.color,
            displayGpsStatus = displayGpsStatus,
            jobSiteName = entity.jobsite.name,
            isDeliveryStatusAvailable = entity.isDeliveryStatusAvailable,
            rentalStatus = displayStatus.rentalStatus,
            serialNameDescription = "",
            rentalStartDate = entity.startDate
        )
    }
}
