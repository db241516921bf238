/*
 * Renders a screen of per-day equipment usage for a chosen date range, with pull-to-refresh, a
 * date range dropdown and a date range picker for custom ranges. EquipmentUsageDetailsView
 * supplies the scaffold, top and bottom bars and the error snackbar, then hands the view data to
 * EquipmentUsageDetailsContent, which draws either a no-data layout or a list of day rows with
 * proportional bars. Selection state lives in MutableState fields of the view data, so writes made
 * here are seen by whoever built that data. Picking the CUSTOM range opens a MaterialDatePicker
 * through an effect keyed on a boolean flag, and a remembered previous range restores the
 * selection when the picker is cancelled.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import android.content.DialogInterface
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
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.google.android.material.datepicker.MaterialDatePicker
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRange
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRangeType
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDetailsViewData
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDateRangePicker
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import kotlinx.coroutines.delay

/**
 * Outer screen; when viewData is null the title is an empty string and the content composable
 * draws nothing, leaving only the bars.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun EquipmentUsageDetailsView(
    viewData: EquipmentUsageDetailsViewData?,
    onBack: () -> Unit,
    onNavigationClicked: (String) -> Unit,
    currentTab: MutableState<MainTab>,
) {
    // Observing the LiveData as state makes the snackbar recompose whenever a new error is posted;
    // it stays null when viewData is null, so no error is passed on.
    val errorEvent = viewData?.errorEvent?.observeAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    // Shared with the header dropdown through the content composable and also drives the effect
    // that gates the back action.
    val isDropDownExpanded = remember { mutableStateOf(false) }

    // Stays true briefly after the dropdown closes so back is ignored meanwhile
    val isDropdownVisible = remember { mutableStateOf(false) }

    // Remembered per onBack instance, so a new lambda is built only when onBack changes; while the
    // dropdown is expanded, and for a short time after, the top bar's back action does nothing.
    val newOnBack =
        remember(onBack) {
            {
                if (!isDropdownVisible.value) {
                    onBack()
                }
            }
        }

    // The effect restarts each time the expanded flag flips. Opening sets the visible flag at
    // once; closing clears it only after 100 ms, so a back tap in that window is ignored. If the
    // dropdown reopens within the 100 ms, the running effect is cancelled and the false write
    // never happens.
    LaunchedEffect(isDropDownExpanded.value) {
        if (isDropDownExpanded.value) {
            isDropdownVisible.value = true
        } else {
            delay(100)
            isDropdownVisible.value = false
        }
    }

    // Dismissing resets the LiveData to null, which the observed state above picks up, so the same
    // error is not shown again.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        errorViewData = errorEvent?.value,
        errorDismiss = { viewData?.errorEvent?.value = null },
    )

    UrScaffold(
        topBar = {
            val title = if (viewData == null) "" else stringResource(viewData.type.nameResId)
            UrTopAppBar(title = title, backAction = newOnBack)
        },
        bottomBar = {
            MainActivityBottomBar(currentTab, onNavigationClicked)
        },
        snackBarHost = {
            AlertSnackBar(snackbarHostState)
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // The same expanded state goes to the header, so the dropdown and the back gating read
            // one value.
            EquipmentUsageDetailsContent(viewData, isDropDownExpanded)
        }
    }
}

/**
 * Draws nothing when data is null; otherwise all state it touches belongs to the view data or is
 * remembered here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("ktlint:standard:function-naming")
@Composable
fun EquipmentUsageDetailsContent(
    data: EquipmentUsageDetailsViewData?,
    isDropdownExpanded: MutableState<Boolean>,
) {
    data?.let {
        val name = data.name
        // This is the view data's own state object, so assigning its value changes the selection
        // seen by the data's owner as well.
        var dateRange = data.dateRange

        // Holds the picker currently shown, so the effect's else branch can dismiss it and drop
        // the reference.
        val datePickerState: MutableState<MaterialDatePicker<Pair<Long, Long>>?> =
            remember {
                mutableStateOf(null)
            }

        // The cast requires the screen to be hosted in a FragmentActivity, because the picker is
        // shown through its supportFragmentManager.
        val context = LocalContext.current as FragmentActivity
        val openDatePicker = remember { mutableStateOf(false) }

        // Last confirmed range, taken from dateRange once at first composition; it is the value
        // restored when the picker is cancelled.
        val prevSelectedRange = remember { mutableStateOf(dateRange.value) }

        // Used for both the negative button and dismissal: it reverts the dropdown from CUSTOM
        // back to the last confirmed range and clears the open flag, which re-runs the effect
        // below into its else branch.
        val onDismissDatePicker: (DialogInterface) -> Unit =
            {
                dateRange.value = prevSelectedRange.value
                openDatePicker.value = false
            }

        // The indicator reads isRefreshing on every recomposition, and pulling past the threshold
        // calls the view data's onRefresh.
        val pullToRefreshState =
            rememberPullRefreshState(
                refreshing = it.isRefreshing.value,
                onRefresh = it.onRefresh,
            )

        val focusManager = LocalFocusManager.current
        // Counts only days with a known usage; for example, six items with one null usage give 5.
        // A value of 0 selects the no-data layout even when the list holds items whose usage is
        // all null.
        val notEmptyData = data.equipmentUsageListItems.count { it.usage != null }

        // Clears any pending error when this content first appears and again when it leaves
        // composition.
        ClearError(data.errorEvent)

        // Keyed on the open flag. When it is true and picker data exists, a copy of that data is
        // built with wrapped listeners; when picker data is null, the else branch runs even though
        // the flag stays true.
        LaunchedEffect(openDatePicker.value) {
            if (openDatePicker.value && data.datePickerData.value != null) {
                // The wrapped positive listener first records the current selection (the CUSTOM
                // item set by onDropDownChanged) as confirmed, then forwards to whatever positive
                // listener datePickerData holds at click time.
                val datePickerData =
                    data.datePickerData.value!!.copy(
                        positiveButtonListener = { selection ->
                            prevSelectedRange.value = dateRange.value
                            data.datePickerData.value!!.positiveButtonListener.onPositiveButtonClick(selection)
                        },
                        negativeButtonListener = onDismissDatePicker,
                        dismissListener = onDismissDatePicker,
                    )
                // The toString of the picker data serves as the fragment tag for show.
                datePickerState.value = materialDateRangePicker(datePickerData)
                datePickerState.value?.show(
                    context.supportFragmentManager,
                    datePickerData.toString(),
                )
            } else {
                // Reached after a dismiss listener clears the flag; the picker is dismissed if
                // still present and the reference is dropped so a later open builds a fresh one.
                datePickerState.value?.dismiss()
                datePickerState.value = null
            }
        }

        // One modifier chain serves both layouts: the scrolling column carries pull-to-refresh,
        // and any tap or scroll clears keyboard focus.
        val layoutModifier =
            Modifier
                .pullRefresh(pullToRefreshState)
                .verticalScroll(rememberScrollState())
                .clearFocusOnTap(focusManager)
                .clearFocusOnScroll(focusManager)

        // BoxWithConstraints exposes maxHeight, which the no-data layout needs, and lets the
        // refresh indicator be aligned over the content.
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(getThemeColor().surfaceContainer),
        ) {
            if (notEmptyData == 0) {
                // verticalScroll alone would leave the column unbounded in height; fixing it to
                // the visible height gives NoDataView's fillMaxSize and centred arrangement a
                // finite space while the column can still be pulled to refresh.
                Column(
                    modifier = layoutModifier.height(maxHeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    HeaderCard(
                        equipmentName = name,
                        onDropDownChanged = { newDateRange ->
                            onDropDownChanged(
                                dateRangeSelectedItem = dateRange,
                                newDateRange = newDateRange,
                                openDatePicker = openDatePicker,
                                prevSelectedRange = prevSelectedRange,
                                data = data,
                            )
                        },
                        selectedItem = dateRange,
                        listOfItems = data.listOfDateRangeItems,
                        expanded = isDropdownExpanded,
                    )
                    NoDataView()
                }
            } else {
                Column(
                    modifier = layoutModifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    HeaderCard(
                        equipmentName = name,
                        onDropDownChanged = { newDateRange ->
                            onDropDownChanged(
                                dateRangeSelectedItem = dateRange,
                                newDateRange = newDateRange,
                                openDatePicker = openDatePicker,
                                prevSelectedRange = prevSelectedRange,
                                data = data,
                            )
                        },
                        selectedItem = dateRange,
                        listOfItems = data.listOfDateRangeItems,
                        expanded = isDropdownExpanded,
                    )
                    Column(
                        modifier = Modifier.padding(getSpacing().default),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Drawn in reverse list order, so the last item appears at the top; in the
                        // preview the May 4 row comes first.
                        for (item in data.equipmentUsageListItems.reversed()) {
                            EquipmentUsageItemView(
                                item = item,
                                data = data.type,
                            )
                        }
                        // Closing label placed after every day row inside the padded column.
                        NoMoreDatesView()
                    }
                }
            }

            // Declared after the column so it draws on top of it, pinned to the top centre of the
            // box.
            PullRefreshIndicator(
                refreshing = data.isRefreshing.value,
                state = pullToRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

/**
 * Always writes the new selection first. CUSTOM only opens the picker and leaves the confirmed
 * range unchanged, so cancelling can revert; any other type becomes the confirmed range at once
 * and is reported through onDateRangeChanged with the state object, not the plain value.
 */
