package com.elterel.unitedrentals.core.usecases.environment

import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.entities.environment.Environments

/**
 * Specific implementation of [EnvironmentInteractor].
 * This interactor will contains methods for set current environment, get environments list, etc...
 */
class EnvironmentInteractorImpl(
    private val environmentRepository: EnvironmentRepository
) : EnvironmentInteractor {

    override fun getCurrentEnvironment(): Environment =
        environmentRepository.getCurrentEnvironment()

    override suspend fun setCurrentEnvironment(environment: Environment) {
        environmentRepository.setCurrentEnvironment(environment)
    }

    override fun getEnvironments(): List<Environment> {
        // Lists every Environments entry in declaration order, so adding an enum entry makes it
        // appear here with no other change.
        return Environments.entries.map { it.environment }
    }
}
