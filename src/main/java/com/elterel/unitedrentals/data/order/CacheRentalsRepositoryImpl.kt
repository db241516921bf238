/*
 * Holds the last rentables list in memory. get returns null before any put and after clear, which
 * keeps "nothing cached" distinct from a cached empty list.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.entities.orders.CacheRentalsRepository
import com.elterel.unitedrentals.entities.orders.RentableEntity

class CacheRentalsRepositoryImpl : CacheRentalsRepository {

    private var cachedItems: List<RentableEntity>? = null

    override fun put(rentables: List<RentableEntity>) {
        cachedItems = rentables
    }

    override fun get(): List<RentableEntity>? = cachedItems

    override fun clear() {
        cachedItems = null
    }
}
