/*
 * Builds the URLs for invoice listing, invoice PDFs and ACH and credit card payments by passing
 * fixed paths to the inherited withBaseUrl, so callers must run in a coroutine.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val INVOICES_PATH = "/cdt/rental/invoices"

class InvoicesEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun invoices() = withBaseUrl(INVOICES_PATH)

    suspend fun invoicePdf() = withBaseUrl("/cdt/file/contracts")

    suspend fun getAchPaymentMethods() = withBaseUrl("/cdt/customer/ach")

    /**
     * Returns the same URL as getAchPaymentMethods, because both use the identical literal path.
     */
    suspend fun createAchPaymentMethod() = withBaseUrl("/cdt/customer/ach")

    suspend fun makeAchPayment() = withBaseUrl("/cdt/invoice/achpayment")

    suspend fun getCreditCardPaymentMethods() = withBaseUrl("/cdt/customer/curbstonecreditcards")

    suspend fun makeCreditCardPayment() = withBaseUrl("/cdt/invoice/ccpayment")

    suspend fun getCreditCardSurcharge() = withBaseUrl("/cdt/invoice/ccsurcharge")
}
