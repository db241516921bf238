/*
 * Wraps a SheetState as a suspending action that hides the modal sheet when run.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

internal class HideModalSheet constructor(private val modalSheetState: SheetState) :
	suspend (CoroutineScope) -> Unit {
	/**
	 * The scope argument is not read; calling this suspends while the sheet hides.
	 */
	override suspend fun invoke(scope: CoroutineScope) = modalSheetState.hide()
}
