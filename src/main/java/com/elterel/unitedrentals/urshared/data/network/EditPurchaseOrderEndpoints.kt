/*
 * URLs for editing purchase orders and fetching PO formats, each a path joined to the base URL by
 * withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class EditPurchaseOrderEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun editPurchaseOrder(): String = withBaseUrl("/rental/transactions")
    suspend fun purchaseOrderFormats(): String = withBaseUrl("/customer/poformats")


}
