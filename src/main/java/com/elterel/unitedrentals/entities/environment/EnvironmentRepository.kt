package com.elterel.unitedrentals.entities.environment

import com.elterel.unitedrentals.entities.base.Environment

/**
 * Holds the environment the app talks to.
 */
interface EnvironmentRepository {

    fun getCurrentEnvironment(): Environment

    suspend fun setCurrentEnvironment(environment: Environment)
}
