/*
 * Turns an environment into the shared environment type by comparing its name with the names of
 * the known environments.
 */
package com.elterel.unitedrentals.data.environment

import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.Environments
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType

class EnvironmentTypeMapper {
    fun map(environment: Environment): EnvironmentType {
        // Only the name is compared, so an environment with a known name maps to that type
        // whatever its other fields hold.
        return when (environment.name) {
            Environments.PROD.environment.name -> EnvironmentType.PRODUCTION
            Environments.TEST.environment.name -> EnvironmentType.TEST
            Environments.PRESTAGE.environment.name -> EnvironmentType.PRE_STAGE
            Environments.QA.environment.name -> EnvironmentType.QA
            Environments.STAGE.environment.name -> EnvironmentType.STAGE
            Environments.Feature.environment.name -> EnvironmentType.FEATURE
            else -> when {
                environment.isProduction -> EnvironmentType.PRODUCTION
                else -> EnvironmentType.STAGE
            }
        }
    }
}
