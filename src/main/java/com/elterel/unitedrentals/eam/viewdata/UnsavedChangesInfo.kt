/*
 * Wraps a callback that is passed a Boolean saying whether to continue.
 */
package com.elterel.unitedrentals.eam.viewdata

data class UnsavedChangesInfo(
    val action: (shouldContinue: Boolean) -> Unit
)
