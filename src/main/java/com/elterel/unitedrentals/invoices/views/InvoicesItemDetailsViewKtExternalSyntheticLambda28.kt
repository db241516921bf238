/*
 * Holds an invoice item, callbacks, flags, actions and state holders for a composable. When
 * Compose calls it with a Composer and change mask, it forwards all of them, plus those two
 * arguments, to invoicesItemDetailsLambda28.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks

/**
 * item is nullable and is passed on as is.
 */
class InvoicesItemDetailsViewKtExternalSyntheticLambda28
(val item: InvoiceListItem?, val firstFlag: Boolean, val secondFlag: Boolean, val callbacks: InvoicesDetailsViewCallbacks, val firstAction: () -> Unit, val secondAction: () -> Unit, val thirdFlag: Boolean, val mutableState: MutableState<*>, val state: State<*>, val fourthFlag: Boolean, val thirdAction: () -> Unit, val fifthFlag: Boolean, val sixthFlag: Boolean, val fourthAction: () -> Unit, val changed: Int, val defaults: Int) :
	Function2<Composer, Int, Unit> {
	// changed and defaults are fixed at construction, while composer and composerChanged come from
	// each call; the captured values go first.
	override fun invoke(composer: Composer, composerChanged: Int) =
		invoicesItemDetailsLambda28(
			item, firstFlag, secondFlag, callbacks, firstAction, secondAction, thirdFlag, mutableState, state, fourthFlag, thirdAction, fifthFlag, sixthFlag, fourthAction, changed,
			defaults, composer, composerChanged,
		)
}
