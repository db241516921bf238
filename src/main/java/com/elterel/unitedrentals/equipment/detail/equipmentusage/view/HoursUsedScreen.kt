/*
 * Shows one equipment's usage history as a pull-to-refresh list with a date-range header, one row
 * and bar per day, and an empty state when no day has usage. HoursUsedScreen creates the view data
 * once from the view model and owns the scaffold, error snackbar and dropdown state.
 * EquipmentUsageDetailsContent reads that view data to drive the header, the custom date-range
 * picker dialog and the list. onDropDownChanged decides whether a chosen range is applied at once
 * or only after the picker confirms, using prevSelectedRange as the last applied range.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import android.content.DialogInterface
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrDropDownList
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRange
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRangeType
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDetailsViewData
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.detail.telematics.TelematicsViewModel
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDateRangePicker
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

@Composable
fun HoursUsedScreen(
    currentTab: MainTab,
    navController: NavController,
    viewModel: TelematicsViewModel = koinViewModel()
) {
    // region Variables
    val data = remember { viewModel.createEquipmentUsageDetailsViewData() }

    // Converts the error LiveData to Compose state so a new error recomposes the screen and
    // reaches ShowErrorSnackBar.
    val errorState = data.errorEvent.observeAsState()

    val snackbarHostState = remember { SnackbarHostState() }

    // Tracks whether the dropdown menu is open; it is passed down to UrDropDownList through
    // HeaderCard.
    val isDropDownExpanded = remember { mutableStateOf(false) }

    // Follows isDropDownExpanded but lags it on close, so onBack can ignore a back press that
    // arrives while the menu is still closing.
    val isDropdownVisible = remember { mutableStateOf(false) }
    // endregion

    val onBack = {
        // Avoid navigating back while dropdown is visible
        if (!isDropdownVisible.value) {
            // Runs only when isDropdownVisible is false, which is at least 100 ms after the menu
            // last collapsed.
            navController.popBackStack()
        }
    }

    // Keep the dropdown marked as visible for a short while after it collapses
    LaunchedEffect(isDropDownExpanded.value) {
        // Keyed on the expanded flag, so a reopen within 100 ms cancels the pending delay and the
        // flag stays true.
        if (isDropDownExpanded.value) {
            isDropdownVisible.value = true
        } else {
            delay(100.milliseconds)
            isDropdownVisible.value = false
        }
    }

    ShowErrorSnackBar(
        false,
        snackbarHostState,
        errorState.value,
        onDismiss = { data.errorEvent.value = null })

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(data.type.nameResId),
                onNavigationClick = onBack
            )
        },
        bottomBar = {
            MainBottomBar(currentTab)
        },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        }
    ) {
        // Applies the scaffold's inner padding so the content sits between the top and bottom
        // bars.
        Box(modifier = Modifier.padding(it)) {
            EquipmentUsageDetailsContent(data, isDropDownExpanded)
        }
    }
}

@Composable
fun EquipmentUsageDetailsContent(
    viewData: EquipmentUsageDetailsViewData?,
    isDropdownExpanded: MutableState<Boolean>
) {
    // Nothing is drawn until view data exists.
    if (viewData == null) return

    // region Variables
    val equipmentName = viewData.name
    // A MutableState shared with the dropdown; the dialog callbacks below write to it as well.
    val selectedItem = viewData.dateRange
    val datePickerMaterialDialog: MutableState<MaterialDatePicker<Pair<Long, Long>>?> =
        remember { mutableStateOf(null) }
    // The cast requires the host activity to be a FragmentActivity, because the picker is shown
    // through its supportFragmentManager.
    val baseActivity = LocalActivity.current as FragmentActivity

    val openDatePicker = remember { mutableStateOf(false) }

    // Holds the last range that was actually applied; opening the picker for CUSTOM changes
    // selectedItem but not this value.
    val prevSelectedRange = remember { mutableStateOf(selectedItem.value) }

    // Used for both dismiss and cancel: puts the dropdown back on the last applied range and
    // lowers the flag, which makes the effect below drop its dialog reference.
    val onDismissDatePicker: (DialogInterface) -> Unit = {
        selectedItem.value = prevSelectedRange.value
        openDatePicker.value = false
    }
    // endregion

    // region Pull to refresh
    val isRefreshing = viewData.isRefreshing
    // The indicator follows isRefreshing, and a pull gesture calls viewData.onRefresh.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, viewData.onRefresh)
    // endregion

    // CLEAR FOCUS ON EVENTS
    // -------------------------------------
    val focusManager = LocalFocusManager.current

    val scrollState = rememberScrollState()

    // Only days with a usage value count, so a list whose items all have null usage still shows
    // NoDataView.
    val dataCount = viewData.equipmentUsageListItems.count {
        it.usage != null
    }

    // region we'll clear any existing error
    ClearError(viewData.errorEvent)

    // Keyed on openDatePicker, so the dialog is built when the flag turns true and dismissed when
    // it turns false. If no picker data is present, the true case falls into the dismiss branch.
    LaunchedEffect(openDatePicker.value) {
        if (openDatePicker.value && viewData.datePickerData.value != null) {
            val savedDataValue = viewData.datePickerData.value!!

            // Wraps the supplied confirm listener so the CUSTOM selection is recorded as applied
            // before the range is handed on.
            val enhancedListener = MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> { selection ->

                prevSelectedRange.value = selectedItem.value

                // Reads datePickerData again at click time rather than using savedDataValue, so
                // the listener current at that moment receives the selection.
                viewData.datePickerData.value!!.positiveButtonListener.onPositiveButtonClick(selection)
            }

            // A copy of the picker data carrying the local callbacks. MaterialDatePicker also runs
            // dismiss listeners after a confirmed pick, so onDismissDatePicker runs then too;
            // because prevSelectedRange was updated first, restoring it keeps CUSTOM selected.
            val dataToSet =
                savedDataValue.copy(
                    positiveButtonListener = enhancedListener,
                    onDismiss = onDismissDatePicker,
                    onCancel = onDismissDatePicker
                )

            datePickerMaterialDialog.value = materialDateRangePicker(dataToSet)

            // The fragment tag is the copied data's toString().
            datePickerMaterialDialog.value?.show(baseActivity.supportFragmentManager, dataToSet.toString())
        } else {
            // Also runs when the composable leaves the composition with the flag false, so no
            // stale dialog reference is kept.
            datePickerMaterialDialog.value?.dismiss()
            datePickerMaterialDialog.value = null
        }
    }
    // endregion

    val mod = Modifier.pullRefresh(pullRefreshState)
        .verticalScroll(scrollState)
        .clearFocusOnTap(focusManager)
        .clearFocusOnScroll(focusManager)

    // Gives HeaderCard a one-argument callback while onDropDownChanged receives all the state it
    // mutates.
    val onSelect = { newDateRange: EquipmentUsageDateRange ->
        onDropDownChanged(selectedItem, newDateRange, openDatePicker, prevSelectedRange, viewData)
    }

    BoxWithConstraints(modifier = Modifier
        .fillMaxSize()
        .background(themeColor.surfaceContainer)) {
        // If there is no data we'll just show a empty view when there are no results.
        if (dataCount == 0) {
            // verticalScroll gives its content unbounded height, so a fixed height equal to the
            // box keeps NoDataView's fillMaxSize finite while the column still scrolls and accepts
            // pulls.
            Column(mod.height(maxHeight)) {
                HeaderCard(
                    equipmentName,
                    onSelect,
                    selectedItem,
                    viewData.listOfDateRangeItems,
                    isDropdownExpanded
                )
                NoDataView()
            }
        } else {
            Column(
                modifier = mod.fillMaxSize()
            ) {
                HeaderCard(
                    equipmentName,
                    onSelect,
                    selectedItem,
                    viewData.listOfDateRangeItems,
                    isDropdownExpanded
                )
                Column(
                    modifier = Modifier.padding(spacing.default)
                ) {
                    // Rows are drawn in reverse of the list's order.
                    for (item in viewData.equipmentUsageListItems.reversed()) {
                        EquipmentUsageItemView(item, viewData.type)
                    }
                    // Closes the list with a fixed footer message.
                    NoMoreDatesView()
                }
            }
        }
        // Declared last in the box so it draws above the column, centred at the top.
        PullRefreshIndicator(
            viewData.isRefreshing.value,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Sets the dropdown to the picked range. For CUSTOM it only raises openDatePicker and leaves the
 * applied range as is; for any other type it records the range as applied and passes the state to
 * onDateRangeChanged. Example: moving from a preset to CUSTOM and then cancelling restores the
 * preset via onDismissDatePicker.
 */
