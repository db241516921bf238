package com.elterel.unitedrentals.invoices.helpers

import android.content.Context
import com.elterel.unitedrentals.R

/**
 * Messages are read from string resources through the given Context, so they follow its current
 * locale.
 */
class ValidationTextProvider(
    private val context: Context
) {

    fun getIncorrectCharacterText(): String = context.getString(R.string.validator_disallowed_regex_text)

    fun getLimitedLengthText(): String = context.getString(R.string.text_field_max_chars)

    fun getFieldIsRequiredText(): String = context.getString(R.string.validator_required_field)

    fun getRequireExactlyText(): String = context.getString(R.string.text_field_exactly_chars)

    fun getMinLengthText(): String = context.getString(R.string.validator_min_length)

    fun getValidBankRoutingNumberText(): String = context.getString(R.string.invoices_add_payment_method_add_valid_bank_routing_number)

}
