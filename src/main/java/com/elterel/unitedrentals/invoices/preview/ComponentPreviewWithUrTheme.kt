package com.elterel.unitedrentals.invoices.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

/**
 * Wraps a component preview in the app theme, so it draws with the app's colours and type.
 */
@Composable
fun ComponentPreviewWithUrTheme(content: @Composable () -> Unit) {
    UrAppTheme(content = content)
}
