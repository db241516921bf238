/*
 * Fetches PDF documents tied to a transaction, an equipment item, a pickup or an invoice, and
 * returns each as an EncodedFile. Each download method packs its arguments into the Params type of
 * one data source, suspends on that source's load call, and passes the loaded result through the
 * shared PDFMapper. The repository keeps no state beyond its injected collaborators, so the
 * methods need no call order and can run independently of each other.
 */
package com.elterel.unitedrentals.urshared.pdfs.repository

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetConditionReportPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetContractPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetInvoicePdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetPickupPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetSignedContractPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.mapper.PDFMapper
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile

@Suppress("TooManyFunctions")
class PdfRepository(
    private val contractPDFDataSource: GetContractPdfDataSource,
    private val signedContractPDFDataSource: GetSignedContractPdfDataSource,
    private val conditionReportPDFDataSource: GetConditionReportPdfDataSource,
    private val pdfMapper: PDFMapper,
    private val pickupPDFDataSource: GetPickupPdfDataSource,
    private val invoicePDFDataSource: GetInvoicePdfDataSource
) {

    /**
     * Contract and signed-contract downloads take only the transaction id; they differ only in
     * which data source is loaded.
     */
    suspend fun downloadContractPdf(transId: String): EncodedFile {
        return pdfMapper.map(
            contractPDFDataSource.load(
                GetContractPdfDataSource.Params(transId)
            )
        )
    }

    suspend fun downloadSignedContractPdf(transId: String): EncodedFile {
        return pdfMapper.map(
            signedContractPDFDataSource.load(
                GetSignedContractPdfDataSource.Params(transId)
            )
        )
    }

    suspend fun downloadConditionReportPdf(
        transId: String,
        equipmentId: String
    ): EncodedFile {
        return pdfMapper.map(
            conditionReportPDFDataSource.load(
                GetConditionReportPdfDataSource.Params(transId, equipmentId)
            )
        )
    }

    suspend fun downloadPickupPdf(
        transId: String,
        pickupId: String,
        accountId: String
    ): EncodedFile {
        // Params takes accountId first, then transId and pickupId, so its order differs from this
        // method's parameter order; keep that mapping when editing either side.
        return pdfMapper.map(
            pickupPDFDataSource.load(
                GetPickupPdfDataSource.Params(accountId, transId, pickupId)
            )
        )
    }

    suspend fun downloadInvoicePdf(invoiceId: InvoiceId, accountId: String): EncodedFile {
        // The InvoiceId is split into its id and sequenceId fields, which follow accountId in
        // Params.
        return pdfMapper.map(
            invoicePDFDataSource.load(
                GetInvoicePdfDataSource.Params(accountId, invoiceId.id, invoiceId.sequenceId)
            )
        )
    }
}
