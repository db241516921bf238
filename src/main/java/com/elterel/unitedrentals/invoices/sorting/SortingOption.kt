/*
 * Links each invoice sort choice to a string resource and finds the choice for a given resource
 * id. The lookup falls back to Date when no option matches.
 */
package com.elterel.unitedrentals.invoices.sorting

import androidx.annotation.StringRes
import com.elterel.unitedrentals.R

enum class SortingOption(@StringRes val stringResId: Int) {
    Date(R.string.invoice_date),
    Amount(R.string.invoice_amount),
    Jobsite(R.string.jobsite),
    Status(R.string.status);

    companion object {
        fun getSortingOptionByResId(stringResId: Int): SortingOption {
            SortingOption.values().forEach { sortingOption ->
                if (sortingOption.stringResId == stringResId) {
                    return sortingOption
                }
            }
            // An unmatched id gives Date rather than an error.
            return Date
        }
    }
}
