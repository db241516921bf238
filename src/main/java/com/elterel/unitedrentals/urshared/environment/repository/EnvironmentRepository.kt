/*
 * Resolves the active Environment through an in-memory cache, then the database, then a
 * build-dependent default. get() asks the cache to run load() only when nothing is cached. load()
 * reads the stored row, and if that throws an EnvironmentException it picks STAGE for debug builds
 * or PRODUCTION otherwise and saves the choice. save() writes to the cache before the database.
 */
package com.elterel.unitedrentals.urshared.environment.repository

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.environment.data.datasource.cache.EnvironmentCache
import com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentDao
import com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentEntityMapper
import com.elterel.unitedrentals.urshared.environment.entity.Environment

class EnvironmentRepository(
    private val environmentDao: EnvironmentDao,
    private val environmentEntityMapper : EnvironmentEntityMapper,
    private val appConfig: AppConfig,
    private val cache: EnvironmentCache
) {

    /**
     * Returns the fixed Environment.ALL list, not the stored selection.
     */
    fun getAll(): List<Environment> {
        return Environment.ALL
    }

    suspend fun get(): Environment = cache.getCachedOrLoad {
        load()
    }

    suspend fun save(environment: Environment) {
        cache.saveToCache(environment)
        saveToDatabase(environment)
    }

    private suspend fun load(): Environment {
        return try {
            loadFromDatabase()
        } catch (e: Environment.EnvironmentException) {
            val environment = loadDefault()
            // Saving the default lets a later load after a cache miss read it from the database
            // instead of choosing it again.
            save(environment)
            environment
        }
    }

    private suspend fun loadFromDatabase(): Environment {
        // A missing row becomes NotSetEnvironmentException, which sends load() to the default.
        val entity = environmentDao.get() ?: throw Environment.NotSetEnvironmentException
        return environmentEntityMapper.mapFromEntity(entity)
    }

    private fun loadDefault(): Environment {
        return if (appConfig.isDebug) {
            Environment.STAGE
        } else {
            Environment.PRODUCTION
        }
    }

    private suspend fun saveToDatabase(environment: Environment) {
        val entity = environmentEntityMapper.mapToEntity(environment)
        environmentDao.insert(entity)
    }
}
