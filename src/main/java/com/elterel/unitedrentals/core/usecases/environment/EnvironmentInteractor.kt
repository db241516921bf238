package com.elterel.unitedrentals.core.usecases.environment

import com.elterel.unitedrentals.entities.base.Environment

/**
 * Entry point to access all environment functionalities.
 * This interactor will contains methods for set current environment, get environments list, etc...
 */
interface EnvironmentInteractor {

    /**
     * Provide current environment.
     *
     * @return current environment.
     */
    fun getCurrentEnvironment(): Environment

    /**
     * Provide list of environments.
     *
     * @return list of environments.
     */
    fun getEnvironments(): List<Environment>

    /**
     * Sets new current environment.
     *
     * @param environment current environment to set.
     */
    suspend fun setCurrentEnvironment(environment: Environment)
}
