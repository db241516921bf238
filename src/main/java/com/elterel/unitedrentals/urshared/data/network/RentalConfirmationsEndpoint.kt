/*
 * Builds the rental confirmations URL from one fixed path, which has no cdt prefix.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val RENTAL_CONFIRMATIONS = "/rental/confirmations"

class RentalConfirmationsEndpoint(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun rentalConfirmations() = withBaseUrl(RENTAL_CONFIRMATIONS)
}
