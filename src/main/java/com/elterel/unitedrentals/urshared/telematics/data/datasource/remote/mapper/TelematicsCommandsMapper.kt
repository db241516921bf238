/*
 * Converts between telematics command DTOs and other types. A GET response becomes a
 * CommandStatus, a POST response becomes its BatchId, and repository create parameters become the
 * remote data source's POST body.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.PostTelematicsCommandsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands.GetTelematicsCommandsResponseDto
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands.PostTelematicsCommandsResponseDto
import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId
import com.elterel.unitedrentals.urshared.telematics.entity.commands.CommandStatus
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsCommandsRepository

class TelematicsCommandsMapper {

    /**
     * Only the first SIM status counts. A status of success in any letter case gives SUCCESS and
     * an empty string gives UNKNOWN. A null status, a missing list or any other text such as
     * PENDING gives FAILURE.
     */
    fun map(dto: GetTelematicsCommandsResponseDto): CommandStatus {
        return when {
            dto.result?.simStatues?.firstOrNull()?.status?.uppercase() == "SUCCESS" -> CommandStatus.SUCCESS
            dto.result?.simStatues?.firstOrNull()?.status?.isEmpty() == true -> CommandStatus.UNKNOWN
            else -> CommandStatus.FAILURE
        }
    }

    /**
     * postResult and its commandBatchId must both be present, because !! throws
     * NullPointerException otherwise.
     */
    fun map(dto: PostTelematicsCommandsResponseDto): BatchId {
        return BatchId(
            dto.postResult!!.commandBatchId!!
        )
    }

    fun mapToPostBodyParams(
        params: TelematicsCommandsRepository.CreateTelematicsCommandsParams,
    ): PostTelematicsCommandsRemoteDataSource.PostBodyParams {
        return PostTelematicsCommandsRemoteDataSource.PostBodyParams(
            sims = params.sims.map { PostTelematicsCommandsRemoteDataSource.SimPostBodyParams(it.id, it.source) },
            action = params.action,
            equipmentType = params.equipmentType,
        )
    }
}
