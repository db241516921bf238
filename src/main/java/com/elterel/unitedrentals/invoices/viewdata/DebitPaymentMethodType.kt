/*
 * Lists the debit payment methods, each tied to a string resource for its section title; both
 * direct debit values share one title resource.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.annotation.StringRes

import com.elterel.unitedrentals.R

enum class DebitPaymentMethodType(@StringRes val resId: Int) {
    ACH(R.string.invoice_paynow_header_ach_section_title),
    PAD(R.string.invoice_paynow_header_pad_section_title),
    DIRECT_DEBIT_AUS(R.string.invoice_paynow_header_becs_section_title),
    DIRECT_DEBIT_NZ(R.string.invoice_paynow_header_becs_section_title)
}
