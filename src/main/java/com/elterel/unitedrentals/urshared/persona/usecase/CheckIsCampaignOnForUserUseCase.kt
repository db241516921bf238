/*
 * Decides whether the end-of-year campaign applies to the current user and returns the answer as a
 * Result wrapping a Boolean. The checks run in a fixed order: the default profile, then the remote
 * config flag, then the user's persona. The first missing piece ends the check with false.
 */
package com.elterel.unitedrentals.urshared.persona.usecase

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigKeys
import com.elterel.unitedrentals.urshared.persona.repository.UserPersonaRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class CheckIsCampaignOnForUserUseCase(
    private val userPersonaRepository: UserPersonaRepository,
    private val userInfoRepository: UserInfoRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val logger: SharedLogger,
) {
    /**
     * Yields true only when a default profile exists, the remote flag is on and the persona
     * fetched for that profile's id is not empty. For example, with the flag off it gives false
     * without ever querying the persona repository.
     */
    suspend fun execute(): Result<Boolean> {
        return asResult {
            logger.verbose("CAMPAIGN", "Check if campaign is started for user")
            val profile = userInfoRepository.getDefault()
            if (profile == null) {
                logger.verbose("CAMPAIGN", "No profile")
                return@asResult false
            }
            val isCampaignActive =
                firebaseRemoteConfig.getBoolean(RemoteConfigKeys.END_YEAR_CAMPAIGN_ENABLED.key)
            if (!isCampaignActive) {
                logger.verbose("CAMPAIGN", "No campaign")
                return@asResult false
            }

            val userId = profile.id.value
            val userPersona = userPersonaRepository.getUserPersona(userId)
            logger.verbose("CAMPAIGN", "Persona: $userPersona")
            !userPersona.isEmpty()
        }
    }
}
