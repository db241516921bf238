/*
 * Holds six captured values and, when called with no arguments, passes them in the same order to
 * invoicesItemDetailsLambda27.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class InvoicesItemDetailsViewKtExternalSyntheticLambda27
(val flag: Boolean, val mutableState: MutableState<*>, val firstAction: () -> Unit, val sheetState: SheetState, val scope: CoroutineScope, val secondAction: () -> Unit) :
	Function0<Unit> {
	// All fields are vals, so every call passes the values fixed at construction.
	override fun invoke() = invoicesItemDetailsLambda27(flag, mutableState, firstAction, sheetState, scope, secondAction)
}
