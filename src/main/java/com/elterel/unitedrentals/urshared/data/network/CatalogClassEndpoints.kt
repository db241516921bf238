/*
 * Gets the equipment catalog classes URL through the inherited withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class CatalogClassEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun catalogClasses(): String = withBaseUrl("/equipment/catclasses")
}
