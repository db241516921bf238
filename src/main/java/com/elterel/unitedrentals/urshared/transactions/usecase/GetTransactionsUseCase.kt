/*
 * Builds the all-transactions model from the account's transactions and the cached jobsites, and
 * drives the shared loading state around the fetch. The account id is fetched first and gates the
 * transaction load. On fresh loads, the branch error state is reset up front and analytics user
 * properties are set from the results. Any exception becomes a failed Result.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingState
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

class GetTransactionsUseCase(
    private val jobsitesRepository: JobsitesRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val loadFreshData: Boolean,
    private val transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val branchesErrorStateProvider: BranchesErrorStateProvider,
    private val analytics: Analytics,
    private val allowExpiredCache: Boolean = false
) {
    suspend fun execute(): Result<AllTransactionsModel> {
        return try {
            if (loadFreshData) {
                // Clearing branch errors on a fresh load lets the finally block reset the loading
                // state, unless a new branch error is recorded meanwhile.
                branchesErrorStateProvider.reset()
            }
            transactionLoadingStateProvider.setState(TransactionLoadingState.LOADING)
            val accountId = accountRepository.getAccountId(allowExpiredCache)
            // The sentinel account id is turned into a NO_ACCOUNT failure before any transaction
            // request is made.
            if (accountId.value == "NO_ACCOUNT_ID") {
                throw UrException(ErrorType.NO_ACCOUNT, IllegalStateException("No account"))
            }
            val transactionList =
                transactionsRepository.getAll(loadFreshData, accountId, allowExpiredCache)

            // Jobsites come only from the cache and are written back to it; a null cache gives an
            // empty list, so the reported jobsite count is then zero.
            val jobsiteList = jobsitesRepository.loadFromCache()
                ?.also { jobsitesRepository.saveInCache(it) } ?: listOf()

            if (loadFreshData) {
                analytics.userProperty.setIsOverdue(transactionList.values.any { it.isOverdueCheck })
                analytics.userProperty.setHasEquipmentOnRent(
                    transactionList.values.any { it.isOnRentCheck })
                analytics.userProperty.setJobsiteCount(jobsiteList.size)
            }
            Result.success(
                AllTransactionsModel(
                    jobsites = jobsiteList,
                    contracts = transactionList.values.toList(),
                    accountId = accountId.value
                )
            )
        } catch (e: Exception) {
            Result.failure(e.toUrException())
        } finally {
            // Runs after success and failure alike; while a branch error is present, the loading
            // state is left as it is.
            if (branchesErrorStateProvider.getStateValue() == null) {
                transactionLoadingStateProvider.reset()
            }
        }
    }
}
