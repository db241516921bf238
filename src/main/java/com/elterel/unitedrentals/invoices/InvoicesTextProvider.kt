/*
 * Resolves the localized strings used by the invoice screens, such as status labels, payment
 * prompts, terms text and error titles and messages, using the context inherited from
 * ErrorTextProvider. Most methods are single resource lookups. Some insert a caller's value as a
 * format argument, two pick a plural form from a quantity, and one picks a message by country.
 * Each call reads the resources again, so the result follows the context's current locale.
 */
package com.elterel.unitedrentals.invoices

import android.content.Context
import androidx.annotation.StringRes
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.urshared.transactions.entity.Country

class InvoicesTextProvider(context: Context) : ErrorTextProvider(context) {
    /**
     * These three status labels are plain lookups with no format arguments.
     */
    fun getUnPaidStatusText(): String = context.getString(R.string.invoice_status_open)

    fun getPartiallyPaidStatusText(): String = context.getString(R.string.invoice_status_partial_paid)

    fun getPaidStatusText(): String = context.getString(R.string.invoice_status_paid)

    fun getPaymentCreditMemoOnlyRuleTitle(): String =
        context.getString(R.string.invoice_select_invoice_to_pay)

    fun getPaymentCreditMemoOnlyRuleMessage(): String =
        context.getString(R.string.select_invoice_to_pay_message)

    fun getDefaultPaymentText(): String =
        context.getString(R.string.default_payment_method_hint)

    /**
     * The value is the only format argument of the max-characters string. For example, 40 is
     * inserted where the template has its placeholder.
     */
    fun getEditPoMaxLengthWarningMessage(value: Int) = context.getString(R.string.text_field_max_chars, value)
    fun getRetrievingSurchargesErrorMessage(): String =
        context.getString(R.string.invoice_paynow_surcharges_taxes_retrieving_fail_message)

    fun getCannotPayWitCCMessage(): String =
        context.getString(R.string.invoice_paynow_surcharges_taxes_retrieving_payment_cards_methods_fail_message)

    fun getNoInvoiceItemSelectedMessage() = context.getString(R.string.no_invoices_to_pay_selected)

    fun getPaymentMethodNotSelectedMessage() = context.getString(R.string.no_payment_method_selected)

    /**
     * This reads through context.resources, while the status labels call context.getString.
     * Context.getString delegates to its Resources, so both forms give the same text.
     */
    fun getLoadInvoiceErrorMessage() = context.resources.getString(R.string.error_invoice_no_records_found_message)

    fun getCreditCardTermsText(): String =
        context.resources.getString(R.string.invoice_payment_view_additional_info)

    fun getCreditCardTermsLinkText(): String =
        context.resources.getString(R.string.invoice_paynow_payment_info_text_cc_link)

    /**
     * The resId string is resolved first with the one-argument overload. Its text then becomes the
     * format argument of the ACH/PAD terms template, so resId should name a plain string.
     */
    fun getAchPadTermsText(@StringRes resId: Int): String =
        getString(R.string.invoice_payment_view_additional_info_ach_pad, getString(resId))

    /**
     * This follows the same two-step lookup as getAchPadTermsText, but with the ACH terms-link
     * template.
     */
    fun getAchTermsLinkText(@StringRes resId: Int): String =
        getString(R.string.invoice_payment_view_additional_info_terms_ach, getString(resId))

    fun getElectronicCommunicationsTermsLinkText(): String =
        context.resources.getString(R.string.invoice_add_payment_method_terms_conditions_header)

    /**
     * The quantity only chooses the plural form under the locale's rules. The text is the only
     * format argument, so the count itself is not inserted.
     */
    fun getPdfLoadingError(text: String, quantity: Int) =
        context.resources.getQuantityString(R.plurals.invoice_load_pdf_error_text, quantity, text)

    fun getSignedContractLoadingError(text: String, quantity: Int) =
        context.resources.getQuantityString(R.plurals.invoice_load_signed_contract_error_text, quantity, text)

    fun getPaymentErrorTitle() = context.resources.getString(R.string.error_invoice_payment_failed_title)
    fun getPaymentDefaultError() = context.resources.getString(R.string.error_invoice_payment_failed_message)
    fun getPaymentNetworkErrorTitle() =
        context.resources.getString(R.string.invoice_paynow_payment_connection_failed_title)

    fun getPaymentNetworkError() =
        context.resources.getString(R.string.error_invoice_payment_network_failed_message)

    /**
     * Canada gives the PAD message, and Australia and New Zealand give the direct-debit message.
     * Every other country, and a null country, falls to the ACH message.
     */
    fun getCcPaymentMethodsFetchError(country: Country?) = when (country) {
        Country.Canada -> context.getString(R.string.error_invoice_payment_methods_cc_loading_pay_with_pad_error_message)
        Country.Australia, Country.NewZealand -> context.getString(R.string.error_invoice_payment_methods_cc_loading_pay_with_direct_debit_error_message)
        else -> context.getString(R.string.error_invoice_payment_methods_cc_loading_pay_with_ach_error_message)
    }

    fun getAchPaymentMethodsFetchError() =
        context.resources.getString(R.string.error_invoice_payment_methods_ach_loading_error_message)

    fun getPadPaymentMethodsFetchError() =
        context.resources.getString(R.string.pad_payment_methods_fetch_message_error)
    fun getDirectDebitPaymentMethodsFetchError() =
        context.resources.getString(R.string.direct_debit_payment_methods_fetch_message_error)

    fun getCcAndAchPaymentMethodsFetchErrorTitle(): String =
        context.resources.getString(R.string.error_invoice_payment_methods_loading_error_title)

    fun getCcAndAchPaymentMethodsFetchErrorMessage(): String =
        context.resources.getString(R.string.error_invoice_payment_methods_loading_error_message)

    fun getInvalidPoFormatErrorText() =
        context.getString(R.string.error_invalid_po_number)

    /**
     * This is a getter with no backing field, so every read calls getString again instead of
     * caching the text.
     */
    val selectedLabel: String get() = context.getString(R.string.selected_label)

    fun getSelectAJobsiteLabel(): String = context.getString(R.string.invoices_filtering_field_jobsite_placeholder)

    fun getSelectOrderedByLabel(): String = context.getString(R.string.invoices_filtering_field_ordered_by_placeholder)

    /**
     * The phone string is inserted as the single format argument of the no-valid-methods title.
     */
    fun getNoValiPaymentMethodInfo(phone: String) =
        context.getString(R.string.invoice_paynow_payment_info_no_valid_payment_methods_title, phone)
    /**
     * This is the same as the line above, but it uses the payment-method-restrictions template.
     */
    fun getNoValiPaymentMethodMultipleInfo(phone: String) =
        context.getString(R.string.invoice_paynow_payment_info_payment_method_restrictions_title, phone)

    /**
     * When only a resId is given, Kotlin picks the non-vararg overload below, so format processing
     * happens only when arguments are passed.
     */
    private fun getString(@StringRes resId: Int, vararg formatArgs: Any): String =
        context.resources.getString(resId, *formatArgs)

    // Plain lookup, without format processing
    private fun getString(@StringRes resId: Int): String =
        context.resources.getString(resId)
}
