/*
 * Provides the URLs for listing vehicle documents and for fetching a single document, both built
 * through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class VehicleDocumentsEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun documentList() = withBaseUrl("/vehicle/documentlist")

    suspend fun document() = withBaseUrl("/vehicle/document")
}
