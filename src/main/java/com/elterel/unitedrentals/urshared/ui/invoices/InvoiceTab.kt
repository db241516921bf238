/*
 * Two invoice list tabs with fixed indices; fromIndex maps 0 and 1 back and throws
 * IllegalStateException for any other index.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

enum class InvoiceTab(val index: Int) {
    Open(0),
    Closed(1);

    companion object {
        fun fromIndex(index: Int): InvoiceTab {
            return when (index) {
                0 -> Open
                1 -> Closed
                else -> throw IllegalStateException("Unknown InvoiceTab index: $index")
            }
        }
    }
}
