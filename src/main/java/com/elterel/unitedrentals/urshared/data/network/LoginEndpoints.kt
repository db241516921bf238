/*
 * Builds the login URL by passing its fixed path to withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class LoginEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun login(): String = withBaseUrl("/cdt/mobile/login")
}
