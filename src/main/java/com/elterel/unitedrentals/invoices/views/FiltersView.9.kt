package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor
import com.elterel.unitedrentals.invoices.formatter.NumberToCurrencyVisualFormatter
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Forwards whatever the local min state holds at that moment, so the parent gets the pre-formatted
 * raw text rather than the currency-formatted display.
 */
private fun balanceMinChanged(
    onChanged: (String) -> Unit,
    internalMinBalanceState: MutableState<String>,
) {
    onChanged(balanceMin(internalMinBalanceState))
}

private fun balanceMaxChanged(
    onChanged: (String) -> Unit,
    internalMaxBalanceState: MutableState<String>,
) {
    onChanged(balanceMax(internalMaxBalanceState))
}

/**
 * Min and max are held in separate local states and reported to the parent separately; this view
 * does not compare the two values.
 */
@Composable
private fun BalanceSection(
    onMinBalanceChanged: (String) -> Unit,
    internalMinBalanceState: MutableState<String>,
    minBalanceFocused: MutableStateFlow<Boolean?>,
    onMaxBalanceChanged: (String) -> Unit,
    internalMaxBalanceState: MutableState<String>,
    internalErrorState: MutableState<String>,
    modifier: Modifier = Modifier,
) {
    GeneralSectionView(
        title = stringResource(id = R.string.invoices_filtering_common_balance),
    ) {
        // Balance range
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each keystroke only rewrites the local state via preFormatText, which receives both
            // the new input and the previous value; the parent hears of it only through
            // onMoveCursor.
            TextFieldElement(
                label = stringResource(id = R.string.invoices_filtering_field_balance_min_placeholder),
                value = balanceMin(internalMinBalanceState),
                onValueChange = {
                    setBalanceMin(
                        internalMinBalanceState,
                        NumberToCurrencyVisualFormatter.preFormatText(it, balanceMin(internalMinBalanceState)),
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                nextMoveFocus = FocusDirection.Right,
                onMoveCursor = {
                    balanceMinChanged(
                        onChanged = onMinBalanceChanged,
                        internalMinBalanceState = internalMinBalanceState,
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("minBalance"),
                visualTransformation = NumberToCurrencyVisualFormatter(),
                errorText = internalErrorState,
                textFocusState = minBalanceFocused,
            )
            // Shares internalErrorState with the min field, so a single error message shows under
            // both fields.
            TextFieldElement(
                modifier = Modifier
                    .weight(1f)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("maxBalance"),
                label =
                    stringResource(
                        id = R.string.invoices_filtering_field_balance_max_placeholder,
                    ),
                value = balanceMax(internalMaxBalanceState),
                onValueChange = {
                    setBalanceMax(
                        internalMaxBalanceState,
                        NumberToCurrencyVisualFormatter.preFormatText(it, balanceMax(internalMaxBalanceState)),
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                onMoveCursor = {
                    balanceMaxChanged(
                        onChanged = onMaxBalanceChanged,
                        internalMaxBalanceState = internalMaxBalanceState,
                    )
                },
                visualTransformation = NumberToCurrencyVisualFormatter(),
                errorText = internalErrorState,
                textFocusState = minBalanceFocused,
            )
        }
    }
}

@Composable
private fun JobsiteSection(
    textData: FiltersPresentationTextData,
    onJobsitesClicked: () -> Unit,
) {
    // Only PRIMARY gets the primary color; every other TextPresentationColor value falls back to
    // onSurface.
    val color =
        if (textData.color == TextPresentationColor.PRIMARY) {
            getThemeColor().primary
        } else {
            getThemeColor().onSurface
        }
    GeneralSectionView(
        stringResource(R.string.jobsite),
    ) {
        // The click target is the whole row, so tapping the text, the gap or the arrow all call
        // onJobsitesClicked.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { onJobsitesClicked() },
                ),
        ) {
            // Shows textData.text unchanged; this view only chooses its color.
            UrText(
                text = textData.text,
                color = color,
                style = getThemeTypo().bodyLarge,
            )
            // Takes up the leftover width so the arrow stays at the row's end whatever the text
            // length.
            Spacer(Modifier.weight(1f))
            Icon(
                Icons.AutoMirrored.Filled.ArrowRight,
                "",
                tint = getThemeColor().onSurface,
            )
        }
    }
}
