/*
 * Builds the delivery history screen for one piece of equipment from the equipment name and
 * delivery steps held by a Koin-supplied view model. On first composition, an effect reads details
 * saved on the navigation controller and passes them to the view model's init. Until the name is
 * non-blank, a full-screen progress bar replaces the content. The top bar shares text built by the
 * view model and pops the back stack, and the bottom bar gets the current tab.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetails
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryViewModel
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.spacing
import org.koin.androidx.compose.koinViewModel

/**
 * Renders the screen with the dashboard tab and a newly remembered navigation controller.
 */
@Preview("Delivery History Screen", showSystemUi = true, device = Devices.PIXEL_3A)
@Composable
fun DeliveryHistoryPreview() {
    DeliveryHistoryScreen(MainTab.DASHBOARD, rememberNavController())
}


@Composable
fun DeliveryHistoryScreen(
    currentTab: MainTab,
    navController: NavHostController,
    viewModel: DeliveryHistoryViewModel = koinViewModel()
) {
    // Both holders are read through .value only inside the scaffold content, so each read happens
    // where the value is drawn.
    val equipmentName = viewModel.equipmentName
    val deliverySteps = viewModel.deliverySteps
    val context = LocalContext.current

    // Load the delivery details handed over through navigation
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs this block once when the screen enters composition,
        // not on each recomposition. The with block puts the NavigationUtils extension in scope,
        // and a null result is passed to init unchanged.
        val details: DeliveryHistoryDetails? = with(NavigationUtils) {
            navController.getSavedData(NavData.DeliveryHistory())
        }
        viewModel.init(details)
    }

    // The share action calls shareText on each tap, so it uses the view model's state at that
    // moment.
    UrScaffold(
        bottomBar = { MainBottomBar(currentTab = currentTab) },
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.equipment_detail_delivery_history),
                actions = {
                    TopBarShareIcon(onShare = { context.shareText(viewModel.shareText()) }) },
                onNavigationClick = { navController.popBackStack() },
            )
        },
    ) { paddingValues ->

        if (equipmentName.value.isBlank()) {
            // A blank name counts as still loading, including before init has run.
            FullScreenProgressBar()
        } else {

            // End padding is left out, so content reaches the trailing edge.
            Column(
                Modifier
                    .padding(paddingValues)
                    .padding(
                        start = spacing.default,
                        top = spacing.default,
                        bottom = spacing.default
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The info block gets extra start padding on top of the column's, while the steps
                // do not.
                Box(modifier = Modifier.padding(start = spacing.default), contentAlignment = Alignment.TopStart) {
                    DeliveryInfo(equipmentName.value, false)
                }

                DeliverySteps(deliverySteps.value)

                UrHorizontalDivider()
            }
        }
    }
}
