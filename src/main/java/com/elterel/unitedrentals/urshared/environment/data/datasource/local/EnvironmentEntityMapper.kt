/*
 * Converts between Environment and its Room row, storing only the type and rebuilding the
 * Environment from it on read.
 */
package com.elterel.unitedrentals.urshared.environment.data.datasource.local

import com.elterel.unitedrentals.urshared.environment.entity.Environment

class EnvironmentEntityMapper {

    fun mapToEntity(environment: Environment): EnvironmentEntity =
        EnvironmentEntity(environmentType = environment.type)

    fun mapFromEntity(environmentEntity: EnvironmentEntity): Environment =
        Environment.get(environmentEntity.environmentType)
}
