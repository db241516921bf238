/*
 * Shows a rental item's details by reading a RentalDetailsInfo saved in navigation, asking the
 * view model for the matching header data, and drawing both inside a scaffold with back navigation
 * and the main bottom bar. The screen composable owns the details state and a loader that runs
 * once, on first composition. Until details are present and the view model's loading flag is not
 * true, a full-screen progress bar is shown instead of the content. The content composable then
 * collects the header flow and stacks the header, a divider and a column of labelled values.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailsInfo
import com.elterel.unitedrentals.equipment.detail.view.rental.RentalHeaderView
import com.elterel.unitedrentals.equipment.detail.viewmodel.RentalViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import kotlinx.coroutines.flow.StateFlow
import org.koin.androidx.compose.koinViewModel

@Composable
fun RentalDetailsScreen(
    navController: NavHostController,
    currentTab: MainTab,
    rentalViewModel: RentalViewModel = koinViewModel()
) {
    // Remembered so the same host survives recomposition; AlertSnackBar draws from it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts null, which keeps the progress bar up until loadData assigns the saved details.
    val details = remember { mutableStateOf<RentalDetailsInfo?>(value = null) }
    // LiveData observed as state is null before its first emission, and the check below treats
    // null the same as false.
    val isLoading = rentalViewModel.loading.observeAsState()
    // Keyed on the controller and view model, so a new loader is built only when one of them
    // changes. It stores the saved navigation data first, then asks for header data only if that
    // data is non-null.
    val loadData = remember(navController, rentalViewModel) {
        suspend {
            with(NavigationUtils) {
                details.value = navController.getSavedData(NavData.RentalDetails())
            }
            // Reading the state once into a local gives a stable, smart-castable value for the
            // transactionId lookup.
            val value = details.value
            value?.let { rentalViewModel.getHederViewData(value.transactionId) }
        }
    }

    // The Unit key makes this run once when the screen enters composition. Recompositions, such as
    // loading flips, do not relaunch it.
    LaunchedEffect(Unit, block = {loadData()})

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(R.string.rental_details), onNavigationClick = { navController.popBackStack() },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
            )
        },
        bottomBar = { MainBottomBar(currentTab = currentTab) },
        snackbarHost = { AlertSnackBar(snackbarHostState) },
    ) {
        // For example, details set and isLoading null or false shows the content, while details
        // set and isLoading true keeps the progress bar.
        if (details.value != null && isLoading.value != true) {
            // The non-null check in the condition above is what makes the `!!` hold here.
            RentalItemDetailsViewContent(it, rentalViewModel.headerViewData, details.value!!)
        } else {
            FullScreenProgressBar()
        }
    }
}

@Composable
private fun RentalItemDetailsViewContent(
    values: PaddingValues,
    headerViewData: StateFlow<RentalHeaderViewData?>,
    details: RentalDetailsInfo
) {
    // collectAsState begins with the flow's current value, which may be null, and recomposes the
    // header on each new emission.
    headerViewData.collectAsState().let {
        Column(
            modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                .fillMaxSize().padding(start = spacing.default).padding(values),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RentalHeaderView(equipmentHeaderViewData = it.value, hasDeliveryStatus = true)
            Spacer(modifier = Modifier.height(spacing.default))
            UrHorizontalDivider()
            DetailedInfoView(details = details)
        }
    }
}

@Composable
private fun DetailedInfoView(details: RentalDetailsInfo) {
    // Rows get zero extra start padding because the parent column already indents by
    // spacing.default.
    val horizontalPadding = 0.dp
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = spacing.micro),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        ValueWithHeader(
            headerTitle = stringResource(R.string.equipment_id), value = details.itemID,
            textStartPadding = horizontalPadding
        )
        ValueWithHeader(
            headerTitle = stringResource(R.string.equipment_rental_detail_header_serial_number),
            value = details.serialNumber, textStartPadding = horizontalPadding
        )
        // The pickup quantity row appears only when this flag is set, while every other row is
        // always shown.
        if (details.showQuantityOnPickup) {
            ValueWithHeader(
                headerTitle = stringResource(R.string.quantity_on_pickup),
                value = details.quantityOnPickup, textStartPadding = horizontalPadding
            )
        }
        ValueWithHeader(
            headerTitle = stringResource(R.string.quantity_on_rent),
            value = details.quantityOnRent, textStartPadding = horizontalPadding
        )
        ValueWithHeader(
            headerTitle = stringResource(R.string.cat_class), value = details.catClass,
            textStartPadding = horizontalPadding
        )
        ValueWithHeader(
            headerTitle = stringResource(R.string.equipment_rental_detail_header_make_model),
            value = details.makeModel, textStartPadding = horizontalPadding
        )
        ValueWithHeader(
            headerTitle = stringResource(R.string.equipment_rental_detail_header_year),
            value = details.year, textStartPadding = horizontalPadding
        )
    }
}
