/*
 * Cache of rental details keyed by rental id; get may return null.
 */
package com.elterel.unitedrentals.entities.orders

interface CacheRentalDetailRepository {

    fun get(rentalId: String): RentalDetailEntity?
    fun put(rentalId: String, rentalDetail: RentalDetailEntity)
}
