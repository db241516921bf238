/*
 * Parcelable invoice row key. toString joins id and sequenceId with a hyphen and ignores
 * isCorrect.
 */
package com.elterel.unitedrentals.invoices

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InvoiceListItemId(
    val id: String,
    val sequenceId: String,
    val isCorrect: Boolean = true
) : Parcelable {
    override fun toString() = "$id-$sequenceId"
}
