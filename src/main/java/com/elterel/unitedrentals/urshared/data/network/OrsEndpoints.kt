/*
 * Builds the SSO login path URL from a fixed path. It returns the login URL and ORS environment
 * endpoints from the parent helpers loginUrl and orsEnvironmentEndpoints.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.environment.entity.OrsEnvironmentEndpoints

class OrsEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun orsToken() = withBaseUrl("/cdt/system/ssologins")

    suspend fun getLoginUrl() = loginUrl()

    suspend fun getOrsUrlComponents(): OrsEnvironmentEndpoints = orsEnvironmentEndpoints()
}
