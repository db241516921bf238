/*
 * Suspending source of the id string that GetAlertsUseCase wraps as an AccountId.
 */
package com.elterel.unitedrentals.urshared.telematics.repository

interface AccountRepository {
    suspend fun getId(): String
}
