/*
 * Builds the pickup PDF link by appending the transaction, pickup and account ids as query
 * parameters to the base URL from the transaction endpoints.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade

class PickupPdfMapper(
    private val endpointProviderFacade: EndpointProviderFacade,
) {
    suspend fun map(transactionId: String, pickupId: String, accountId: String): String =
        "${endpointProviderFacade.transactionsEndpoints.pickupPdfUrlBase()}" +
            "?id=$transactionId&pickup=$pickupId&accountId=$accountId"
}
