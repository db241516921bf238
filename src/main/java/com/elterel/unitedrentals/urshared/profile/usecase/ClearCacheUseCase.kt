/*
 * Clears the cached profile data and then the cached default account, in that order. If the first
 * call throws, the second does not run.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository

class ClearCacheUseCase(
    private val profileRepository: UserInfoRepository,
    private val defaultAccountCache: DefaultAccountCache,
) {

    suspend fun execute() {
        profileRepository.clearCache()
        defaultAccountCache.clearCache()
    }
}
