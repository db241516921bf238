/*
 * Single-value cache contract: synchronous presence checks, plus suspending clear, load and save
 * of T.
 */
package com.elterel.unitedrentals.urshared.data.inmemory

interface Cache<T> {
    fun hasCachedData(): Boolean
    fun isEmpty(): Boolean
    suspend fun clearCache()
    suspend fun loadFromCache(): T?
    suspend fun saveToCache(data: T)
}
