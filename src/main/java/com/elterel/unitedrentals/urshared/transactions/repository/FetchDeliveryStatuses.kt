/*
 * Requests delivery statuses for one account, from today to four days later. The current date
 * comes from the repository's time provider, and both ends are sent as strings in the repository's
 * custom pattern. The remote load runs inside asResult, which gives the returned Result.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.DeliveryStatusesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.dto.DeliveryStatusesDto

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus

/**
 * Fetch the deliveries
 */
internal class FetchDeliveryStatuses(
    private val repository: TransactionsRepository,
    private val accountId: AccountId,
) {

    suspend operator fun invoke(): Result<DeliveryStatusesDto> {
        val now: LocalDateTime = repository.systemTimeProvider.currentLocalDateTime()
        val today = now.date
        // DatePeriod addition crosses month ends, so the 30th of a 31-day month gives the 3rd of
        // the next month.
        val endDate = today.plus(DatePeriod(days = 4))
        return asResult {
            repository.deliveryStatusesRemoteDataSource.load(
                DeliveryStatusesRemoteDataSource.Params(
                    accountId = accountId,
                    startDate = repository.formatToCustomPattern(today.toString()),
                    endDate = repository.formatToCustomPattern(endDate.toString()))
            )
        }
    }
}
