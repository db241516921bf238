/*
 * Builds the Compose screen for scheduling an equipment rental extension. A scaffold with a close
 * button and a snackbar host wraps content that collects a StateFlow of setup UI state and
 * recomposes on each emission. When content is present, it shows the equipment list, the contract
 * start and original return dates, return date and time pickers, and a pinned submit button, all
 * inside a pull-to-refresh area. A translucent progress overlay covers the screen while loading.
 * User actions go back through lambdas: close, refresh and clear-error come from the screen data,
 * and date picker, time picker and submit come from the content data. A single SnackbarHostState
 * is created at the top and shared by the host and the error display.
 */
package com.elterel.unitedrentals.equipment.extend.view

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentListItem
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentScreenData
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentSetupContentData
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentSetupUiState
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry composable; the screen data supplies both the state flow and every screen-level callback,
 * so this function holds no state except the snackbar host.
 */
@Composable
fun ExtendEquipmentSetupView(data: ExtendEquipmentScreenData.SetupScreenData) {
    // remember keeps one host across recompositions; without it a snackbar being shown would be
    // lost whenever the screen recomposes.
    val state = remember { SnackbarHostState() }

    // The scaffold passes its inner padding to the content lambda as `it`, and the content applies
    // it so nothing is drawn under the top bar.
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.equipment_extend_schedule_extension),
                navigationIcon = Icons.Default.Close,
                onNavigationClick = data.onClose
            )
        },
        snackbarHost = {
            AlertSnackBar(state)
        },
        content = {
            ExtendEquipmentContentView(it, data, state)
        }
    )
}

@Composable
private fun ExtendEquipmentContentView(
    values: PaddingValues,
    data: ExtendEquipmentScreenData.SetupScreenData,
    state: SnackbarHostState
) {
    // collectAsState subscribes to the flow, and every read of .value below sees the latest
    // emission and triggers recomposition when it changes.
    val contractDetailsUiState = data.state.collectAsState()
    // Swiping down invokes onRefresh; the indicator reflects isRefreshing, so the spinner stops
    // only once the state flow reports refreshing as false.
    val pullRefreshState = rememberPullRefreshState(
        contractDetailsUiState.value.isRefreshing,
        data.onRefresh
    )
    // This is evaluated on every recomposition whether or not content exists, so errors still
    // surface during the initial load; Indefinite duration keeps the message up until it is
    // dismissed, and onClearError is passed as the dismiss callback.
    ShowErrorSnackBar(snackbarHostState = state, error = contractDetailsUiState.value.error,
        duration = SnackbarDuration.Indefinite,
        onDismiss = data.onClearError)
    // With null content nothing but the optional progress overlay renders; for example, a first
    // load with isLoading true and no content shows only the overlay.
    contractDetailsUiState.value.content?.let { content ->
        Box(modifier = Modifier.padding(values), contentAlignment = Alignment.TopCenter) {
            // pullRefresh sits on the outer column so the nested scroll from the inner scrolling
            // column feeds the refresh gesture when that column is already at its top.
            Column(
                modifier = Modifier
                    .pullRefresh(pullRefreshState)
                    .fillMaxSize()
            ) {
                // weight(1f) gives the scrolling region all the height left after the button, so
                // the button stays pinned at the bottom while this part scrolls.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = (spacing.default + spacing.small))
                        .verticalScroll(rememberScrollState())
                ) {
                    // Only the title and equipment list get horizontal padding; the date boxes and
                    // pickers below span the full width.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = spacing.default)
                    ) {
                        ExtendEquipmentTitle()
                        ExtendEquipmentList(list = content.equipments)
                    }
                    ContractDateAndTimeInfoBoxes(data = content)
                    EstimatedReturnDateTitle()
                    DateTimePickers(data = content)
                    UrHorizontalDivider(
                        modifier = Modifier.padding(start = spacing.default)
                    )
                    ExtendHint()
                    UrHorizontalDivider(
                        modifier = Modifier.padding(start = spacing.default)
                    )
                }
                // Placed outside the scrolling column, so the submit button is always visible.
                UpdateContractButton(data = content)
            }
            // Declared after the column in the same Box, so it draws on top of the content at the
            // top centre.
            PullRefreshIndicator(
                refreshing = contractDetailsUiState.value.isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
    // Declared after the Box, so the overlay covers the content; it is shown whenever isLoading is
    // true, even if content is also present.
    if (contractDetailsUiState.value.isLoading) {
        FullScreenProgressBar(alpha = 0.7f)
    }
}

/**
 * IntrinsicSize.Min on the row together with fillMaxHeight on each box makes both boxes as tall as
 * the taller one, so their borders line up when one value wraps; weight(1f) gives each box half
 * the width.
 */
@Composable
private fun ContractDateAndTimeInfoBoxes(data: ExtendEquipmentSetupContentData) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(themeColor.surfaceContainer),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .border(0.5.dp, themeColor.surfaceVariant)
                .weight(1f)
        ) {
            DateWithHeader(stringResource(id = R.string.equipment_extend_start_date), data.rentalStart)
        }
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .border(0.5.dp, themeColor.surfaceVariant)
                .weight(1f)
        ) {
            DateWithHeader(
                stringResource(R.string.equipment_extend_original_return),
                data.originalReturnDateTime
            )
        }
    }
}

