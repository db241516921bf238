/*
 * Renders the telematics alerts screen for one piece of equipment. A scaffold holds the top bar,
 * the bottom navigation and a snackbar host, and wraps a pull-to-refresh scrolling area. That area
 * shows either an empty-state view or a lazy list of alert rows headed by the equipment name.
 * Everything it shows comes from EquipmentAlertsDetailsViewData: isRefreshing drives the refresh
 * indicator, elements picks which body is shown, and the errorEvent LiveData feeds the error
 * snackbar. ClearError and the snackbar's dismiss callback both null out errorEvent so an old
 * error is not shown again.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.views

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.equipmentusage.view.EquipmentNameHeader
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsDetailsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsListItem
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsViewData
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun EquipmentAlertsDetailsView(
    itemData: EquipmentAlertsDetailsViewData,
    currentTab: MutableState<MainTab>,
    onClose: () -> Unit,
    onNavigationClicked: (String) -> Unit,
    onRefresh: () -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions. ShowErrorSnackBar and
    // AlertSnackBar share it, so a snackbar requested by one is displayed by the other.
    val snackBarHostState = remember { SnackbarHostState() }
    val data = itemData.data
    // observeAsState turns the LiveData into Compose state, so posting a new error recomposes the
    // screen and passes the error to ShowErrorSnackBar.
    val snackBarState = data.errorEvent.observeAsState()
    // isRefreshing.value is read as Compose state, so a change recomposes the screen and updates
    // both this state and the indicator below.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = data.isRefreshing.value,
        onRefresh = onRefresh
    )

    // Nulls errorEvent once when the screen enters composition and once when it leaves. An error
    // posted before this screen appeared is therefore not shown here.
    ClearError(data.errorEvent)
    // Dismissing sets errorEvent back to null; otherwise the same error would stay in the observed
    // state.
    ShowErrorSnackBar(
        error = snackBarState.value,
        snackbarHostState = snackBarHostState,
        onDismiss = { data.errorEvent.value = null }
    )
    UrScaffold(
        bottomBar = {
            MainActivityBottomBar(
                currentTab = currentTab,
                onBottomItemSelect = onNavigationClicked
            )
        },
        topBar = {
            UrTopAppBar(
                onClose = onClose,
                title = stringResource(id = R.string.equipment_alerts_title).capitalizeAllWord()
            )
        },
        snackBar = { AlertSnackBar(hostState = snackBarHostState) },
    ) { padding ->
        val layoutModifier = Modifier
            .pullRefresh(pullRefreshState)
            .verticalScroll(rememberScrollState())
        // BoxWithConstraints exposes maxHeight. The Column below uses it for its height, so the
        // pull-to-refresh gesture area covers the whole visible space even when the content is
        // short or empty.
        BoxWithConstraints(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(themeColor.surfaceContainer),
        ) {
            Column(
                modifier = layoutModifier
                    .height(maxHeight)
                    .background(themeColor.surface)
                    .padding(spacing.default)
            ) {
                when {
                    // With no alerts, the header and the empty-state view are stacked in a plain
                    // Column instead of a lazy list.
                    data.elements.isEmpty() -> {
                        Column {
                            HeaderItem(itemData.equipmentName)
                            NoDataView()
                        }
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The header is drawn inside the first item's slot, so it scrolls with
                            // the alerts. This branch only runs when elements has at least one
                            // entry, so the header always appears.
                            itemsIndexed(data.elements) { index, item ->
                                if (index == 0)
                                    HeaderItem(itemData.equipmentName)
                                // Every row is drawn with isMetric set to true and an empty click
                                // lambda.
                                AlertListItemBox(item, isMetric = true) {}
                            }
                        }
                    }
                }
            }
            // The indicator is declared after the Column inside the same Box, so it draws on top
            // of the content, aligned to the top center.
            PullRefreshIndicator(
                refreshing = data.isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Shows the equipment name on the surface color across the full width. The bottom padding
 * separates it from the first alert row or from the empty-state view.
 */
@Composable
private fun HeaderItem(equipmentName: String) {
    Box(
        Modifier
            .background(themeColor.surface)
            .padding(bottom = spacing.default)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart) {
        EquipmentNameHeader(equipmentName)
    }
}

/**
 * Centers an image, a title and a body message for the case where there are no alerts. The title
 * also serves as the image's content description.
 */
@Composable
private fun NoDataView() {
    val title = stringResource(id = R.string.no_alerts_found_title)
    val message = stringResource(id = R.string.no_alerts_found_body)

    Column(
        modifier = Modifier
            .background(themeColor.surface)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.equipment_usage_no_data),
            contentDescription = title
        )
        PrometoTitle(
            title,
            modifier = Modifier.padding(vertical = spacing.default)
        )
        UrText(
            text = message,
            style = themeTypo.bodyLarge
        )
    }
}

/**
 * Because the key is the constant true, each effect starts only once per entry into composition
 * and not on recompositions. LaunchedEffect clears the error on entry and onDispose clears it on
 * exit.
 */
@Composable
private fun ClearError(data: MutableLiveData<ReportableErrorViewData?>) {
    DisposableEffect(key1 = true) {
        onDispose {
            data.value = null
        }
    }
    LaunchedEffect(key1 = true) {
        data.value = null
    }
}

/**
 * The 250dp width with a long equipment name shows how the header wraps in a narrow space.
 */
@Preview(showBackground = true, widthDp = 250)
@Composable
private fun HeaderItemPreview() {
    HeaderItem(equipmentName = "4-wheel Drive Heavy-duty Articulating Boom Lift, 45 ft.")
}

@Preview
@Composable
private fun EquipmentAlertsDetailsViewPreview() {
    // The sample rows include a very long value and a date that is not a date, to test how rows
    // lay out with irregular text.
    val elements: SnapshotStateList<EquipmentAlertsListItem> = mutableStateListOf(
        EquipmentAlertsListItem(label = "Low Fuel Level", value = "12%", date = "09/28/2023 at 11:00 am (ET)"),
        EquipmentAlertsListItem(label = "Low battery level", value = "1%", date = "10/10/2024 at 10:00 am (ET)"),
        EquipmentAlertsListItem(label = "High", value = "Some very very long text which can increase the width of box", date = "No data available"),
        EquipmentAlertsListItem(label = "Unknown", value = "120Hz", date = "12/12/2024"),
    )
    // isRefreshing starts as false, so the preview shows the list without the refresh spinner.
    val itemData = EquipmentAlertsDetailsViewData(
        data = EquipmentAlertsViewData(
            elements = elements,
            mutableStateOf(true),
            isRefreshing = mutableStateOf(false),
            MutableLiveData(null)
        ),
        equipmentName = "4-wheel Drive Heavy-duty Articulating Boom Lift, 45 ft.",
        onRefresh = {}
    )
    EquipmentAlertsDetailsView(
        itemData = itemData,
        currentTab = mutableStateOf(MainTab.EQUIPMENT_ALERTS),
        onNavigationClicked = {},
        onRefresh = {},
        onClose = {})
}
