/*
 * Exposes validation messages as getters that read string resources from context.
 */
package com.elterel.unitedrentals.invoices.helpers

import android.content.Context
import com.elterel.unitedrentals.R

class ValidationTextProvider(
    private val context: Context
) {

    /**
     * Each getter has no backing field, so the string is looked up again on every read rather than
     * stored when the object is constructed.
     */
    val incorrectCharacterText: String get() = context.getString(R.string.validator_disallowed_regex_text)

    val limitedLengthText: String get() = context.getString(R.string.text_field_max_chars)

    val fieldIsRequiredText: String get() = context.getString(R.string.validator_required_field)

    val requireExactlyText: String get() = context.getString(R.string.text_field_exactly_chars)

    val minLengthText: String get() = context.getString(R.string.validator_min_length)

    val validBankRoutingNumberText: String get() = context.getString(R.string.invoices_add_payment_method_add_valid_bank_routing_number)

}
