/*
 * Models the outcome of loading payment methods: Success carries all methods, while each Error
 * case carries the failure plus whatever method list is still usable. CcError keeps its achList,
 * and AchError keeps its ccList.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

import com.elterel.unitedrentals.urshared.app.error.UrException

sealed class PaymentMethodTypesStatus(val validMethods: List<PaymentMethod>) {
    class Success(list: List<PaymentMethod>) : PaymentMethodTypesStatus(list)
    sealed class Error(validMethods: List<PaymentMethod>) : PaymentMethodTypesStatus(validMethods) {
        class CcError(
            achList: List<PaymentMethod>,
            val ccError: UrException
        ) : Error(achList)

        class AchError(
            ccList: List<PaymentMethod>,
            val achError: UrException
        ) : Error(ccList)

        /**
         * With both failures there is no list left, so validMethods is always empty here.
         */
        class AchCcError(
            val achError: UrException,
            val ccError: UrException
        ) : Error(emptyList())
    }
}
