/*
 * Turns the current share rule into a sharing outcome. A Correct rule hands its list straight to
 * onApprove without showing anything. The too-many and only-non-shareable rules show a message
 * dialog that can only be dismissed. The mixed rule asks yes or no before approving just the
 * shareable subset. A null or other rule renders nothing, and the dialog never changes the state
 * itself.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.viewdata.InvoicesShareRule

@Preview
@Composable
fun InvoicesSharingDialogPreview() {
    // The preview starts in OutOfLimitRule, so it renders the too-many-invoices message with a
    // no-op dismiss.
    val state = remember {
        mutableStateOf<InvoicesShareRule>(InvoicesShareRule.OutOfLimitRule)
    }
    InvoicesSharingDialog(state, {})
}

@Composable
fun InvoicesSharingDialog(
    invoicesShareRuleState: State<InvoicesShareRule?>,
    onDismiss: () -> Unit,
    onApprove: (List<InvoiceListItem>) -> Unit = {}
) {
    // Binding the value to a local lets each branch smart-cast it, and reading it here recomposes
    // the dialog whenever the rule changes.
    when (val state = invoicesShareRuleState.value) {
        is InvoicesShareRule.Correct -> {
            // This runs as an effect keyed on the state rather than from a click, so it fires
            // once each time the state becomes Correct.
            LaunchedEffect(state) {
                onApprove(state.list)
            }
        }
        is InvoicesShareRule.OutOfLimitRule -> {
            MessageDialog(
                onDismiss = { onDismiss() },
                title = stringResource(R.string.invoices_too_many_invoices_to_share_alert_title),
                message = stringResource(R.string.invoices_too_many_invoices_to_share_alert_message)
            )
        }
        is InvoicesShareRule.OnlyNonShareableRule -> {
            MessageDialog(
                onDismiss = { onDismiss() },
                title = stringResource(R.string.invoices_non_sharable_invoices_to_share_alert_title),
                message = stringResource(R.string.invoices_non_sharable_invoices_to_share_alert_message)
            )
        }
        is InvoicesShareRule.ShareableWithNonShareableRule -> {
            // Yes approves only the shareable invoices, while both remaining callbacks dismiss;
            // the message lists the excluded numbers joined by ", ", for example "A1, B2".
            YesNoDialog(
                {
                    onApprove(state.shareable)
                },
                { onDismiss() },
                { onDismiss() },
                title = stringResource(R.string.invoices_some_invoices_cant_be_shared_title),
                message =
                stringResource(
                    R.string.invoices_some_invoices_cant_be_shared_message,
                    state.nonShareable.joinToString(", ") { invoice -> invoice.number }
                )
            )
        }
        else -> {}
    }
}
