/*
 * Unlinks an account from a profile through the repository and reports UnlinkResult.Success when
 * the call returns. Failures arrive as a failed Result from asResult. Params is fixed at
 * construction.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.linkaccount.repository.LinkAccountRepository
import com.elterel.unitedrentals.urshared.profile.entity.ProfileGuid
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class UnlinkAccountUseCase(
    private val repository: LinkAccountRepository,
    private val params: Params,
) {
    suspend fun execute(): Result<UnlinkResult> {
        return asResult {
            repository.unlinkAccount(params.toRepositoryParams())
            // Reached only if unlinkAccount returns without throwing; its return value is ignored.
            UnlinkResult.Success
        }
    }

    data class Params(
        val profileGuid: ProfileGuid,
        val accountId: AccountId,
    ) {
        /**
         * Unlike the link params, the ids are passed on as wrapper types rather than unwrapped.
         */
        fun toRepositoryParams(): LinkAccountRepository.UnlinkAccountParams =
            LinkAccountRepository.UnlinkAccountParams(
                profileGuid = profileGuid,
                accountId = accountId,
            )
    }

    /**
     * Has a single case; failures are carried as Result.failure rather than as a subtype.
     */
    sealed class UnlinkResult {
        data object Success : UnlinkResult()
    }
}
