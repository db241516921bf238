/*
 * Meets the rental-detail cache contract without storing anything: put discards its input and get
 * always returns null, so every lookup misses.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.entities.orders.CacheRentalDetailRepository
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity

class NoCacheRentalDetailRepositoryImpl : CacheRentalDetailRepository {

    override fun put(rentalId: String, rentalDetail: RentalDetailEntity) { }

    override fun get(rentalId: String): RentalDetailEntity? = null
}
