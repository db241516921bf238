/*
 * Loads service-request reason codes with LoadMode.CACHE, uppercases each description and reorders
 * them so OTHER or OT entries come last, all inside asResult.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.usecase

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCodeType
import com.elterel.unitedrentals.urshared.reasoncodes.repository.ReasonCodeRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetServiceRequestReasonCodesUseCase(
    private val repository: ReasonCodeRepository
) {
    suspend fun execute(): Result<List<ReasonCode>> {
        // Uppercasing runs before partition so "Other" also matches; moved entries keep fetched
        // order, the rest sort, e.g. "tire","other","battery" gives BATTERY, TIRE, OTHER.
        return asResult {
            // Sorted by description, with "OTHER" entries moved to the end
            (repository.getReasonCodes(ReasonCodeType.SERVICE_REQUEST, LoadMode.CACHE)
                .map { it.copy(description = it.description.uppercase()) })
                .partition { it.description == "OTHER" || it.code == "OT" }
                .run { second.sortedBy { it.description } + first }
        }
    }
}
