/*
 * Tells whether guid matches the id of the default profile; execute throws through error() when
 * there is no default profile.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository

class CheckIsProfileUseCase(
    val repository: UserInfoRepository,
    val guid: String
) {
    suspend fun execute(): Boolean {
        val profile = repository.getDefault() ?: error("No default profile")
        return profile.id.value == guid
    }
}
