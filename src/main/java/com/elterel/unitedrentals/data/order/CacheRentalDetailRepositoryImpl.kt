/*
 * Stores and reads rental details in the shared cache, keyed by an id that CacheIdFactory derives
 * from the rental id. put and get must derive the key the same way, or a get will miss what a put
 * stored.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.cache.CacheIdFactory
import com.elterel.unitedrentals.entities.orders.CacheRentalDetailRepository
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity

class CacheRentalDetailRepositoryImpl(
    private val cacheHelper: CacheHelper,
    private val cacheIdFactory: CacheIdFactory
) : CacheRentalDetailRepository {

    override fun put(rentalId: String, rentalDetail: RentalDetailEntity) {
        val cacheId = cacheIdFactory.createForRentalDetails(rentalId)
        cacheHelper.saveRentalDetails(cacheId, rentalDetail)
    }

    override fun get(rentalId: String): RentalDetailEntity? {
        val cacheId = cacheIdFactory.createForRentalDetails(rentalId)
        // The nullable result lets callers treat an absent entry as a cache miss.
        return cacheHelper.getRentalDetails(cacheId)
    }
}
