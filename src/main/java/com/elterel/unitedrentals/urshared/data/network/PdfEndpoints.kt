/*
 * Builds the URLs for invoice, contract, signed contract, condition report and pickup PDFs from
 * fixed paths through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val CONTRACT_PDF_PATH = "/file/contracts"
/**
 * This holds the same string as the literal in invoicePdf, so invoice and pickup PDFs resolve to
 * one URL.
 */
private const val PICKUP_CONTRACT_PDF_PATH = "/cdt/file/contracts"

class PdfEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun invoicePdf() = withBaseUrl("/cdt/file/contracts")

    suspend fun contractPdf() = withBaseUrl(CONTRACT_PDF_PATH)

    /**
     * Returns the same URL as contractPdf, since both read CONTRACT_PDF_PATH.
     */
    suspend fun signedContractPdf() = withBaseUrl(CONTRACT_PDF_PATH)

    suspend fun conditionReportPdf() = withBaseUrl("/file/conditionreports")

    suspend fun pickupPdf() = withBaseUrl(PICKUP_CONTRACT_PDF_PATH)
}
