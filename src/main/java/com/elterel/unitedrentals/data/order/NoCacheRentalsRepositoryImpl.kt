/*
 * Meets the rentals cache contract without storage: put and clear do nothing and get always
 * returns null, so every read misses.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.entities.orders.CacheRentalsRepository
import com.elterel.unitedrentals.entities.orders.RentableEntity

class NoCacheRentalsRepositoryImpl : CacheRentalsRepository {

    override fun put(rentables: List<RentableEntity>) { }

    override fun get(): List<RentableEntity>? = null

    override fun clear() { }
}
