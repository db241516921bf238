/*
 * Converts a payment method status code to a Boolean: only the exact, case-sensitive "A" counts as
 * active.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper

class ActivePaymentMethodMapper {
    fun mapIsActive(status: String): Boolean {
        return status == ACTIVE_CARD_STATUS_CODE
    }

    companion object {
        private const val ACTIVE_CARD_STATUS_CODE: String = "A"
    }
}
