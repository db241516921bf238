/*
 * Draws one invoice row as a full-width Row: an animated checkbox when checkbox mode is on, then
 * the template-built content, then an optional divider. Every click is reported through the single
 * onClick callback as a string, either a deep link or the tapped URL. In checkbox mode, clicks
 * toggle this row's selection. Otherwise, link clicks pass the URL through. Disabled rows send
 * nothing. RenderAgingPill draws the aging pill only when the row has one.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.copyshare.AdditionalCopyShareAction
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.InvoiceDeepLink
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowData
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowTemplate
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun InvoiceRowData.Render(onClick: (String) -> Unit) {
    // Disabled rows stay laid out but are drawn at 30% opacity.
    val alpha = if (isDisabled) .3f else 1f
    // The divider is drawn below the row, not by the template
    val payload = InvoiceRowTemplate.build(this.copy(showDividerBelow = false))

    // The Select action is offered only on rows that are neither closed nor disabled; null leaves
    // the template without the extra action.
    val additionalActions =
        if (!isClosed && !isDisabled) {
            val title = stringResource(R.string.select)
            // Both links are sent, select_multiple first and then the toggle for this row's key;
            // remember is keyed on onClick and the row so a changed row rebuilds the lambda.
            val onClickSelectMultiple = remember(onClick, this) {
                {
                    onClick("unitedrentals://invoices/select_multiple")
                    onClick(InvoiceDeepLink.toggleSelection(key))
                }
            }
            AdditionalCopyShareAction(title, onClickSelectMultiple)
        } else null

    // For example, with showCheckbox true and isDisabled false, a tapped link sends
    // toggleSelection(key) and the URL is dropped.
    val onUrlClick = remember(onClick, this) {
        { url: String ->
            if (showCheckbox && !isDisabled) {
                onClick(InvoiceDeepLink.toggleSelection(key))
            } else if (!showCheckbox && !isDisabled) {
                onClick(url)
            }
        }
    }

    // Padding comes before background, so the micro vertical gap of a selected row sits outside
    // the highlight; a click on the whole row acts only in checkbox mode.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(alpha)
            .padding(vertical = if (isSelected) spacing.micro else spacing.none)
            .background(if (isSelected) themeColor.primaryContainer else themeColor.surface)
            .clickable(onClick = remember(onClick, this) {
                { if (showCheckbox && !isDisabled) onClick(InvoiceDeepLink.toggleSelection(key)) }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AnimatedVisibility(visible = showCheckbox) {
            // With a null onCheckedChange the checkbox only shows the state, and toggling comes
            // from the row's clickable.
            Checkbox(
                checked = isSelected,
                onCheckedChange = null,
                modifier = Modifier.padding(start = spacing.default),
                enabled = !isDisabled
            )
        }
        // The weight gives the content the width left beside the checkbox.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            payload.invoke(additionalCopyShareAction = additionalActions, onClick = onUrlClick)
        }
    }
    // This reads the row's own flag, not the copy given to the template.
    if (showDividerBelow) {
        UrHorizontalDivider()
    }
}

@Composable
fun InvoiceRowData.RenderAgingPill() {
    // With no pill, nothing is composed.
    agingPill?.let { pill ->
        InvoiceRowTemplate.buildAgingPill(pill, key).invoke()
    }
}
