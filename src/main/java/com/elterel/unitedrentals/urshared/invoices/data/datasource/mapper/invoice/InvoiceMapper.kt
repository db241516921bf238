/*
 * Turns an invoice response into domain invoices. map checks the whole response with the
 * validator, mapResult loads every referenced branch in one repository call, and mapOneInvoice
 * builds each invoice, dropping rows the validator rejects. The date, status and type mappers fill
 * in their fields, and the branch supplies the country code used for the jobsite state and for
 * countryCode. The non-null assertions rely on isValid and isResultValid having checked those
 * fields first.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice

import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.remote.mapper.mapStateCode
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceResultDto
import com.elterel.unitedrentals.urshared.invoices.entity.AmountSummary
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeWithCode
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil

class InvoiceMapper(
    private val invoiceValidator: InvoiceValidator,
    private val invoiceDateMapper: InvoiceDateMapper,
    private val invoiceStatusMapper: InvoiceStatusMapper,
    private val invoiceTypeMapper: InvoiceTypeMapper,
    private val branchesRepository: BranchesRepository,
    private val timeProvider: SharedTimeProvider
) {
    suspend fun map(invoiceDto: InvoiceDto): List<Invoice> {
        return if (invoiceValidator.isValid(invoiceDto)) {
            mapResult(invoiceDto.result!!)
        } else {
            listOf()
        }
    }

    private suspend fun mapResult(invoiceDtoList: List<InvoiceResultDto>): List<Invoice> {
        // Builds a set of distinct branch ids from rows that have a location, so the repository is
        // asked once per batch; the returned map's values are nullable.
        val branches = branchesRepository.getByIds(invoiceDtoList.mapNotNull { it.invoiceLoc }.map { BranchId(it) }.toSet())
        return invoiceDtoList.mapNotNull { item ->
            mapOneInvoice(item, branches)
        }
    }

    private fun mapOneInvoice(item: InvoiceResultDto, branches: Map<BranchId, Branch?>): Invoice? {
        // Invalid rows become null and are dropped by mapNotNull in mapResult.
        if (!invoiceValidator.isResultValid(item)) {
            return null
        }
        val status = invoiceStatusMapper.map(item)
        // The validator has checked id, seqId, jobId, accountId, date, currency and that status
        // maps, so the assertions in this method hold for rows that reach here.
        val date = invoiceDateMapper.parse(item.date!!)
        // A missing balance or amount counts as 0.0.
        val amounts = AmountSummary(
            balance = item.balance?.toDouble() ?: 0.0,
            amount = item.amount?.toDouble() ?: 0.0,
            currency = CurrencyMapper.mapFromString(item.currency!!)
        )
        // The type depends on the amounts and the status, so it is computed after both.
        val typeWithCode = invoiceTypeMapper.map(item, amounts, status!!)
        val branch = item.invoiceLoc?.let { BranchId(it) }?.let { branches[it] }
        // Without a known branch the country code is empty, and that empty value feeds
        // mapStateCode and countryCode.
        val branchCountryCode = branch?.countryCode ?: ""
        // The jobsite composite id joins account id and invoice id with an underscore, e.g.
        // account 12 and id 345 give "12_345"; typeDescription falls back to the mapped type's
        // text when the row's description is null or empty.
        return Invoice(
            invoiceId = InvoiceId(id = item.id!!, sequenceId = item.seqId!!),
            accountId = item.accountId!!,
            accountName = item.accountName ?: "",
            jobsite = Jobsite(
                id = item.jobId!!,
                name = item.jobName ?: "",
                description = "",
                null,
                null,
                idAccountComposite = "${item.accountId}_${item.id}",
                ContactInfo(),
                address = Address(
                    address1 = item.jobsiteAddress1 ?: "",
                    city = item.jobsiteCity ?: "",
                    state = mapStateCode(branchCountryCode, item.jobsiteState ?: ""),
                    zip = item.jobsiteZip ?: "",
                    country = "",
                ),
                null,
                null,
                null,
                null,
                null,
            ),
            po = item.po ?: "",
            orderedBy = item.orderedBy ?: "",
            amountSummary = amounts,
            status = status,
            type = typeWithCode,
            typeDescription = item.typeDesc.takeIf { !it.isNullOrEmpty() } ?: (typeWithCode.type?.textValue ?: ""),
            date = date,
            originalStatusCode = item.status ?: "",
            branch = branch,
            updatablePo = item.updatablePo ?: false,
            achPaymentRequired = item.achPaymentRequired ?: false,
            daysOld = calculateDaysOld(date),
            possibleToViewSharePDF = possibleToViewSharePDF(typeWithCode),
            countryCode = branchCountryCode,
        )
    }

    /**
     * Returns true unless the raw type code is in the fixed set below; matching is exact and
     * case-sensitive, so an empty code allows the PDF.
     */
    private fun possibleToViewSharePDF(typeWithCode: InvoiceTypeWithCode): Boolean {
        val typesWithoutPdf = setOf(
            "AT",
            "A1",
            "CC",
            "CR",
            "LC",
            "M1",
            "NS",
            "RO",
            "RU",
            "R4",
            "R5",
            "XC",
            "(",
            "+",
            "!",
            "$",
            "*",
            ")",
            "-",
            "%",
            "?",
            "#",
            "@",
            "=",
            "~",
            "^",
            "{",
            "A",
            "I",
            "J",
            "K",
            "N",
            "S",
            "T",
            "Z"
        )
        return !typesWithoutPdf.contains(typeWithCode.code)
    }

    private fun calculateDaysOld(invoiceDate: LocalDate): Int {
        // Counts days from the invoice date to today's date from timeProvider, e.g. an invoice on
        // the 1st with today the 4th gives 3; a future date gives a negative number.
        return invoiceDate.daysUntil(timeProvider.currentLocalDate())
    }
}
