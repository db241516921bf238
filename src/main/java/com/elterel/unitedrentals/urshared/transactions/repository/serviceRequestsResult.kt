/*
 * Computes a service-request date window from the system clock's current date and loads it through
 * the internal loader, wrapped in a Result.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.dto.ServiceRequestsDto
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * Days subtracted from today to get the window start.
 */
private const val DAYS_FROM_DATE = 15
/**
 * Days added to today to get the window end.
 */
private const val DAYS_TO_DATE = 7

// Service requests are loaded for a window around today's date.
suspend fun TransactionsRepository.serviceRequestsResult(
    accountId: AccountId,
): Result<ServiceRequestsDto> {

    // Only the date part is kept, so the time of day never shifts the window.
    val today: LocalDate = systemTimeProvider.currentLocalDateTime().date
    // DatePeriod arithmetic rolls across month and year boundaries; the 20th gives a start on the
    // 5th.
    val fromDate: LocalDate = today.minus(DatePeriod(days = DAYS_FROM_DATE))
    // With today on the 20th, the end falls on the 27th.
    val toDate: LocalDate = today.plus(DatePeriod(days = DAYS_TO_DATE))

    return asResult { loadServiceRequests(accountId, fromDate, toDate) }
}
