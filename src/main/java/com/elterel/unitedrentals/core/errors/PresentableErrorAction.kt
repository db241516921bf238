/*
 * Pairs an optional label with the callback run for that action.
 */
package com.elterel.unitedrentals.core.errors

data class PresentableErrorAction(
        val actionName: String?,
        val onAction: () -> Unit
)
