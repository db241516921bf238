/*
 * Fetches the branch-type reason codes from the reason code repository, asking for LoadMode.CACHE,
 * and returns them wrapped in a Result by asResult.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.usecase

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCodeType
import com.elterel.unitedrentals.urshared.reasoncodes.repository.ReasonCodeRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetBranchTypeReasonCodesUseCase(
    private val repository: ReasonCodeRepository
) {
    suspend fun execute(): Result<List<ReasonCode>> {
        return asResult {
            // The list is passed on in the order the repository returns it, with no mapping or
            // sorting, unlike the service-request codes.
            repository.getReasonCodes(ReasonCodeType.BRANCH_TYPE, LoadMode.CACHE)
        }
    }
}
