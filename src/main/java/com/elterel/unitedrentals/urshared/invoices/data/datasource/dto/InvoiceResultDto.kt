package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * One invoice of the invoices list. id, seqId, accountId, jobId, date (ISO date-time), currency
 * and status (OP, PP or PD) are required by the validator; invoiceLoc is the branch id.
 */
@Serializable
data class InvoiceResultDto(
    val id: String? = null,
    val seqId: String? = null,
    val accountId: String? = null,
    val accountName: String? = null,
    val jobId: String? = null,
    val jobName: String? = null,
    val jobsiteAddress1: String? = null,
    val jobsiteCity: String? = null,
    val jobsiteState: String? = null,
    val jobsiteZip: String? = null,
    val date: String? = null,
    val currency: String? = null,
    val amount: Double? = null,
    val balance: Double? = null,
    val status: String? = null,
    val paidNotPosted: Boolean? = null,
    val type: String? = null,
    val typeDesc: String? = null,
    val po: String? = null,
    val orderedBy: String? = null,
    val invoiceLoc: String? = null,
    val updatablePo: Boolean? = null,
    val achPaymentRequired: Boolean? = null,
)
