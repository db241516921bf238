package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade

class ContractPdfMapper(private val endpointProviderFacade: EndpointProviderFacade) {

    suspend fun map(transactionId: String): String {
        val base = endpointProviderFacade.transactionsEndpoints.contractPdfUrlBase()
        // For example, base "/pdf" and id "42" give "/pdf?id=42&current=1". This assumes the base
        // has no query string of its own.
        return "$base?id=$transactionId&current=1"
    }
}
