/*
 * Public entry point that wraps the internal pickup-requests loader so callers receive a Result.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.dto.TransactionsDto

/**
 * Any failure from the load goes through asResult.
 */
suspend fun TransactionsRepository.pickupRequestsResult(
    accountId: AccountId,
): Result<TransactionsDto> = asResult { loadPickupRequests(accountId) }
