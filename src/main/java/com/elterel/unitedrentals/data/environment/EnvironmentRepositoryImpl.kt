/*
 * Keeps the chosen environment in the local store and also tells the shared environment selector
 * which environment type is now active. The mapper turns the environment into that type; reads
 * come straight from the store.
 */
package com.elterel.unitedrentals.data.environment

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector

class EnvironmentRepositoryImpl(
    private val localStore: LocalStore,
    private val environmentSelector: EnvironmentSelector,
    private val environmentTypeMapper: EnvironmentTypeMapper
) : EnvironmentRepository {
    override fun getCurrentEnvironment() = localStore.currentEnvironment

    override suspend fun setCurrentEnvironment(environment: Environment) {
        localStore.currentEnvironment = environment
        // The store is written before the selector is told, and the selector gets the mapped type
        // rather than the environment itself.
        environmentSelector.setSelected(environmentTypeMapper.map(environment))
    }
}
