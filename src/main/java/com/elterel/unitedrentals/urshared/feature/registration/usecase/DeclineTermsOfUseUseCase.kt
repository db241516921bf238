package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.feature.registration.repository.AcceptTermsOfUseRepository

/**
 * Use case for declining the Terms of Use; a failed request is ignored
 */
class DeclineTermsOfUseUseCase(
    private val repository: AcceptTermsOfUseRepository,
) {
    suspend fun execute(): Result<Unit> {
        try {
            repository.set(
                AcceptTermsOfUseRepository.Params(areTermsOfUseAccepted = false),
            )
        } catch (e: Exception) {
            // Declining always succeeds locally
        }
        // Always success, even when the request threw.
        return Result.success(Unit)
    }
}
