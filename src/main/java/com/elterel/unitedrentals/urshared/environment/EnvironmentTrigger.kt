/*
 * Clears cached reason codes when the environment changes; the Lazy repository is resolved on
 * first use.
 */
package com.elterel.unitedrentals.urshared.environment

import com.elterel.unitedrentals.urshared.reasoncodes.repository.ReasonCodeRepository

class EnvironmentTrigger(
    private val reasonCodeRepository: Lazy<ReasonCodeRepository>,
) {

    suspend fun onEnvironmentChanged() {
        reasonCodeRepository.value.clearCache()
    }
}
