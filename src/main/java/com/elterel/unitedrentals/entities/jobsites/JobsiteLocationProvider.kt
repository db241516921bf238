/*
 * Declares two overloads, one for rentables and one for rental details, each returning an entity
 * of the same type as its input.
 */
package com.elterel.unitedrentals.entities.jobsites

import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity

interface JobsiteLocationProvider {
    fun provideJobsiteLocationIfNeeded(rentableEntity: RentableEntity): RentableEntity
    fun provideJobsiteLocationIfNeeded(rentalDetailEntity: RentalDetailEntity): RentalDetailEntity
}
