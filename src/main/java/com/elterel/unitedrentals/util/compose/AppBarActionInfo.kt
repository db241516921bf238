/*
 * Bundles a top bar action's label, click callback and observable enabled state.
 */
package com.elterel.unitedrentals.util.compose

import androidx.compose.runtime.State

data class AppBarActionInfo(
    val actionName: String,
    val onActionClicked: () -> Unit,
    val isActionEnabled: State<Boolean>
)