/**
 * The enabled flag is read from a state holder, so changing isSubmitButtonEnabled recomposes only
 * what reads it and toggles the button without a new UI state emission.
 */
@Composable
private fun UpdateContractButton(data: ExtendEquipmentSetupContentData) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surface)
            .shadow(0.3.dp)
    , contentAlignment = Alignment.TopStart) {
        UrButton(
            text = stringResource(id = R.string.update_contract_btn_label),
            onClick = data.onSubmitExtendContract,
            modifier = Modifier
                .padding(spacing.default)
                .fillMaxWidth(),
            enabled = data.isSubmitButtonEnabled.value,
        )
    }
}

/**
 * Emits two sibling composables, so they stack only because the caller places this inside a
 * Column.
 */
@Composable
private fun ExtendEquipmentTitle() {
    PrometoTitle(stringResource(R.string.equipment_extend_title))
    UrText(
        text = stringResource(R.string.equipment_extend_subtitle),
        color = themeColor.outline,
        style = themeTypo.labelMedium,
        modifier = Modifier.padding(bottom = spacing.small)
    )
}

@Composable
private fun EstimatedReturnDateTitle() {
    PrometoTitle(
        text = stringResource(R.string.equipment_extend_requested_return_header),
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .padding(top = spacing.default, bottom = spacing.small)
    )
}

@Composable
private fun ExtendHint() {
    UrText(
        text = stringResource(R.string.equipment_extend_requested_return_detail),
        modifier = Modifier.padding(
            horizontal = spacing.default,
            vertical = spacing.small
        ),
        color = themeColor.outline,
        style = themeTypo.labelMedium
    )
}

/**
 * Two equal-width halves, each with a text button followed by a drop-down arrow; both buttons
 * share one enabled flag, so the date and time can only be picked together or not at all.
 */
@Composable
private fun DateTimePickers(data: ExtendEquipmentSetupContentData) {
    Row(
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While no date is chosen the selected text is empty, and ifEmpty falls back to the
            // upper-cased "select date" resource; once a date string is set, it replaces the
            // placeholder.
            UrTextButton(
                text = data.selectedDateText.value.ifEmpty { stringResource(R.string.select_date).uppercase() },
                onClick = data.onDatePicker,
                enabled = data.isReturnDateTimePickerEnabled.value,
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
            UrIcon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "",
                tint = themeColor.primary
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same fallback rule as the date button, using the "select time" resource.
            UrTextButton(
                text = data.selectedTimeText.value.ifEmpty {
                    stringResource(R.string.equipment_extend_select_time).uppercase()
                },
                onClick = data.onTimePicker,
                enabled = data.isReturnDateTimePickerEnabled.value,
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
            UrIcon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "",
                tint = themeColor.primary,
                modifier = Modifier.padding(end = spacing.small)
            )
        }
    }
}

