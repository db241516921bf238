/*
 * A parcelable invoice age record whose fields may all be null.
 */
package com.elterel.unitedrentals.invoices

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InvoiceListItemAge(
    val ageNumber: Int?,
    val text: String?,
    val threshold: InvoiceAgeThreshold?
) : Parcelable {

    companion object {
        fun getEmptyObject() = InvoiceListItemAge(null, null, null)
    }

    /**
     * The result is a pair only when both text and threshold are non-null. ageNumber is ignored,
     * so getEmptyObject() yields null.
     */
    fun getTextAndThreshold(): Pair<String, InvoiceAgeThreshold>? {
        return text?.let { safeText ->
            threshold?.let { safeThreshold ->
                Pair(safeText, safeThreshold)
            }
        }
    }
}
