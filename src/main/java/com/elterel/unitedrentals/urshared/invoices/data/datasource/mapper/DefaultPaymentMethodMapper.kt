/*
 * Converts a payment method's default flag to a Boolean: only the exact, case-sensitive "Y" gives
 * true.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper

class DefaultPaymentMethodMapper {
    fun mapIsDefault(isDefault: String): Boolean {
        return isDefault == DEFAULT_CARD_CODE
    }

    companion object {
        private const val DEFAULT_CARD_CODE: String = "Y"
    }
}
