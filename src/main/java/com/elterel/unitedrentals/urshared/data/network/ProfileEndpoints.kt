/*
 * Builds the two profile URLs, one for users and one for employee accounts, by passing fixed paths
 * to withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class ProfileEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun getProfile(): String = withBaseUrl("/customer/tcusers")
    suspend fun getEmployeeProfile(): String = withBaseUrl("/customer/adaccounts")
}
