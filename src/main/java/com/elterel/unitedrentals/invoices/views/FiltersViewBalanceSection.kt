/*
 * Draws the balance range part of the invoice filters: a titled GeneralSectionView holding a Row
 * with one text field for the minimum balance and one for the maximum. The caller owns nearly all
 * the state these fields show, namely both raw-text holders, the error holder and the min field's
 * focus flow, so it can read or reset them from outside; only the max field's focus flow is
 * created here. Field callbacks read and write the holders only through the balanceMin,
 * balanceMax, setBalanceMin and setBalanceMax accessors. The two forwarding helpers above the
 * composable follow the same pattern.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.util.ui.theme.themeColor
import org.threeten.bp.LocalDate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceBalanceRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceDateRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter
import com.elterel.unitedrentals.util.extensions.removeDecimalPart
import java.math.BigDecimal
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import com.elterel.unitedrentals.customviews.compose.UrFilterChip
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.ui.component.DatePickerDialogView
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.zIndex
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrSpacer
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import kotlinx.coroutines.flow.collect
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.ui.focus.FocusDirection
import com.elterel.unitedrentals.invoices.formatter.NumberToCurrencyVisualFormatter
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

// A second version of the balance section (labelled text fields with an error line), kept apart from
// FiltersView.kt: it needs balance accessors and a text-field element that the filters do not have.
/**
 * Forwards whatever the local min state holds at that moment, so the parent gets the pre-formatted
 * raw text rather than the currency-formatted display.
 */
private fun balanceMinChanged(
    onChanged: (String) -> Unit,
    internalMinBalanceState: MutableState<String>,
) {
    // The value is read when onMoveCursor fires, not when the lambda was built. The caller
    // therefore gets the text after the latest preFormatText rewrite, not a copy captured when the
    // field last composed.
    onChanged(balanceMin(internalMinBalanceState))
}

/**
 * The max field's counterpart of balanceMinChanged, reading through balanceMax. The two helpers
 * should stay in step, so that both ends of the range reach the caller in the same form.
 */
private fun balanceMaxChanged(
    onChanged: (String) -> Unit,
    internalMaxBalanceState: MutableState<String>,
) {
    // This runs only when the max field's onMoveCursor fires; typing alone does not call
    // onChanged.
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
    // remember keeps the same flow across recompositions, so focus changes the max field records
    // are not lost. A fresh MutableStateFlow on each pass would start again from null. The min
    // field's flow comes from the caller instead, so only the min focus can be watched or driven
    // from outside.
    val maxBalanceFocused = remember { MutableStateFlow<Boolean?>(null) }
    // Inside the section, the Row spaces the fields 16.dp apart and gives each weight(1f), so they
    // split the rest of the width evenly. Only the min field gets nextMoveFocus, set to
    // FocusDirection.Right, which points at the max field beside it. Each field sets
    // testTagsAsResourceId before its testTag, which exposes "minBalance" and "maxBalance" as
    // resource ids to UI Automator tests, so renaming a tag breaks those lookups. Both fields get
    // a new NumberToCurrencyVisualFormatter for display, while their raw text stays unformatted in
    // the holders.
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
                textFocusState = maxBalanceFocused,
            )
        }
    }
}
