/*
 * Bundles text with optional long-press state and an optional titled callback, each defaulting to
 * null.
 */
package com.elterel.unitedrentals.customviews.compose.copyshare

import androidx.compose.runtime.MutableState

data class CopyShareData(
    val text: String,
    val longPressedState: MutableState<Boolean>? = null,
    val additionalOptionTitle: String? = null,
    val additionalOptionAction: (() -> Unit)? = null,
)
