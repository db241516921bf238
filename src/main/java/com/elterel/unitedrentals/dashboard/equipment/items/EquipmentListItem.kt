/*
 * Holds the display data for one equipment row, either a rental or a reservation, and defines its
 * natural sort order. Sorting these items puts delivered equipment first, and orders each group by
 * ascending status date with undated entries ahead. Callers choose a detail screen from the two
 * navigation checks, which test only rentableType, so an item of any other type passes neither.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.equipment.presenters.FilterableListItem
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

/**
 * As a data class, equality and hashCode cover every constructor field, but compareTo reads only
 * statusCodeEntity and statusDateTime, so two unequal items can still compare as 0.
 */
data class EquipmentListItem(
    val rentalId: String,
    val rentableType: RentableType,
    val photoUrl: String,
    val jobsiteName: String,
    val statusCodeEntity: DeliveryStatusEntity,
    val mainStatus: String,
    val subStatus: String?,
    val showWarningIcon: Boolean = false,
    val deliveryStatus: String? = null,
    val expirationStatus: Boolean? = null,
    val statusDateTime: LocalDateTime? = null,
    val urWillDeliver: Boolean,
    val endDate: String = "",
    val catClass: String = "",
    val dayRate: Double? = null,
    val weekRate: Double? = null,
    val monthRate: Double? = null,
    val dalRequesterName: String? = null,
    val branch: Branch? = null,
    val jobsite: JobsiteEntity? = null,
    val extendable: Boolean = false,
    val catalogItemUrl: String? = null,
    val branchStartDateTime: ZonedDateTime?,
    val branchEndDateTime: ZonedDateTime?
) : FilterableListItem(), Comparable<EquipmentListItem> {

    // Delivered items come first; otherwise items are ordered by their status date.
    override fun compareTo(other: EquipmentListItem): Int {
        // Both items are delivered, so they are compared by date. Example: this at 10:00 and other
        // at 09:00 gives a positive result, so other sorts first.
        return if (statusCodeEntity == DeliveryStatusEntity.Delivered && other.statusCodeEntity == DeliveryStatusEntity.Delivered) {
            when (other.statusDateTime) {
                // Items without a date sort before items with one; two undated items compare as
                // equal.
                null -> if (statusDateTime == null) IS_EQUAL else IS_GREATER
                else -> {
                    statusDateTime
                        ?.compareTo(other.statusDateTime) ?: IS_LESS
                }
            }
        } else if (statusCodeEntity == DeliveryStatusEntity.Delivered && other.statusCodeEntity != DeliveryStatusEntity.Delivered) {
            // A delivered item always precedes a non-delivered one, whatever the dates.
            IS_LESS
        } else if (statusCodeEntity != DeliveryStatusEntity.Delivered && other.statusCodeEntity == DeliveryStatusEntity.Delivered) {
            IS_GREATER
        } else {
            // Neither item is delivered, so the same date rules apply as in the delivered branch;
            // the literal 1 has the same value as IS_GREATER.
            when (other.statusDateTime) {
                null -> if (statusDateTime == null) IS_EQUAL else 1
                else -> {
                    // This is reached only when other has a date, so a null date here makes this
                    // undated item sort first.
                    statusDateTime
                        ?.compareTo(other.statusDateTime) ?: IS_LESS
                }
            }
        }
    }

    fun shouldNavigateToRentalDetails(): Boolean {
        return rentableType == RentableType.RENTAL
    }

    fun shouldNavigateToReservationDetails(): Boolean {
        return rentableType == RentableType.RESERVATION
    }

    companion object {
        /**
         * Sorting callers rely only on the sign of these results.
         */
        private const val IS_EQUAL = 0
        private const val IS_GREATER = 1
        private const val IS_LESS = -1
    }
}
