/*
 * Fills in missing jobsite coordinates on rental records by geocoding the jobsite's postal address
 * through the injected LocationProvider. Both overloads act only when the record has no equipment
 * location and no jobsite location yet, and return the input unchanged otherwise or when geocoding
 * yields null. Results are copies, so callers must keep the returned entity.
 */
package com.elterel.unitedrentals.location

import com.elterel.unitedrentals.data.map.LocationProvider
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.jobsites.JobsiteLocationProvider
import com.elterel.unitedrentals.entities.orders.LocationCoordinates
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity

class UrJobsiteLocationProvider(private val locationProvider: LocationProvider) : JobsiteLocationProvider {

    override fun provideJobsiteLocationIfNeeded(rentalDetailEntity: RentalDetailEntity): RentalDetailEntity =
        if (rentalDetailEntity.equipmentLocation.isEmpty() && rentalDetailEntity.jobsiteLocation.isEmpty()) {
            val formatAddress: String = formatAddress(rentalDetailEntity.jobsite)
            val addressLocation = locationProvider.provideFromAddress(formatAddress)

            // Geocode the jobsite address and store the result on both the jobsite and the rental
            addressLocation?.let {
                // The jobsite fields receive the string form of the coordinates, while
                // jobsiteLocation gets the values as returned.
                rentalDetailEntity.copy(
                    jobsite = rentalDetailEntity.jobsite.copy(
                        latitude = it.latitude.toString(),
                        longitude = it.longitude.toString()
                    ), jobsiteLocation = LocationCoordinates(
                        latitude = addressLocation.latitude,
                        longitude = addressLocation.longitude
                    )
                )
            } ?: rentalDetailEntity

        } else {
            rentalDetailEntity
        }

    /**
     * With address1 A, empty address2, city C, state S and zip Z this gives "A, C S Z"; with
     * address2 B it gives "A B, C S Z".
     */
    private fun formatAddress(jobsite: JobsiteEntity) = if (jobsite.address2.isEmpty()) {
        "${jobsite.address1}, ${jobsite.city} ${jobsite.state} ${jobsite.zip}"
    } else {
        "${jobsite.address1} ${jobsite.address2}, ${jobsite.city} ${jobsite.state} ${jobsite.zip}"
    }

    override fun provideJobsiteLocationIfNeeded(rentableEntity: RentableEntity): RentableEntity =
        if (rentableEntity.equipmentLocation.isEmpty() && !rentableEntity.isJobsiteLocationAvailableForRentable()) {
            val formatAddress: String = formatAddress(rentableEntity.jobsite)
            val addressLocation = locationProvider.provideFromAddress(formatAddress)

            // Geocode the jobsite address and store the result on the jobsite
            addressLocation?.let {
                rentableEntity.copy(
                    jobsite = rentableEntity.jobsite.copy(
                        latitude = it.latitude.toString(),
                        longitude = it.longitude.toString()
                    )
                )
            } ?: rentableEntity

        } else {
            rentableEntity
        }
}
