/*
 * Runs a login. Params becomes a request body holding only the email and password, and the data
 * source posts it. The response is then mapped into a LoginEntity, together with the cached
 * profile passed through Params.
 */
package com.elterel.unitedrentals.urshared.feature.login.repository

import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.PostLoginDataSource
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginPostBodyRequestDto
import com.elterel.unitedrentals.urshared.feature.login.entity.LoginEntity
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileWithPermissions

class LoginRepository(
    private val loginDataSource: PostLoginDataSource,
    private val loginMapper: LoginMapper
) {
    suspend fun processLogin(params: Params): LoginEntity {
        val loginResponse = loginDataSource.load(params.toLoginRequest())
        return loginMapper.toDataEntity(loginResponse, params.cachedProfile)
    }

    /**
     * cachedProfile is never sent; it is only handed to the mapper to combine with the new
     * profile.
     */
    data class Params(
        val email: String,
        val password: String,
        val cachedProfile: ProfileWithPermissions?
    ) {
        fun toLoginRequest() = LoginPostBodyRequestDto(
            email = email,
            password = password
        )
    }
}
