/*
 * Loads accounting code titles for the current account and allocations for one transaction at the
 * same time, then packs both outcomes into one GroupedAllocationsModel. The account id is read
 * first, then both fetches run in parallel and are awaited. Each fetch keeps its own Result, so
 * one can fail while the other succeeds. Only a session-expired error, or a failure outside the
 * fetches, makes the whole call a failed Result mapped through toUrException.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.usecases

import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocationsModel
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeAllocationsRepository
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeTitlesRepository
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetGroupedAllocationsUseCase(
    private val accountingCodeTitlesRepository: AccountingCodeTitlesRepository,
    private val accountingCodeAllocationsRepository: AccountingCodeAllocationsRepository,
    private val accountRepository: AccountRepository,
    private val params: Params
) {
    suspend fun execute(): Result<GroupedAllocationsModel> {
        return try {
            // coroutineScope returns only after both async children finish, and any exception
            // thrown inside it reaches the catch below.
            coroutineScope {
                // This is read before either fetch starts because the titles request needs it; if
                // it fails, neither fetch runs and the call ends in the catch.
                val accountId = accountRepository.getAccountId()
                val accountingCodeTitles = async {
                    asResult {
                        accountingCodeTitlesRepository.get(
                            AccountingCodeTitlesRepository.Params(
                                accountId
                            )
                        )
                    }
                }
                val accountingCodeAllocations = async {
                    asResult {
                        accountingCodeAllocationsRepository.get(
                            AccountingCodeAllocationsRepository.Params(
                                params.transactionId
                            )
                        )
                    }
                }

                val accountingCodeTitlesResult = accountingCodeTitles.await()
                val accountingCodeAllocationsResult = accountingCodeAllocations.await()

                // An expired session fails the whole call; other errors stay inside the model.
                accountingCodeTitlesResult.exceptionOrNull()?.let {
                    if (it.isSessionExpired()) {
                        throw it
                    }
                }
                accountingCodeAllocationsResult.exceptionOrNull()?.let {
                    if (it.isSessionExpired()) {
                        throw it
                    }
                }

                // For example, if titles fail with a network error and allocations succeed, the
                // call still returns success, and its titlesResult holds that failure.
                Result.success(
                    GroupedAllocationsModel(
                        titlesResult = accountingCodeTitlesResult,
                        allocationsResult = accountingCodeAllocationsResult
                    )
                )
            }

        } catch (e: Exception) {
            // Session-expired errors rethrown above also land here, so the caller receives them as
            // a failed Result, not as a thrown exception.
            Result.failure(e.toUrException())
        }
    }

    class Params(val transactionId: String)
}
