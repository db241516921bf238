/*
 * Builds the ordered status list shown for a rentable entity. Rental statuses are mapped first,
 * with the delivery status placed ahead of them, and any raw statuses not already present are
 * appended.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.entities.equipment.StatusBuildParams
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.util.AppHelper
import com.elterel.unitedrentals.util.defaultLocale

class RentableEntityStatusFactory(private val appHelper: AppHelper) {

    fun createNewStatus(rentableEntity: RentableEntity): ArrayList<String> {
        val status: List<String> = rentableEntity.status
        val rentableStatus = ArrayList(status)

        var statusList = ArrayList<String>()

        // Only rentals get mapped statuses; for other types statusList stays empty until the raw
        // statuses are appended below. The cast assumes mapStatuses returns an ArrayList, which
        // the later add calls rely on.
        if (rentableEntity.rentableType == RentableType.RENTAL) {
            statusList = RentalStatus.mapStatuses(
                appHelper,
                StatusBuildParams(
                    rentableEntity.startDate,
                    rentableEntity.endDate,
                    rentableEntity.bulkItem,
                    rentableEntity.quantityOnRent,
                    rentableStatus,
                    rentableEntity.isAdvancePickup(),
                    rentableEntity.urWillDeliver,
                    rentableEntity.pickupDate,
                    rentableEntity.zonedPickupDate,
                    rentableEntity.branch?.id?.value
                ),
            ) as ArrayList<String>
        }

        // A rental's delivery status goes first, ahead of the mapped statuses.
        rentableEntity.deliveryData?.let {
            if (rentableEntity.rentableType == RentableType.RENTAL) {
                statusList.add(
                    0,
                    createDeliveryStatusText(it)
                        .lowercase(defaultLocale)
                )
            }
        }
        // Raw statuses that were not already produced are appended in their original order; for
        // example, mapped [a], delivery d and raw [a, b] give [d, a, b]. The check is against
        // statusList only, so a raw value repeated in the input is appended each time.
        val newContainer = ArrayList<String>()
        for (status in rentableStatus) {
            if (!statusList.contains(status)) {
                newContainer.add(status)
            }
        }
        statusList.addAll(newContainer)

        return statusList
    }
}
