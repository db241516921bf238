/*
 * Gets the branches URL by passing its path to withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class BranchesEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun branches() = withBaseUrl("/location/branches")
}
