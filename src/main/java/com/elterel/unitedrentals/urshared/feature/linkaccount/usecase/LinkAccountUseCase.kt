/*
 * Links an account by sending its PIN and account id to the repository, then turns the returned
 * status into a LinkResult through the factory. A repository failure and a factory that throws
 * both end as a failed Result. Any UrException among them is passed through overrideForLinkAccount
 * before it is returned. Params is fixed at construction, so each call to execute links the same
 * account.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.usecase

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.AccountPin
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkAccountResult
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkResult
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkResultFactory
import com.elterel.unitedrentals.urshared.feature.linkaccount.repository.LinkAccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class LinkAccountUseCase(
    private val repository: LinkAccountRepository,
    private val linkResultFactory: LinkResultFactory,
    private val params: Params,
) {
    suspend fun execute(): Result<LinkResult> {
        val repositoryResponse: Result<LinkAccountResult> = asResult {
            repository.linkAccount(params.toRepositoryParams())
        }
        val linkResultResponse = if (repositoryResponse.isSuccess) {
            kotlin.runCatching { linkResultFactory.createOrThrow(repositoryResponse.getOrThrow().status) }
        } else {
            // A Result that is not a success always holds an exception, so the !! cannot throw
            // here; the failure is kept so the UrException check below also sees it.
            Result.failure(repositoryResponse.exceptionOrNull()!!)
        }
        val throwable = linkResultResponse.exceptionOrNull()
        // Only UrException failures are remapped; successes and other throwables pass through
        // unchanged.
        return if (throwable is UrException) {
            Result.failure(linkResultFactory.overrideForLinkAccount(throwable))
        } else {
            linkResultResponse
        }
    }

    data class Params(
        val accountPin: AccountPin,
        val accountId: AccountId,
    ) {
        /**
         * Unwraps the value of each wrapper into the plain fields of the repository params.
         */
        fun toRepositoryParams(): LinkAccountRepository.LinkAccountParams =
            LinkAccountRepository.LinkAccountParams(
                pin = accountPin.value,
                accountId = accountId.value
            )
    }
}
