/*
 * Loads one rental's data from local caches as a Single that reads on the IO scheduler and
 * delivers on the UI scheduler. load picks an entity from the cached rentals list and runs it
 * through the mapper's jobsite location step. It then maps the entity to view data and returns
 * both in a RentalDetailsLoaderResult. loadDetailsFromFile instead reads a cached
 * RentalDetailEntity by id.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.google.common.base.Optional
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.orders.CacheRentalDetailRepository
import com.elterel.unitedrentals.entities.orders.CacheRentalsRepository
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import io.reactivex.rxjava3.core.Single

open class RentalDetailLoader(
    private val cacheRentalsRepository: CacheRentalsRepository,
    private val mapper: RentalDetailModelMapper,
    private val schedulersProvider: SchedulersProvider,
    private val cacheRentalDetailRepository: CacheRentalDetailRepository
) {

    open fun load(rentalId: String, transactionId: Optional<String>): Single<RentalDetailsLoaderResult> {
        return Single
            .fromCallable { cacheRentalsRepository.get().mapNullable() }
            .map {
                // Takes the first rental whose id matches and, when a transaction id is given,
                // whose transactionId matches too. If nothing matches, !! throws inside map and
                // the Single ends with an error.
                it.firstOrNull { rentable ->
                    rentable.id == rentalId && transactionId.matchTransactionIdIfPresent(rentable.transactionId)

                }!!.let { entity ->
                    RentalDetailsLoaderResult(
                        entity,
                        mapper.mapToRentalDetailViewModel(mapper.provideJobsiteLocationIfNeeded(entity))
                    )
                }
            }
            .subscribeOn(schedulersProvider.ioThread())
            .observeOn(schedulersProvider.uiThread())
    }

    /**
     * A null cache reads as an empty list, so an empty cache leads to the no-match case in load.
     */
    private fun List<RentableEntity>?.mapNullable() = this ?: emptyList()

    open fun loadDetailsFromFile(rentalId: String): Single<RentalDetailEntity> {
        return Single
            .fromCallable { cacheRentalDetailRepository.get(rentalId).mapNullable() }
            .subscribeOn(schedulersProvider.ioThread())
            .observeOn(schedulersProvider.uiThread())
    }

    /**
     * A missing cached detail becomes RentalDetailEntity.getEmptyObject(), so the Single emits a
     * value instead of a null.
     */
    private fun RentalDetailEntity?.mapNullable() = this ?:
        RentalDetailEntity.getEmptyObject()

    /**
     * An absent Optional matches every rental. A present one must equal the rental's
     * transactionId, so it never matches a null transactionId.
     */
    private fun Optional<String>.matchTransactionIdIfPresent(transactionId: String?): Boolean {
        if (this.isPresent) {
            return this.get() ==  transactionId
        }
        return true
    }
}
