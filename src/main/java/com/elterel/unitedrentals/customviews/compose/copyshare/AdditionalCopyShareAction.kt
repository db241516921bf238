/*
 * Holds a title string paired with a no-argument callback to invoke.
 */
package com.elterel.unitedrentals.customviews.compose.copyshare

data class AdditionalCopyShareAction(
    val title: String,
    val action: () -> Unit
)
