/*
 * Shows the telematics alerts for one piece of equipment inside the app scaffold, with
 * pull-to-refresh and an error snackbar. EquipmentAlertsScreen reads everything from the view
 * model's equipmentAlertsDetailsData: elements chooses between the alert list and the empty view,
 * isRefreshing and onRefresh drive the refresh gesture, and errorEvent feeds the snackbar. The
 * error LiveData is shared state that is set back to null in three places: when the screen enters
 * composition, when it leaves, and when the snackbar is dismissed. HeaderItem with the equipment
 * name sits above the first row or above the empty view.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavHostController
import org.koin.compose.viewmodel.koinViewModel
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.equipmentusage.view.EquipmentNameHeader
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.AlertsViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * currentTab is passed only to MainBottomBar, and navController is used only to pop back from the
 * top bar; all content comes from viewModel.
 */
@Composable
fun EquipmentAlertsScreen(
        currentTab: MainTab,
        navController: NavHostController,
        viewModel: AlertsViewModel = koinViewModel(),
) {
    val viewData = viewModel.equipmentAlertsDetailsData
    val eventLiveData = viewData.data.errorEvent
    // Reading errorState.value below makes this screen recompose whenever a new error is posted to
    // errorEvent.
    val errorState = eventLiveData.observeAsState()
    val snackBarHostState = remember { SnackbarHostState() }
    // isRefreshing is read on each composition and handed to the remembered state, and onRefresh
    // is what the gesture calls once the user pulls far enough and releases.
    val pullRefreshState =
            rememberPullRefreshState(viewData.data.isRefreshing.value, viewData.onRefresh)

    // ClearError is called before the snackbar so any error left over from an earlier visit is
    // reset when the screen first appears.
    ClearError(eventLiveData)
    ShowErrorSnackBar(
            error = errorState.value,
            snackbarHostState = snackBarHostState,
            onDismiss = { eventLiveData.value = null }
    )

    UrScaffold(
            topBar = {
                UrTopAppBar(
                        title = stringResource(R.string.equipment_alerts).capitalizeAllWord(),
                        onNavigationClick = { navController.popBackStack() },
                )
            },
            bottomBar = { MainBottomBar(currentTab = currentTab) },
            snackbarHost = { AlertSnackBar(snackBarHostState) },
            content = { paddingValues ->
                val pullRefresh =
                        Modifier.pullRefresh(pullRefreshState).verticalScroll(rememberScrollState())
                BoxWithConstraints(
                        modifier =
                                Modifier.padding(paddingValues)
                                        .fillMaxSize()
                                        .background(themeColor.surfaceContainer)
                ) {
                    // verticalScroll measures its content with unlimited height, so
                    // height(maxHeight) from BoxWithConstraints is what gives the children a
                    // bounded height. The LazyColumn needs that bound, and NoDataView's
                    // fillMaxSize centers within it. The scroll modifier is still needed so the
                    // pull gesture receives scroll events even when the content does not move.
                    Column(
                            modifier =
                                    pullRefresh
                                            .height(maxHeight)
                                            .background(themeColor.surface)
                                            .padding(spacing.default)
                    ) {
                        // An empty list still shows the equipment header, followed by the
                        // empty-state message instead of rows.
                        if (viewData.data.elements.isEmpty()) {
                            Column {
                                HeaderItem(viewData.equipmentName)
                                NoDataView()
                            }
                        } else {
                            LazyColumn(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // pullRefresh is applied on the enclosing Column instead of the LazyColumn.
                                itemsIndexed(viewData.data.elements) { index, item ->
                                    when (index) {
                                        // The header is emitted inside the first item so it
                                        // scrolls away with the list. For example, three alerts
                                        // render as header, alert, alert, alert.
                                        0 -> {
                                            HeaderItem(viewData.equipmentName)
                                        }
                                    }
                                    // Every row gets a no-op click handler, so tapping an alert
                                    // here does nothing.
                                    AlertListItemBox(item, true) {}
                                }
                            }
                        }
                    }

                    // Declared after the Column in the same box, so it draws on top of the content
                    // at the top center.
                    PullRefreshIndicator(
                            viewData.data.isRefreshing.value,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter)
                    )
                }
            })
}

@Composable
private fun HeaderItem(equipmentName: String) {
    Box(
            modifier =
                    Modifier.background(themeColor.surface)
                            .padding(bottom = spacing.default)
                            .fillMaxWidth()
    ) { EquipmentNameHeader(equipmentName) }
}

@Composable
private fun NoDataView() {
    // The title also serves as the image's content description for accessibility.
    val title = stringResource(R.string.telematics_alert_no_alerts_found_title)
    val message = stringResource(R.string.telematics_alert_no_alerts_found_message)
    Column(
            modifier = Modifier.background(themeColor.surface).fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
                painter = painterResource(id = R.drawable.equipment_usage_no_data),
                contentDescription = title
        )
        PrometoTitle(
                text = title,
                modifier = Modifier.padding(vertical = spacing.default)
        )
        UrText(text = message, style = themeTypo.bodyLarge)
    }
}

@Composable
private fun ClearError(data: MutableLiveData<ReportableErrorViewData?>) {
    // Keyed on a constant, this effect is set up once. Its onDispose clears the error when the
    // screen leaves composition, so returning later does not replay an old error.
    DisposableEffect(true) { onDispose { data.value = null } }
    // Also keyed on a constant, so it runs once after the first composition and clears any error
    // already held by the LiveData.
    LaunchedEffect(true) { data.value = null }
}

@Preview
@Composable
private fun HeaderItemPreview() {
    // Uses a long sample equipment name to preview how the header lays out.
    HeaderItem("4-wheel Drive Heavy-duty Articulating Boom Lift, 45 ft.")
}
