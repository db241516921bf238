/*
 * Supplies the content of an animated-visibility block: a pay-now button with a click handler
 * remembered in the Composer. The button is enabled only when the invoice allows payment and
 * isUserUrEmployee is false.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks

internal class PayNowButtonContent constructor(
	private val item: InvoiceListItem,
	private val isUserUrEmployee: Boolean,
	private val cancelDownloadingPdf: () -> Unit,
	private val invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
	override operator fun invoke(
		animatedVisibilityScope: AnimatedVisibilityScope,
		composer: Composer,
		changed: Int,
	) {
		// For example, if payment is available but isUserUrEmployee is true, the button is shown
		// disabled.
		val isPayNowEnabled = item.isPaymentAvailable() && !isUserUrEmployee
		// The group keeps the remembered slot in a stable position, so rememberedValue reads back
		// the lambda stored earlier; start and end calls must stay paired.
		composer.startReplaceableGroup(437416550)
		// The click handler is reused across recompositions until one of its captured values changes
		val inputsChanged = composer.changed(cancelDownloadingPdf) or
			// Using or instead of || runs changed for every input, so each input's slot is
			// compared on every composition.
			composer.changed(invoicesDetailsViewCallbacks) or
			composer.changed(item)
		var onPayNowClicked = composer.rememberedValue()
		// Composer.Empty means nothing has been stored yet, as on first composition.
		if (inputsChanged || onPayNowClicked === Composer.Empty) {
			// The handler cancels the PDF download before calling the pay callback.
			onPayNowClicked = {
				cancelDownloadingPdf()
				invoicesDetailsViewCallbacks.onPayClicked(item)
			}
			composer.updateRememberedValue(onPayNowClicked)
		}
		composer.endReplaceableGroup()
		InvoiceDetailsPayNowButton(
			isPayNowEnabled,
			onPayNowClicked as () -> Unit,
			composer, 0b0)
	}
}
