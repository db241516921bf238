/*
 * Picks the GPS status text pair shown for a rental in three steps: a last-reported label with a
 * formatted date when GPS is enabled and a report date exists, else a not-capable label with the
 * jobsite-location note when the entity reports a jobsite location, else a not-available label
 * with a null second value. The two public status methods run the same check on different entity
 * types. Only the rentable path first converts the report date with the branch offset through
 * GpsDateTimeRule. All label text comes from the injected DisplayStatusResourceProvider.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.rule.GpsDateTimeRule
import org.threeten.bp.ZonedDateTime

class DisplayGpsStatusProviderImpl(private val resourceProvider: DisplayStatusResourceProvider) :
    DisplayGpsStatusProvider {
    override fun getDisplayGpsStatusForRentalDetails(rentalDetailEntity: RentalDetailEntity): Pair<String?, String?> {
        // Both conditions are required: a GPS-enabled unit with no report date falls through to
        // the jobsite check instead of showing an empty date.
        return if (rentalDetailEntity.isGPSEnabled && rentalDetailEntity.gpsLastReportDate != null) {
            val formattedDate = formatGpsDate(rentalDetailEntity.gpsLastReportDate)
            Pair(resourceProvider.getGpsLastReported(), formattedDate)
        } else if (isJobsiteLocationAvailable(rentalDetailEntity)) {
            Pair(resourceProvider.getGpsNotCapable(), resourceProvider.getShowingJobsiteLocation())
        } else {
            Pair(resourceProvider.getGpsNotAvailableAtAll(), null)
        }
    }

    override fun getDisplayGpsStatusForRental(rentalDetailEntity: RentableEntity): Pair<String?, String?> {
        return if (rentalDetailEntity.isGPSEnabled && rentalDetailEntity.gpsLastReportedDate != null) {
            val formattedDate = formatGpsDate(
                GpsDateTimeRule.convertToBranchLocalDateTime(
                    rentalDetailEntity.gpsLastReportedDate,
                    rentalDetailEntity.branchOffset
                )
            )
            Pair(resourceProvider.getGpsLastReported(), formattedDate)
        } else if (isJobsiteLocationAvailableForRentable(rentalDetailEntity)) {
            Pair(resourceProvider.getGpsNotCapable(), resourceProvider.getShowingJobsiteLocation())
        } else {
            Pair(resourceProvider.getGpsNotAvailableAtAll(), null)
        }
    }

    override fun formatGpsDate(date: ZonedDateTime?): String {
        // A null date gives an empty string, so callers always receive a non-null String.
        return if (date == null) "" else GpsDateTimeRule.formatToNewYorkZone(date)
    }

    private fun isJobsiteLocationAvailable(rentalDetailEntity: RentalDetailEntity): Boolean {
        return rentalDetailEntity.isJobsiteLocationAvailable()
    }

    private fun isJobsiteLocationAvailableForRentable(rentalDetailEntity: RentableEntity): Boolean {
        return rentalDetailEntity.isJobsiteLocationAvailableForRentable()
    }
}
