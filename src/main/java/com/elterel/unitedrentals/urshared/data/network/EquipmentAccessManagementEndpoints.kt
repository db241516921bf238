/*
 * Builds two equipment access management URLs by appending fixed paths to the provider's base URL,
 * which is re-read on each call.
 */
package com.elterel.unitedrentals.urshared.data.network

class EquipmentAccessManagementEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun accessManagement() = withBaseUrl("/equipment/accessmanagement")

    suspend fun accessManagementEnabled() = withBaseUrl("/equipment/accessmanagementenabled")
}
