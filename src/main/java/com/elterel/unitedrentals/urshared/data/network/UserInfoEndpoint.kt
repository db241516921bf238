/*
 * Builds the mobile user info URL from one fixed path through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val USER_INFO_PATH = "/cdt/mobile/userinfo"

class UserInfoEndpoint(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun userInfo() = withBaseUrl(USER_INFO_PATH)
}
