/*
 * Captures an invoice item, flags, padding values and optional callbacks. It forwards them, with
 * the Composer and change mask from each call, to invoicesItemDetailsLambda29.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks

/**
 * Unlike the Lambda28 holder, callbacks is nullable here, and a null is passed through unchanged.
 */
class InvoicesItemDetailsViewKtExternalSyntheticLambda29
(val item: InvoiceListItem?, val firstFlag: Boolean, val secondFlag: Boolean, val paddingValues: PaddingValues, val callbacks: InvoicesDetailsViewCallbacks?, val thirdFlag: Boolean, val fourthFlag: Boolean, val changed: Int) :
	Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, composerChanged: Int) = invoicesItemDetailsLambda29(item, firstFlag, secondFlag, paddingValues, callbacks, thirdFlag, fourthFlag, changed, composer, composerChanged)
}
