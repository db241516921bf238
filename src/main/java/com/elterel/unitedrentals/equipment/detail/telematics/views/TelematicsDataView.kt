/*
 * Shows an equipment item's telematics readings in Compose in two places: a card on the detail
 * screen and a full scrollable screen. The card shows at most five readings and offers a button to
 * the full screen. The full screen loads its data from a Koin-provided TelematicsViewModel,
 * refreshes on a pull gesture and reports errors in a snackbar. Both draw each reading with one
 * shared private row composable, after sorting by order. The error event is cleared when the
 * screen enters and when it leaves, so a stale error is not shown again.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.telematics.TelematicsViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.AlertLevel
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsListItem
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsWrapperListItem
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.compose.fadeInWithEnterSlide
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.koin.androidx.compose.koinViewModel

@Composable
fun TelematicsDataView(itemData: TelematicsWrapperListItem, navController: NavHostController) {
    // A null isVisible hides the card, but a null isRefreshing counts as not refreshing, so the
    // card is hidden only while visible and refreshing are both true.
    AnimatedVisibility(
        visible = (itemData.data.isVisible.value == true && itemData.data.isRefreshing.value != true),
        enter = fadeInWithEnterSlide()
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(start = spacing.default, top = spacing.default)) {
                val size = itemData.data.elements.size

                PrometoTitle(
                    text = stringResource(R.string.telematics_title_label),
                    modifier = Modifier.padding(bottom = spacing.micro)
                )

                // Only the first five entries are shown here; the rest are on the full telematics screen
                val list =
                    if (size > 5) itemData.data.elements.take(5) else itemData.data.elements

                Column {
                    // The sort runs after take(5), so the card shows the first five elements in
                    // list order, sorted among themselves; with orders [7,1,2,3,4,5] it shows
                    // 1,2,3,4,7 and leaves out 5.
                    list.sortedBy { it.order }.forEach { item ->
                        TelematicsListItemView(item = item)
                    }
                }

                // The button appears only with six or more elements; with exactly five, all are
                // shown and no button is drawn.
                if (size > 5) {
                    val title = stringResource(id = R.string.telematics_view_all_navigation_title)
                    // itemData.onClick runs before navigating to the "telematics" route, which is
                    // where TelematicsScreen is reached.
                    UrTextButton(
                        text = title,
                        onClick = {
                            itemData.onClick()

                            NavigationUtils.navigateSafely(
                                navController,
                                "telematics"
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

@Composable
private fun TelematicsListItemView(
    item: TelematicsListItem
) {

    Column(modifier = Modifier) {

        // SpaceBetween keeps the name and date on the left and pushes the value to the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = spacing.default)
                .padding(end = spacing.default),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                UrText(
                    item.name,
                    style = themeTypo.bodyLarge
                )

                // A null or empty dateTime leaves out the second line, so the row shrinks to one
                // line, as the one-line preview shows.
                if (item.dateTime.isNullOrEmpty().not()) {
                    UrText(
                        item.dateTime.orEmpty(),
                        color = themeColor.outline,
                        style = themeTypo.bodyMedium
                    )
                }
            }
            Box(modifier = Modifier) {
                UrText(item.value, color = themeColor.outline, style = themeTypo.bodyLarge)
            }
        }
        UrHorizontalDivider()
    }
}

@Composable
fun TelematicsScreen(
    currentTab: MainTab,
    navController: NavHostController,
    viewModel: TelematicsViewModel = koinViewModel()
) {
    // The returned object supplies the elements, refresh flag, refresh callback and error event
    // used by everything below.
    val data = viewModel.createTelematicsData()
    val errorState = data.errorEvent.observeAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // A null refresh flag counts as not refreshing.
    val refreshState = data.isRefreshing.value == true

    // A pull gesture calls data.onRefresh, and the indicator stays shown while refreshState is
    // true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshState,
        onRefresh = data.onRefresh
    )

    // Clearing here keeps an error raised on an earlier visit from reaching the snackbar on entry.
    ClearError(data.errorEvent)

    // Nulling the event on dismiss stops the same error from being shown again on the next
    // recomposition.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = errorState.value,
        onDismiss = {
            data.errorEvent.value = null
        }
    )

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.telematics_view_all_navigation_title).capitalizeAllWord(),
                onNavigationClick = {
                    navController.popBackStack()
                }
            )
        },
        bottomBar = {
            MainBottomBar(currentTab)
        },
        snackbarHost = {
            AlertSnackBar(hostState = snackbarHostState)
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(start = spacing.default, top = spacing.default)
            ) {
                // pullRefresh comes before verticalScroll, so it sits outside the scroll and
                // receives the scroll left over when the list is already at its top.
                Column(
                    modifier = Modifier
                        .pullRefresh(pullRefreshState)
                        .verticalScroll(rememberScrollState())
                ) {
                    PrometoTitle(
                        text = stringResource(R.string.telematics_title_label),
                        modifier = Modifier.padding(bottom = spacing.small)
                    )

                    Column {
                        // Unlike the card, the full screen shows every element, with no cap of
                        // five.
                        data.elements.sortedBy { it.order }.forEach { item ->
                            TelematicsListItemView(item = item)
                        }
                    }
                }

                // The indicator is drawn after the column in the same Box, so it overlaps the list
                // at the top centre.
                PullRefreshIndicator(
                    refreshing = refreshState,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
        }
    )
}

/**
 * Both effects are keyed on the constant true, so each runs once per entry into composition.
 * LaunchedEffect clears the event on entry and onDispose clears it on leaving.
 */
@Composable
private fun ClearError(errorEvent: MutableLiveData<ReportableErrorViewData?>) {
    DisposableEffect (true) {
        onDispose {
            errorEvent.value = null
        }
    }
    LaunchedEffect(true) {
        errorEvent.value = null
    }
}

/**
 * The row view reads only name, dateTime and value, so the alertLevel and alert given here do not
 * change what is drawn.
 */
@Composable
@Preview
private fun TelematicsListItemViewAllPreview() {
    Box(
        modifier = Modifier
            .background(Color.White)
    ) {
        val item = TelematicsListItem(
            name = "Fuel level",
            dateTime = "2/8/2024, 11:15 AM",
            value = "25%",
            order = 1,
            alertLevel = AlertLevel.WARNING,
            alert = "Low"
        )

        TelematicsListItemView(item = item)
    }
}

/**
 * A null dateTime exercises the single-line layout of the row.
 */
@Composable
@Preview
private fun TelematicsListItemViewOneLinePreview() {
    Box(
        modifier = Modifier
            .background(Color.White)
    ) {
        val item = TelematicsListItem(
            name = "Fuel level",
            dateTime = null,
            value = "25%",
            order = 1,
            alertLevel = AlertLevel.NONE,
            alert = null
        )

        TelematicsListItemView(item = item)
    }
}
