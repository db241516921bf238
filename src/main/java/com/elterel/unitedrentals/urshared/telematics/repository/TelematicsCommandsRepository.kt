/*
 * Sends on/off commands for a list of SIMs to a remote service and reads back their status. create
 * maps the params to a post body, posts it and maps the reply to a BatchId. get passes that id's
 * raw value to a second data source and maps the reply to a CommandStatus. Callers keep the id
 * from create to query get, since nothing is stored between calls.
 */
package com.elterel.unitedrentals.urshared.telematics.repository

import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.GetTelematicsCommandsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.PostTelematicsCommandsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.TelematicsCommandsMapper
import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId
import com.elterel.unitedrentals.urshared.telematics.entity.commands.CommandStatus
import com.elterel.unitedrentals.urshared.telematics.entity.commands.Sim

class TelematicsCommandsRepository(
    private val postTelematicsCommandsRemoteDataSource: PostTelematicsCommandsRemoteDataSource,
    private val getTelematicsCommandsRemoteDataSource: GetTelematicsCommandsRemoteDataSource,
    private val telematicsCommandsMapper: TelematicsCommandsMapper
) {

    /**
     * The private constructor means only on and off can build these, so action is always "ON" or
     * "OFF" and equipmentType always "LT". For example, off(sims) gives action "OFF" and
     * equipmentType "LT".
     */
    class CreateTelematicsCommandsParams private constructor(
        val sims: List<Sim>,
        val action: String,
        val equipmentType: String
    ) {
        companion object {
            private const val ON = "ON"
            private const val OFF = "OFF"
            private const val LIGHT_TOWER_EQUIPMENT_TYPE = "LT"

            fun on(sims: List<Sim>) = CreateTelematicsCommandsParams(
                sims = sims,
                action = ON,
                equipmentType = LIGHT_TOWER_EQUIPMENT_TYPE
            )

            fun off(sims: List<Sim>) = CreateTelematicsCommandsParams(
                sims = sims,
                action = OFF,
                equipmentType = LIGHT_TOWER_EQUIPMENT_TYPE
            )
        }
    }

    data class GetTelematicsCommandsParams(
        val id: BatchId,
    )

    suspend fun create(
        params: CreateTelematicsCommandsParams
    ): BatchId = telematicsCommandsMapper.run {
        postTelematicsCommandsRemoteDataSource.load(
            params = mapToPostBodyParams(params)
        ).let {
            map(it)
        }
    }

    suspend fun get(
        params: GetTelematicsCommandsParams
    ): CommandStatus = telematicsCommandsMapper.run {
        getTelematicsCommandsRemoteDataSource.load(
            params = GetTelematicsCommandsRemoteDataSource.Params(
                params.id.value
            )
        ).let {
            map(it)
        }
    }

}
