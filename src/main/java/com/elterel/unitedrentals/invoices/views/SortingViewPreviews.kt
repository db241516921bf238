/*
 * Compose previews for the sorting screen: the bare close icon, and the sorting header with inert
 * callbacks.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun CloseIconPreview() {
    // A null content description marks the icon as decorative, so accessibility services skip it.
    Icon(imageVector = Icons.Default.Close, contentDescription = null)
}

@Preview
@Composable
private fun SortingViewHeaderPreview() {
    // Both callbacks are no-ops, so the header's buttons do nothing in the preview.
    SortingViewHeader(onBackButtonClicked = {}, onSaveButtonClicked = {})
}
