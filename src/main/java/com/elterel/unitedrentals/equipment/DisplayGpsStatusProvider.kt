package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import org.threeten.bp.ZonedDateTime

interface DisplayGpsStatusProvider {
    /**
     * @return Pair of GPS status string and either the date string or the jobsite location note.
     */
    fun getDisplayGpsStatusForRentalDetails(rentalDetailEntity: RentalDetailEntity): Pair<String?, String?>
    /**
     * Same status pair as for rental details, but built from a RentableEntity.
     */
    fun getDisplayGpsStatusForRental(rentalDetailEntity: RentableEntity): Pair<String?, String?>
    /**
     * Returns a non-null string even when the date is null.
     */
    fun formatGpsDate(date: ZonedDateTime?): String
}
