package com.elterel.unitedrentals.urshared.data.network

/**
 * Provides endpoints for loading allocations and allocations titles
 * */
class AllocationsEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    /**
     * Both paths repeat ApiPaths.ALLOCATION_TITLES and ALLOCATIONS literally; change them
     * together.
     */
    suspend fun allocationTitles(): String = withBaseUrl("/cdt/customer/allocationrequisitioncodetitles")

    suspend fun allocations(): String = withBaseUrl("/rental/transactioncostallocations")
}
