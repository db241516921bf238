package com.elterel.unitedrentals.entities.invoices.payment.payment

/*
 * Class that defines the comparison rule to sort a list of PaymentMethod. The rules are:
 * 1. The isDefault flag defines the most important priority; when both are default, A (Ach) comes before C (CreditCard)
 * 2. The expiration Date of the credit card or bank account defines the second level priority
 * 3. The name defines the third level priority
 */
class PaymentMethodComparator : Comparator<PaymentMethod> {
    /**
     * Throws on nulls instead of ordering them. Defaults sort first. Between two defaults of
     * different kinds, ACH comes first whatever the dates. Otherwise the earlier expireDate comes
     * first, and name breaks ties.
     */
    override fun compare(first: PaymentMethod?, second: PaymentMethod?): Int = when {
        (first == null || second == null) -> throw NullPointerException("PaymentMethodComparator cannot compare nulls")
        (first.isDefault && second.isDefault) -> when {
            (first is PaymentMethod.AchPaymentMethod && second is PaymentMethod.CreditCardPaymentMethod) -> {
                FIRST_ARGUMENT_IS_LESS_THEN_SECOND_ARGUMENT
            }
            (first is PaymentMethod.CreditCardPaymentMethod && second is PaymentMethod.AchPaymentMethod) -> {
                FIRST_ARGUMENT_IS_GREATER_THEN_SECOND_ARGUMENT
            }
            (first.expireDate == second.expireDate) -> first.name.compareTo(second.name)
            else -> first.expireDate.compareTo(second.expireDate)
        }
        (first.isDefault && !second.isDefault) -> FIRST_ARGUMENT_IS_LESS_THEN_SECOND_ARGUMENT
        (!first.isDefault && second.isDefault) -> FIRST_ARGUMENT_IS_GREATER_THEN_SECOND_ARGUMENT
        (first.expireDate == second.expireDate) -> first.name.compareTo(second.name)
        else -> first.expireDate.compareTo(second.expireDate)
    }

    private companion object {
        /**
         * Comparator callers only check the sign, so any negative or positive value would work.
         */
        private const val FIRST_ARGUMENT_IS_LESS_THEN_SECOND_ARGUMENT = -1
        private const val FIRST_ARGUMENT_IS_GREATER_THEN_SECOND_ARGUMENT = 1
    }
}