private fun onDropDownChanged(
    dateRangeSelectedItem: MutableState<EquipmentUsageDateRange>,
    it: EquipmentUsageDateRange,
    openDatePicker: MutableState<Boolean>,
    prevSelectedRange: MutableState<EquipmentUsageDateRange>,
    data: EquipmentUsageDetailsViewData
) {
    dateRangeSelectedItem.value = it

    if (it.type == EquipmentUsageDateRangeType.CUSTOM) {
        openDatePicker.value = true
    } else {
        prevSelectedRange.value = it
        data.onDateRangeChanged.invoke(dateRangeSelectedItem)
    }
}

/**
 * Clears the error event both on entering and on leaving the composition, so an error left from
 * earlier is not shown here and one raised here does not carry over.
 */
@Composable
private fun ClearError(data: MutableLiveData<ReportableErrorViewData?>) {
    // The constant key means the effect is set up once and runs its onDispose only when this
    // composable leaves the composition.
    DisposableEffect(true) {
        onDispose {
            data.value = null
        }
    }

    LaunchedEffect(true) {
        data.value = null
    }
}

@Composable
private fun HeaderCard(
    equipmentName: String,
    onDropDownChanged: (EquipmentUsageDateRange) -> Unit,
    selectedItem: MutableState<EquipmentUsageDateRange>,
    listOfItems: List<EquipmentUsageDateRange>,
    expanded: MutableState<Boolean>
) {
    // Add a shadow on the card to show it as a header
    val cardElevation = CardDefaults.cardElevation(
        defaultElevation = 4.dp
    )

    // zIndex 1 draws the card and its 4 dp shadow over the list below it in the same column.
    Card(
        modifier = Modifier.zIndex(1f),
        shape = RoundedCornerShape(0.dp),
        elevation = cardElevation
    ) {
        val showingLabel = stringResource(R.string.showing)
        Box(
            modifier = Modifier
                .background(themeColor.surface)
                .padding(spacing.default)
        ) {
            Column {
                EquipmentNameHeader(equipmentName)
                // The date-range dropdown and its spacer appear, animated, only when there is at
                // least one range to choose.
                AnimatedVisibility(visible = listOfItems.any()) {
                    Spacer(modifier = Modifier.height(spacing.default))
                    UrDropDownList(
                        expanded,
                        showingLabel,
                        listOfItems,
                        onDropDownChanged,
                        selectedItem
                    )
                }
            }
        }
    }
}

