/*
 * Loads the jobsites for one account from the repository's jobsitesRemoteDataSource and returns
 * the outcome from asResult. Only the account ID is passed as a parameter, and no date range or
 * other filter is applied, unlike the delivery status fetch.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.JobsitesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.dto.JobsitesDto

/**
 * Fetch the jobsites
 */
internal class FetchJobsites(
    private val repository: TransactionsRepository,
    private val accountId: AccountId
) {

    suspend operator fun invoke(): Result<JobsitesDto> {
        return asResult {
            repository.jobsitesRemoteDataSource.load(
                JobsitesRemoteDataSource.Params(accountId)
            )
        }
    }
}
