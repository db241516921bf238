/*
 * Extends a contract by passing resolved parameters to the repository inside asResult, so callers
 * receive a Result of ExtendContractResult. Before the call, a blank requester is replaced with
 * the current profile's e-mail.
 */
package com.elterel.unitedrentals.urshared.extendContract.usecase

import com.elterel.unitedrentals.urshared.extendContract.ExtendContractResult
import com.elterel.unitedrentals.urshared.extendContract.entitty.ExtendContractParams
import com.elterel.unitedrentals.urshared.extendContract.repository.ExtendContractRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class ExtendContractUseCase(
    private val params: ExtendContractParams,
    private val extendContractRepository: ExtendContractRepository,
    private val userInfoRepository: UserInfoRepository
) {

    suspend fun execute(): Result<ExtendContractResult> {
        return asResult {
            // resolveParams runs inside the asResult block, so the profile lookup is part of the
            // same wrapped work as the extension call.
            extendContractRepository.extendContract(
                resolveParams(params)
            )
        }
    }

    // Falls back to the current user's e-mail when no requester is given.
    suspend fun resolveParams(params: ExtendContractParams): ExtendContractParams {
        // isNotBlank treats whitespace-only values such as "  " as missing, so those also trigger
        // the profile lookup.
        return if (params.requester.isNotBlank()) {
            params
        } else {
            // The profile is loaded only in this branch, so a given requester never causes a
            // profile call.
            val email = userInfoRepository.loadCurrentProfile().email.value
            params.copy(requester = email)
        }
    }
}
