/*
 * Decides whether delivery status is available for a rentable or a rental detail. Both public
 * overloads read the same four fields, which are start date, urWillDeliver, delivery data and
 * branch, and pass them to one private check. That check returns null unless the start date lies
 * in the factory's current range and urWillDeliver is true. Otherwise it returns true only if the
 * delivery data status is not DeliveryStatusUnavailable, the branch does not have
 * deliveryStatusAvailable set to false, and the branch's business type code is not in the
 * provider's ROS set.
 */
package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.entities.branches.RosBranchTypeProvider
import com.elterel.unitedrentals.entities.branches.containsCode
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.EquipmentDateRangeFactory
import com.elterel.unitedrentals.entities.timezone.toLocalDate
import com.elterel.unitedrentals.urshared.branches.entity.Branch

import java.util.Date

class DeliveryStatusAvailabilityCheckerImpl(
        private val rosBranchTypeProvider: RosBranchTypeProvider,
        private val factory: EquipmentDateRangeFactory
    ) : DeliveryStatusAvailabilityChecker {

    override fun isDeliveryStatusAvailable(rentableEntity: RentableEntity): Boolean? {
        return isDeliveryStatusAvailable(rentableEntity.startDate, rentableEntity.urWillDeliver, rentableEntity.deliveryData, rentableEntity.branch)
    }

    override fun isDeliveryStatusAvailable(rentalDetailEntity: RentalDetailEntity): Boolean? {
        return isDeliveryStatusAvailable(rentalDetailEntity.startDate, rentalDetailEntity.urWillDeliver, rentalDetailEntity.deliveryData, rentalDetailEntity.branch)
    }

    private fun isDeliveryStatusAvailable(startDate: Date, urWillDeliver: Boolean, deliveryData: DeliveryData?, branch: Branch?): Boolean? {
        return if (startDateIsInRange(startDate) && urWillDeliver) {
            !hasExternalHaulingDelivery(deliveryData)
                    && !isFastBranch(branch)
                    && !isRosBranchType(branch)
        } else {
            null
        }
    }

    private fun startDateIsInRange(startDate: Date): Boolean {
        val range = factory.create()
        val date = startDate.toLocalDate()

        // Both ends are inclusive, so a date equal to the range's start or end counts as in range.
        return (date.isAfter(range.startDate) && date.isBefore(range.endDate))
                || (range.startDate == date || range.endDate == date)
    }

    private fun isFastBranch(branch: Branch?): Boolean {
        // A null branch is not treated as fast, so it does not block availability.
        return branch != null && !branch.deliveryStatusAvailable
    }

    private fun hasExternalHaulingDelivery(deliveryData: DeliveryData?): Boolean {
        return deliveryData?.status == DeliveryStatusEntity.DeliveryStatusUnavailable
    }

    private fun isRosBranchType(branch: Branch?): Boolean {
        return rosBranchTypeProvider.provide().containsCode(branch?.businessTypeCode)
    }

}
