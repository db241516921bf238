/*
 * Builds the URLs for rental transactions, delivery status, service equipment, contract and pickup
 * PDFs, contract extension, pickup requests and file upload. Each comes from a fixed path passed
 * to withBaseUrl, so callers must run in a coroutine.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val TRANSACTIONS_PATH = "/rental/transactions"
private const val DELIVERY_STATUS: String = "/rental/deliverystatus"
// pickupPdfUrlBase
private const val PICKUP_CONTRACT_PDF_PATH = "/cdt/file/contracts"
// contractPdfUrlBase
private const val CONTRACT_PDF_PATH = "/file/contracts"
// extendContractUrlBase
private const val EXTEND_RENTAL_PATH = "/rental/contracts"
// pickupRequestUrlBase
private const val PICKUP_RENTAL_PATH = "/rental/pickuprequests"
/**
 * Only this path and the pickup PDF path carry the cdt prefix among the constants here.
 */
private const val SERVICE_EQUIPMENT_PATH = "/cdt/rental/serviceequipment"

class TransactionsEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun deliveryStatus() = withBaseUrl(DELIVERY_STATUS)

    suspend fun serviceEquipment() = withBaseUrl(SERVICE_EQUIPMENT_PATH)

    suspend fun transactions() = withBaseUrl(TRANSACTIONS_PATH)

    /**
     * The PDF path strings duplicate private constants in PdfEndpoints, so changing a path means
     * editing both files.
     */
    suspend fun contractPdfUrlBase() = withBaseUrl(CONTRACT_PDF_PATH)

    suspend fun pickupPdfUrlBase() = withBaseUrl(PICKUP_CONTRACT_PDF_PATH)

    suspend fun extendContractUrlBase() = withBaseUrl(EXTEND_RENTAL_PATH)

    suspend fun pickupRequestUrlBase() = withBaseUrl(PICKUP_RENTAL_PATH)

    /**
     * This is the only path in the file that ends with a slash.
     */
    suspend fun fileUpload() = withBaseUrl("/cdt/file/upload/")
}
