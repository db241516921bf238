/*
 * Previews the two segmented selectors, a button row and a tab row, with the same three options
 * inside UrAppTheme; the first has index 0 selected, the second index 1, and both selection
 * callbacks do nothing.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

@Preview
@Composable
fun SegmentedButtonsPreview() {
    UrAppTheme {
        SegmentedButtonRow(
            options = listOf("Equipment", "Invoices", "History"),
            selectedIndex = 0,
            onSelected = {}
        )
    }
}

@Preview
@Composable
fun SegmentedTabRowPreview() {
    UrAppTheme {
        SegmentedTabRow(
            options = listOf("Equipment", "Invoices", "History"),
            selectedIndex = 1,
            onSelected = {}
        )
    }
}
