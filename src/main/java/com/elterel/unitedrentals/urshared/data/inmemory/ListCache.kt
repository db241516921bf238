/*
 * List cache that can also look up one item by ID.
 */
package com.elterel.unitedrentals.urshared.data.inmemory

interface ListCache<ID, T> : Cache<List<T>> {
    suspend fun getById(id: ID): T?
}