private fun onDropDownChanged(
    dateRangeSelectedItem: MutableState<EquipmentUsageDateRange>,
    newDateRange: EquipmentUsageDateRange,
    openDatePicker: MutableState<Boolean>,
    prevSelectedRange: MutableState<EquipmentUsageDateRange>,
    data: EquipmentUsageDetailsViewData,
) {
    dateRangeSelectedItem.value = newDateRange
    if (newDateRange.type == EquipmentUsageDateRangeType.CUSTOM) {
        openDatePicker.value = true
    } else {
        prevSelectedRange.value = newDateRange
        data.onDateRangeChanged(dateRangeSelectedItem)
    }
}

/**
 * Both effects are keyed on the constant true, so each runs once per entry into composition: the
 * error is cleared on arrival and again on disposal.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
private fun ClearError(errorEvent: MutableLiveData<ReportableErrorViewData?>) {
    DisposableEffect(true) {
        onDispose {
            errorEvent.value = null
        }
    }
    LaunchedEffect(true) {
        errorEvent.value = null
    }
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun HeaderCard(
    equipmentName: String,
    onDropDownChanged: (EquipmentUsageDateRange) -> Unit,
    selectedItem: MutableState<EquipmentUsageDateRange>,
    listOfItems: List<EquipmentUsageDateRange>,
    expanded: MutableState<Boolean>,
) {
    // zIndex 1 lets the card's 4 dp shadow draw over the list content that follows it in the
    // column.
    Card(
        modifier = Modifier.zIndex(1f),
        shape = RoundedCornerShape(0.dp),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 4.dp,
            ),
    ) {
        val showingLabelText = stringResource(R.string.showing_label)
        Box(
            modifier =
                Modifier
                    .background(getThemeColor().surface)
                    .padding(getSpacing().default),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                EquipmentNameHeader(equipmentName)
                // The dropdown row appears, with animation, only when there is at least one range
                // to choose from.
                AnimatedVisibility(visible = listOfItems.any()) {
                    HeaderCardDropdownItems(
                        expanded = expanded,
                        showingLabelText = showingLabelText,
                        listOfItems = listOfItems,
                        onDropDownChanged = onDropDownChanged,
                        selectedItem = selectedItem,
                    )
                }
            }
        }
    }
}

/**
 * Public header showing the equipment name over a fixed hint string, with default spacing between
 * them.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun EquipmentNameHeader(equipmentName: String) {
    val equipmentUsageDetails = stringResource(R.string.equipment_usage_details_hint)
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UrText(text = equipmentName, style = getThemeTypo().bodyLarge)
        Spacer(modifier = Modifier.height(getSpacing().default))
        UrText(text = equipmentUsageDetails, style = getThemeTypo().labelMedium)
    }
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun NoDataView() {
    // The title string also serves as the image's content description.
    val noDataFound = stringResource(R.string.no_data_found_title)
    val noDataFoundBody = stringResource(R.string.no_data_found_body)
    Column(
        modifier =
            Modifier
                .background(getThemeColor().surface)
                .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.equipment_usage_no_data),
            contentDescription = noDataFound,
        )
        PrometoTitle(
            title = noDataFound,
            modifier = Modifier.padding(vertical = getSpacing().default),
        )
        UrText(
            text = noDataFoundBody,
            style = getThemeTypo().bodyLarge,
        )
    }
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun NoMoreDatesView() {
    // Centred across the full width in the outline colour, set apart from the day rows.
    val noMoreDates = stringResource(R.string.no_more_dates_label)
    UrText(
        text = noMoreDates,
        modifier =
            Modifier
                .fillMaxWidth(),
        color = getThemeColor().outline,
        style = getThemeTypo().bodyLarge,
        textAlign = TextAlign.Center,
    )
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun EquipmentUsageItemView(
    item: EquipmentUsageListItem,
    data: UnitMeasureTypeViewData,
) {
    // Plural resources are read from the context directly, because the usage count selects the
    // plural form as well as filling the format argument.
    val resources = LocalContext.current.resources
    // Null usage falls back to 0 for both the quantity and the argument; that text is not
    // displayed in that case, because the row shows the no-data label instead.
    val usageTypeHours =
        resources.getQuantityString(
            data.unitResId,
            item.usage ?: 0,
            item.usage ?: 0,
        )

    val noDataText = stringResource(R.string.no_data_label)

    Box(
        modifier =
            Modifier
                .padding(
                    bottom = getSpacing().default,
                ),
    ) {
        Column(
            modifier =
                Modifier
                    .background(getThemeColor().surface)
                    .fillMaxWidth()
                    .padding(
                        all = getSpacing().default,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                UrText(
                    text = item.day,
                    style = getThemeTypo().bodyMedium,
                )
                // Days with no usage show the no-data label followed by a period; all others show
                // the pluralised unit text.
                UrText(
                    text = if (item.usage == null) noDataText + "." else usageTypeHours,
                    style = getThemeTypo().bodyMedium,
                )
            }
            // Smart cast lets item.usage pass as a non-null Int, so the bar is drawn only for days
            // with a known value.
            if (item.usage != null) {
                HorizontalBar(
                    maxUsageValue = data.maxUsageValue,
                    usage = item.usage,
                )
            }
        }
    }
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun HorizontalBar(
    maxUsageValue: Double,
    usage: Int,
) {
    // Shared by the grey track and the coloured fill so the two line up exactly.
    val barHeight: Dp = 4.dp
    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = getSpacing().medium)
                .background(getThemeColor().surfaceVariant, RoundedCornerShape(4.dp))
                .height(barHeight),
    ) {
        // Dividing one Dp by another gives a plain Float scale per usage unit. For example, with
        // 300 dp of width and maxUsageValue 24 the ratio is 12.5, so a usage of 16 gives a 200 dp
        // fill and 24 fills the whole track.
        val ratio = maxWidth / Dp(maxUsageValue.toFloat())
        val usageBarWidth = Dp(usage * ratio)
        Box(
            modifier =
                Modifier
                    .height(barHeight)
                    .width(usageBarWidth)
                    .background(getThemeColor().primary, RoundedCornerShape(4.dp)),
        )
    }
}

/**
 * Preview data with six days, one of them null, so the count of known days is 5 and the list
 * layout is chosen. The range list is empty, so the dropdown stays hidden.
 */