/**
 * Header in regular weight above the value in bold, both in bodyMedium, with the default spacing
 * on all sides.
 */
@Composable
private fun DateWithHeader(header: String, value: String) {

    Column(
        modifier = Modifier.padding(spacing.default)
    ) {
        UrText(text = header, style = themeTypo.bodyMedium, color = themeColor.onSurface)

        UrText(text = value, style = themeTypo.bodyMedium.bolded(), color = themeColor.onSurface)
    }
}

@Composable
private fun ExtendEquipmentList(list: List<ExtendEquipmentListItem>) {
    // listSize is the index of the last item, so the divider is skipped after it; for example,
    // with 2 items listSize is 1, and a divider is drawn only after index 0. An empty list gives
    // -1, and the loop draws nothing.
    val listSize = list.size - 1
    Column {
        list.forEachIndexed { index, item ->
            ExtendEquipmentListItem(item = item)
            if (index != listSize) {
                UrHorizontalDivider()
            }
        }
    }
}

/**
 * Each row shows a 58 dp image on the left; the column to its right holds the formatted equipment
 * id, the name and, for bulk items only, the quantity on rent.
 */
@Composable
private fun ExtendEquipmentListItem(item: ExtendEquipmentListItem) {
    Row(
        modifier = Modifier.padding(spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box {
            UrAsyncImage(
                model = item.imageUrl,
                contentDescription = stringResource(id = R.string.equipment_tab_bar),
                modifier = Modifier.size(58.dp),
            )
        }
        Column(modifier = Modifier.padding(start = spacing.small)) {
            // The id is inserted into a formatted string resource rather than concatenated.
            UrText(
                text = stringResource(R.string.equipment_id_value, item.equipmentItemId),
                color = themeColor.outline,
                style = themeTypo.labelMedium.medium()
            )
            UrText(
                modifier = Modifier.padding(top = spacing.nano),
                text = item.name,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.medium()
            )

            // Only bulk items show a quantity line; it uses quantityOnRent, not the quantity
            // field.
            if (item.bulkItem) {
                UrText(
                    modifier = Modifier.padding(top = spacing.nano),
                    text = "${stringResource(R.string.quantity)}: ${item.quantityOnRent}",
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium.medium()
                )
            }

        }
    }
}

/**
 * Three previews render the same composable on white, on black in night mode, and with the default
 * background.
 */
@Preview(name = "Light", showBackground = true,
    backgroundColor = 0xFFFFFFFF)
@Preview(name = "Dark", showBackground = true,
    backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true)
@Composable
internal fun ExtendEquipmentSetupPreview() {
    val list = SnapshotStateList<ExtendEquipmentListItem>()
    val item = ExtendEquipmentListItem(
        id = "confirmationNumber",
        equipmentItemId = "equipItemId",
        status = "on_rent",
        quantityOnRent = 1,
        quantity = 1,
        name = "type",
        imageUrl = "url",
        bulkItem = true
    )
    // The same item instance is added twice, so the preview shows two identical rows with one
    // divider between them.
    list.add(item)
    list.add(item)
    val selectedDate = remember {
        mutableStateOf("")
    }
    val selectedTime = remember {
        mutableStateOf("")
    }
    val estimatedReturnDateErrorState = remember {
        mutableStateOf(true)
    }
    val submitEnabledState = remember {
        mutableStateOf(true)
    }
    // The arguments are positional, so their order must match the constructor's parameters; the
    // three trailing lambdas are no-ops.
    val content = ExtendEquipmentSetupContentData(
        list,
        "",
        "",
        selectedDate,
        selectedTime,
        estimatedReturnDateErrorState,
        submitEnabledState,
        {},
        {},
        {}
    )
    // isLoading is true, so every preview shows the progress overlay over the content.
    val state: StateFlow<ExtendEquipmentSetupUiState> = MutableStateFlow(
        ExtendEquipmentSetupUiState(
            content,
            isLoading = true
        )
    )

    ExtendEquipmentSetupView(
        data = ExtendEquipmentScreenData.SetupScreenData(
           state = state,
            onClose = {},
            onRefresh = {},
            onClearError = {}
        )
    )
}
