/*
 * Gets the mobile login and logout URLs through the inherited withBaseUrl; the paths match
 * ApiPaths.LOGIN and LOGOUT.
 */
package com.elterel.unitedrentals.urshared.data.network

class AuthEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun login(): String = withBaseUrl("/cdt/mobile/login")

    suspend fun logout(): String = withBaseUrl("/cdt/mobile/logout")
}