@Suppress("ktlint:standard:function-naming")
@Preview
@Composable
fun EquipmentUsageDetailsPreview() {
    val currentTab = remember { mutableStateOf(MainTab.EQUIPMENT) }
    val listOfItems =
        listOf(
            EquipmentUsageListItem("Thursday, April 29, 2024", 2, 0L),
            EquipmentUsageListItem("Thursday, April 30, 2024", 16, 0L),
            EquipmentUsageListItem("Thursday, May 1, 2024", 12, 0L),
            EquipmentUsageListItem("Thursday, May 2, 2024", 24, 0L),
            EquipmentUsageListItem("Thursday, May 3, 2024", null, 0L),
            EquipmentUsageListItem("Thursday, May 4, 2024", 24, 0L),
        )
    // A PAST_WEEK range with zero start and end dates, remembered so the selection survives
    // recomposition in the preview.
    val dateRangeItem =
        remember {
            mutableStateOf(
                EquipmentUsageDateRange(
                    mutableStateOf("Past week"),
                    mutableStateOf("Past week"),
                    startDate = mutableLongStateOf(0L),
                    endDate = mutableLongStateOf(0L),
                    EquipmentUsageDateRangeType.PAST_WEEK,
                ),
            )
        }
    val usageItems = SnapshotStateList<EquipmentUsageListItem>()
    usageItems.addAll(listOfItems)
    EquipmentUsageDetailsView(
        viewData =
            EquipmentUsageDetailsViewData(
                name = "name",
                type = UnitMeasureTypeViewData.HOURS_USED,
                equipmentUsageListItems = usageItems,
                datePickerData = remember { mutableStateOf(null) },
                dateRange = dateRangeItem,
                onDateRangeChanged = {},
                listOfDateRangeItems = SnapshotStateList(),
                isRefreshing = remember { mutableStateOf(false) },
                onRefresh = {},
                errorEvent = MutableLiveData<ReportableErrorViewData?>(null),
            ),
        onBack = {},
        onNavigationClicked = {},
        currentTab = currentTab,
    )
}
