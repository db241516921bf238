/*
 * Loads service requests for one account within a date range by reformatting both dates and
 * passing them to the service-requests remote data source.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.ServiceRequestsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.dto.ServiceRequestsDto
import kotlinx.datetime.LocalDate

internal suspend fun TransactionsRepository.loadServiceRequests(
    accountId: AccountId,
    fromDate: LocalDate,
    toDate: LocalDate,
): ServiceRequestsDto {

    // LocalDate.toString gives the ISO year-month-day form, and that string is what
    // formatToCustomPattern receives.
    val startDate = formatToCustomPattern(fromDate.toString())
    val endDate = formatToCustomPattern(toDate.toString())

    // The formatted start and end go into Params in that order after the account; swapping them
    // would invert the range sent.
    return serviceRequestsRemoteDataSource.load(
        ServiceRequestsRemoteDataSource.Params(
            accountId,
            startDate,
            endDate,
        ),
    )
}
