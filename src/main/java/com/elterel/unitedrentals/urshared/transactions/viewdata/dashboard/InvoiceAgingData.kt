/*
 * Holds an invoice aging summary: a count, amounts per day-range bucket, a credit amount and a
 * currency.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * Data class for invoice aging bucket amounts.
 */
data class InvoiceAgingData(
    val totalCount: Int,
    val days0to30: Double,
    val days31to60: Double,
    val days61to90: Double,
    val days91to120: Double,
    val days121Plus: Double,
    val credits: Double,
    val currency: String,
) {
    companion object {
        fun empty(): InvoiceAgingData {
            // Every amount and the count are zero here.
            return InvoiceAgingData(0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "")
        }
    }
}
