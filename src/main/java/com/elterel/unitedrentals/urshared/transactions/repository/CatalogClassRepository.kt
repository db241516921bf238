/*
 * Fetches catalog classes from the remote data source on every call, with no caching, and turns
 * the response into domain CatalogClass objects.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.transactions.data.CatalogClassRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.mapper.toDomain
import com.elterel.unitedrentals.urshared.transactions.entity.CatalogClass

/**
 * Catalog Class repository
 */
class CatalogClassRepository(
    private val catalogClassRemoteDataSource: CatalogClassRemoteDataSource
) {

    suspend fun get(
        includeAllocations: Boolean,
    ): List<CatalogClass> {
        val result = catalogClassRemoteDataSource.load(
            CatalogClassRemoteDataSource.Params(
                includeAllocations = includeAllocations,
            )
        )
        return result.result?.mapNotNull {
            it?.toDomain()
        } ?: listOf()
    }

}
