/*
 * Compose previews for the invoice payment screen, shown only in the IDE preview pane: one draws
 * the edit-PO icon tinted with the theme's primary colour, the other renders a full PaymentView
 * from the canned PaymentViewArgs.previewArgs.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

@Preview(showBackground = true)
@Composable
private fun EditIconPreview() {
    // The content description reuses the equipment quick-actions edit-PO string, so screen readers
    // read the same label here.
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_edit_24),
        contentDescription = stringResource(R.string.equipment_quick_actions_edit_po),
        tint = getThemeColor().primary,
    )
}

@Preview(showBackground = true)
@Composable
private fun PaymentViewArgsPreview() {
    PaymentView(PaymentViewArgs.previewArgs)
}
