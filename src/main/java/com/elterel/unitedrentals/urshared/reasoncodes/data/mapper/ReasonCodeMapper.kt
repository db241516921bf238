/*
 * Turns a reason-code response into cache rows and converts between cache rows and domain reason
 * codes. Response rows are built from the two optional code lists, with one timestamp for the
 * whole batch. When rows are read back, any row whose stored type string no longer matches a
 * ReasonCodeType is dropped or yields null. Ids follow one "<type value>_<code>" scheme in both
 * write paths, so a domain write targets the same id as the matching response row.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.reasoncodes.data.dto.ReasonCodeResponseDto
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity.ReasonCodeEntity
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCodeType

class ReasonCodeMapper(
    private val timeProvider: SharedTimeProvider
) {
    fun mapResponseToEntities(response: ReasonCodeResponseDto): List<ReasonCodeEntity> {
        val entities = mutableListOf<ReasonCodeEntity>()
        // The time is read once so that every row from one response shares the same lastUpdated
        // value.
        val cachedAt = timeProvider.currentMillis()

        // * All SERVICE_REQUEST codes
        response.result.serviceRequestCodes?.forEach { (code, description) ->
            entities.add(
                ReasonCodeEntity(
                    id = "${ReasonCodeType.SERVICE_REQUEST.value}_$code",
                    code = code,
                    description = description,
                    type = ReasonCodeType.SERVICE_REQUEST.value,
                    lastUpdated = cachedAt
                )
            )
        }

        // * All BRANCH_TYPE codes
        response.result.branchTypeCodes?.forEach { (code, description) ->
            entities.add(
                ReasonCodeEntity(
                    id = "${ReasonCodeType.BRANCH_TYPE.value}_$code",
                    code = code,
                    description = description,
                    type = ReasonCodeType.BRANCH_TYPE.value,
                    lastUpdated = cachedAt
                )
            )
        }

        // Service-request rows come first, then branch-type rows. If both lists are null, the
        // result is empty.
        return entities
    }

    /**
     * Rows whose type string fromValue cannot resolve are skipped silently, so the result can be
     * shorter than the input.
     */
    fun mapEntitiesToDomain(entities: List<ReasonCodeEntity>): List<ReasonCode> =
        entities.mapNotNull { entity ->
            ReasonCodeType.fromValue(entity.type)?.let { type ->
                ReasonCode(
                    code = entity.code,
                    description = entity.description,
                    type = type
                )
            }
        }

    /**
     * Same conversion as mapEntitiesToDomain, but an unknown type gives null instead of being
     * filtered out.
     */
    fun mapEntityToDomain(entity: ReasonCodeEntity): ReasonCode? =
        ReasonCodeType.fromValue(entity.type)?.let { type ->
            ReasonCode(
                code = entity.code,
                description = entity.description,
                type = type
            )
        }

    /**
     * lastUpdated is the time of this call, not a time carried by the domain object.
     */
    fun mapDomainToEntity(reasonCode: ReasonCode): ReasonCodeEntity {
        val cachedAt = timeProvider.currentMillis()
        return ReasonCodeEntity(
            id = "${reasonCode.type.value}_${reasonCode.code}",
            code = reasonCode.code,
            description = reasonCode.description,
            type = reasonCode.type.value,
            lastUpdated = cachedAt
        )
    }
}