@Composable
fun EquipmentNameHeader(equipmentName: String) {
    val description = stringResource(R.string.equipment_detail_alerts_details_description)
    // The equipment name is shown over a fixed description string resource.
    Column {
        UrText(
            equipmentName,
            style = themeTypo.bodyLarge
        )
        Spacer(modifier = Modifier.height(spacing.default))
        UrText(
            description,
            style = themeTypo.labelMedium
        )
    }
}

@Composable
private fun NoDataView() {
    val title = stringResource(R.string.telematics_no_data_found_title)
    val message = stringResource(R.string.telematics_no_data_found_message)
    Column(
        modifier = Modifier
            .background(themeColor.surface)
            .fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The title string doubles as the image's content description for accessibility.
        Image(painter = painterResource(id = R.drawable.equipment_usage_no_data), contentDescription = title)

        PrometoTitle(text = title, modifier = Modifier.padding(vertical = spacing.default))

        UrText(
            text = message,
            style = themeTypo.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun NoMoreDatesView() {
    UrText(
        text = stringResource(R.string.equipment_detail_no_more_dates_to_view),
        modifier = Modifier.fillMaxWidth(),
        color = themeColor.outline,
        textAlign = TextAlign.Center,
        style = themeTypo.bodyLarge
    )
}

@Composable
private fun EquipmentUsageItemView(item: EquipmentUsageListItem, data: UnitMeasureTypeViewData) {
    val usage = item.usage
    // The usage count selects the plural form and also fills the format argument, so 1 and 8 can
    // use different wording. A null usage shows the no-data string followed by a period.
    val text = if (usage != null) {
        pluralStringResource(data.unitResId, usage, usage)
    } else {
        stringResource(R.string.no_data) + "."
    }
    Box(modifier = Modifier.padding(bottom = spacing.default)) {
        Column(
            modifier = Modifier
                .background(themeColor.surface)
                .fillMaxWidth()
                .padding(spacing.default)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                UrText(
                    text = item.day,
                    style = themeTypo.bodyMedium
                )

                UrText(
                    text = text,
                    style = themeTypo.bodyMedium
                )
            }
            // Days without usage get text only, with no bar.
            if (usage != null) {
                HorizontalBar(data.maxUsageValue, usage)
            }
        }
    }
}

/**
 * Draws a 4 dp track at full width with a primary-coloured bar sized to usage relative to
 * maxValue.
 */
@Composable
private fun HorizontalBar(maxValue: Double, usage: Int) {
    // We'll use boxes to properly size each bar
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.medium)
            .background(
                color = themeColor.surfaceVariant,
                shape = RoundedCornerShape(4.dp)
            )
            .height(4.dp)
    ) {
        // We'll start by calculating what percent of the maximum value is the current usage
        // then using that percentage, we'll find how much on the width of the screen is 100% of the maximum value
        val factor = maxWidth / maxValue.toFloat().dp
        // factor is Dp divided by Dp, a plain Float of width per unit. For example, a 300 dp track
        // with maxValue 8 gives factor 37.5, so usage 4 draws a 150 dp bar, half the track.
        val width = (usage * factor).dp
        Box(
            modifier = Modifier
                .height(4.dp)
                .width(width)
                .background(
                    color = themeColor.primary,
                    shape = RoundedCornerShape(4.dp)
                )
        )
    }
}
