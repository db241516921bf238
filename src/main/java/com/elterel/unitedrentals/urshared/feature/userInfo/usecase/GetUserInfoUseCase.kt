/*
 * Fetches user info from the repository as a Result and logs failures; loadFreshData, fixed at
 * construction, goes to every get call.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.usecase

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.feature.userInfo.enitity.UserInfo
import com.elterel.unitedrentals.urshared.feature.userInfo.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetUserInfoUseCase internal constructor(
    private val userInfoRepository: UserInfoRepository,
    private val sharedLogger: SharedLogger,
    private val loadFreshData: Boolean
) {
    suspend fun execute(): Result<UserInfo> {
        // A failure is logged, with empty text when the error has no message, and the failed
        // Result is still returned.
        return asResult {
            userInfoRepository.get(loadFreshData)
        }.onFailure { error ->
            sharedLogger.error("Error while getting user info: ${error.message ?: ""}")
        }
    }
}
