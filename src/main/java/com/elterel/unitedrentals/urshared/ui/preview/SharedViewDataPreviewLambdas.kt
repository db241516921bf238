/*
 * Previews sampleViewData by passing it unchanged to RenderSharedViewData.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable

internal val sharedViewDataPreview: @Composable () -> Unit = { RenderSharedViewData(sampleViewData) }
