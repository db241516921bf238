/*
 * Single-list cache of rentables with put, clear and a get that may return null.
 */
package com.elterel.unitedrentals.entities.orders

interface CacheRentalsRepository {
    fun get(): List<RentableEntity>?
    fun put(rentables: List<RentableEntity>)
    fun clear()
}
