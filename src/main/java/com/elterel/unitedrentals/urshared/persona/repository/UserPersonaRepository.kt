/*
 * Loads a user persona by id through an inherited expiring in-memory cache, with a remote data
 * source as the fallback. getUserPersona gives the base load a lambda that calls getFromRemote,
 * which maps the fetched DTO to the domain type and saves the outcome in the cache. clearCache
 * empties that cache.
 */
package com.elterel.unitedrentals.urshared.persona.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.ExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.Cache
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.persona.data.cache.UserPersonaCache
import com.elterel.unitedrentals.urshared.persona.data.datasource.UserPersonaDataSource
import com.elterel.unitedrentals.urshared.persona.data.mapper.UserPersonaMapper
import com.elterel.unitedrentals.urshared.persona.entity.UserPersona

class UserPersonaRepository(
    private val userPersonaDataSource: UserPersonaDataSource,
    private val mapper: UserPersonaMapper,
    expirationChecker: ExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: UserPersonaCache,
    sharedLogger: SharedLogger,
) : ExpiringCacheRepository<UserPersona>(
    expirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger,
) {
    suspend fun getUserPersona(id: String): UserPersona {
        // The id is captured only by the remote-fetch lambda; how CACHE mode picks between cache
        // and remote is decided in the base class.
        return load({ getFromRemote(id) }, LoadMode.CACHE)
    }

    suspend fun getFromRemote(id: String): UserPersona {
        // An empty id returns UserPersona.empty without calling the data source or touching the
        // cache.
        if (id.isEmpty()) return UserPersona.empty

        val dto = userPersonaDataSource.getUserPersona(id)
        // A null DTO becomes UserPersona.empty, and that empty persona is still saved to the cache
        // on the next line.
        val persona = dto?.let { mapper.toDomain(it) } ?: UserPersona.empty
        saveInCache(persona)
        return persona
    }

    suspend fun clearCache() {
        clear()
    }
}
