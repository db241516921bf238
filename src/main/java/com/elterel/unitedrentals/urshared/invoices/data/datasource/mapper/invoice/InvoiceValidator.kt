/*
 * Checks invoice responses before mapping: isValid accepts a response only with a result list and
 * status 0, and isResultValid checks one row's required fields in order, logging the failure at
 * debug level with the row's id and seqId.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice

import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceResultDto

class InvoiceValidator(
    private val invoiceDateMapper: InvoiceDateMapper,
    private val invoiceStatusMapper: InvoiceStatusMapper,
    private val sharedLogger: SharedLogger
) {
    fun isValid(dto: InvoiceDto): Boolean {
        return when {
            dto.result == null -> false
            dto.status != 0 -> false
            else -> true
        }
    }

    fun isResultValid(dto: InvoiceResultDto): Boolean {
        // The when stops at the first failing check, so only one reason is logged per row.
        val errorReason = when {
            dto.id == null -> "missing id"
            dto.seqId == null -> "missing seqId"
            dto.jobId == null -> "missing jobId"
            dto.accountId == null -> "missing accountId"
            dto.date == null -> "missing date"
            dto.currency == null -> "missing currency"
            // The null check on date comes before canParse so the parse gets a non-null string;
            // status is likewise checked before canMap.
            !invoiceDateMapper.canParse(dto.date) -> "cannot parse date: ${dto.date}"
            dto.status == null -> "missing status"
            !invoiceStatusMapper.canMap(dto) -> "cannot map status: ${dto.status}"
            else -> null
        }
        if (errorReason != null) {
            sharedLogger.log(LogLevel.DEBUG, TAG) { "Skipping invoice ${dto.id}-${dto.seqId}: $errorReason" }
        }
        return errorReason == null
    }

    private companion object {
        const val TAG = "Invoices"
    }
}
