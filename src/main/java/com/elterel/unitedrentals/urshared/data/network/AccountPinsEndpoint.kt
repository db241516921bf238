/*
 * Gets the account pins URL by passing its path to the inherited withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class AccountPinsEndpoint(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun accountPins() = withBaseUrl("/customer/accountpins")
}
