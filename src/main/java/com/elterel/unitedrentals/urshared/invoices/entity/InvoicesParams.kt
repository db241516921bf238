/*
 * Carries an invoice query's status and start date; the private constructor leaves the companion
 * factories as the only way to build one.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

class InvoicesParams private constructor(val status: String, val fromDate: String) {

    companion object {
        fun createWithDefaultDate(status: String): InvoicesParams =
            InvoicesParams(status, "1990-01-01T08:00:00")

        fun create(status: String, fromDate: String): InvoicesParams =
            InvoicesParams(status, fromDate)

        /**
         * Both fields are empty strings.
         */
        fun empty(): InvoicesParams = InvoicesParams("", "")
    }
}
