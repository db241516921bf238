/*
 * Pairs an invoice id with its sequence and converts them to and from text, with the sequence
 * padded to three digits.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

data class InvoiceId(
        val id: String,
        val sequenceId: String
) {

    val uniqueKey
        get() = "${id}_${sequenceId.padStart(3, '0')}"

    val composedId
        get() = "${id}-${sequenceId.padStart(3, '0')}"

    fun isCorrectId(): Boolean {
        return id.isNotEmpty() && id != "0"
    }

    companion object {
        /**
         * Splits at the first dash only, so "12-3-4" gives id "12" and sequence "3-4". Text with
         * no dash gets id "0", which isCorrectId rejects.
         */
        fun fromComposedId(composedId: String): InvoiceId {
            val separator = composedId.indexOf('-')
            if (separator < 0) {
                return InvoiceId(id = "0", sequenceId = composedId)
            }
            return InvoiceId(
                    id = composedId.substring(0, separator),
                    sequenceId = composedId.substring(separator + 1))
        }
    }
}
