/*
 * Builds the branch locator screen in Compose, either as a full window with a top bar and error
 * snackbar or as an embedded column, and both forms render the same map with a bottom sheet for
 * the selected branch. The window collects the view model's directions and call event flows and
 * hands each event to the context. MainBranchesLocationView connects the lifecycle resume
 * callback, location permission requests, the full screen search dialog and the bottom sheet. The
 * sheet's behaviour rests on shared remembered state: the expanded type, the animatable sheet
 * height, the map click or zoom flag, and a flag that records the sheet was hidden for search.
 * onSelectedItemChange moves the sheet to half the screen height and expands it when a marker is
 * selected, and hides it when the selection becomes null.
 */
package com.elterel.unitedrentals.branchlocator.views

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorUserDialogViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.settings.views.BottomShadow
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun BranchesLocationsWindow(onBackClicked: () -> Unit, data: BranchLocatorViewData) {
    // The view model comes from Koin and only supplies the two event flows collected below;
    // everything else shown on screen comes from the data parameter.
    val viewModel = koinViewModel<BranchLocatorViewModel>()
    val context = LocalContext.current
    val snackBarHostState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    // Observing the LiveData as state recomposes the window whenever a new error is posted.
    val errorEvent = data.errorEvent.observeAsState().value

    // Keyed on Unit, so the collector starts once when the window enters composition and lasts
    // until it leaves; collectLatest cancels an unfinished handler if a newer event arrives.
    LaunchedEffect(Unit) {
        viewModel.getDirectionsClick.collectLatest { branch ->
            context.navigateToDirection(branch.latitude, branch.longitude, branch.address)
        }
    }
    LaunchedEffect(Unit) {
        viewModel.makeCallClick.collectLatest { phoneNumber ->
            context.makeCall(phoneNumber)
        }
    }

    // Setting the error back to null in the action removes it from the observed state.
    ShowErrorSnackBar(snackbarHostState = snackBarHostState, error = errorEvent, onAction = { data.errorEvent.value = null })

    UrScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The search field gets a copy of the search data whose cancel callback runs the
                // original cancel first and then clears keyboard focus.
                UrTopAppBar(
                    modifier = Modifier.closeSnackBarOnTap(snackBarHostState),
                    title = stringResource(id = R.string.branch_locator_view_title),
                    navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                    onNavigationClick = { onBackClicked() },
                    additionalContent = {
                        BranchesLocationsSearchQueryFieldView(
                            searchData = data.searchViewData.copy(
                                onSearchCancel = {
                                    data.searchViewData.onSearchCancel.invoke()
                                    focusManager.clearFocus()
                                }),
                            region = data.region
                        )
                    }
                )
            }
        },
        snackbarHost = { AlertSnackBar(snackBarHostState) }
    ) { contentPadding ->
        MainBranchesLocationView(contentPadding, data)
    }
}

/**
 * Embedded variant with no scaffold, passing empty padding; unlike the window, it does not collect
 * view model events or show an error snackbar here.
 */
@Composable
fun BranchesLocationsView(data: BranchLocatorViewData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BranchesLocationsSearchQueryFieldView(searchData = data.searchViewData, region = data.region)
        BottomShadow()
        MainBranchesLocationView(PaddingValues(), data)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainBranchesLocationView(contentPadding: PaddingValues, branchLocatorViewData: BranchLocatorViewData) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collecting the lifecycle state flow as Compose state makes the effect below restart on every
    // lifecycle transition.
    val lifecycleState = lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    // onResume runs once per transition into RESUMED, so each return to the foreground calls it
    // again.
    LaunchedEffect(lifecycleState.value) {
        if (lifecycleState.value == Lifecycle.State.RESUMED)
            branchLocatorViewData.onResume()
    }

    val coroutineScope = rememberCoroutineScope()
    val shouldShowRequestPermission = branchLocatorViewData.shouldShowRequestPermission
    // The permission flag is a mutable state that the helper resets to false itself, and the grant
    // result goes back through onRequestResult.
    RegisterRequestPermissions(state = shouldShowRequestPermission) {
        branchLocatorViewData.onRequestResult(it)
    }

    // True only while the sheet is hidden because the search dialog opened over an expanded sheet.
    val shouldExpandBottomSheet = remember {
        mutableStateOf(false)
    }

    // The sheet starts hidden, and leaving skipHiddenState false is what lets hide() return it to
    // that state.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            skipHiddenState = false
        )
    )

    val density = LocalDensity.current
    // Sheet height shared by the sheet content, the close handler and onSelectedItemChange; it
    // starts at 0 dp.
    val dp = remember {
        Animatable(0.dp, Dp.VectorConverter)
    }
    val isSearchVisible = branchLocatorViewData.searchViewData.isSearchViewVisible.value

    // On opening search with the sheet expanded, the flag is set and the sheet hidden; on closing
    // search with the flag set, the flag is cleared and the sheet reopens only if a marker is
    // still selected, otherwise it stays hidden.
    LaunchedEffect(key1 = isSearchVisible) {
        if (branchLocatorViewData.searchViewData.isSearchViewVisible.value && scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
            coroutineScope.launch {
                // Remember to reopen the sheet once the search is closed
                shouldExpandBottomSheet.value = true
                scaffoldState.bottomSheetState.hide()
            }
        }

        if (!branchLocatorViewData.searchViewData.isSearchViewVisible.value && shouldExpandBottomSheet.value) {
            shouldExpandBottomSheet.value = false
            if (branchLocatorViewData.branchMapMarkers.selectedItem.value != null) {
                coroutineScope.launch {
                    scaffoldState.bottomSheetState.expand()
                }
            }
        }
    }

    // Starts COLLAPSED, becomes HALF_EXPANDED when a marker is selected, and returns to COLLAPSED
    // when the sheet is closed.
    val expandedType = remember {
        mutableStateOf(ExpandedType.COLLAPSED)
    }

    // Updated from the map's click or zoom callback and passed to the sheet as its shouldCollapse
    // state.
    val isMapClickedOrZoomed = remember {
        mutableStateOf(false)
    }

    // Turning off the platform default width together with a fillMaxSize surface makes the search
    // dialog cover the whole screen; a dismiss request runs the same cancel callback as the search
    // field.
    if (branchLocatorViewData.searchViewData.isSearchViewVisible.value) {
        Dialog(
            onDismissRequest = { branchLocatorViewData.searchViewData.onSearchCancel.invoke() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Surface(
                modifier = Modifier.fillMaxSize()
            ) {
                BranchesLocationsSearchModalDialog(
                    data = branchLocatorViewData.searchViewData,
                    dataModal = branchLocatorViewData.searchBranchesListData,
                    region = branchLocatorViewData.region
                )
            }
        }
    }

    BoxWithConstraints(
        Modifier.padding(contentPadding)
    ) {
        // Height available after the scaffold padding, used to compute the half height sheet.
        val screenHeight = this.maxHeight

        // Keyed on the selected marker, so it runs on every selection change, including a change
        // to null.
        LaunchedEffect(branchLocatorViewData.branchMapMarkers.selectedItem.value) {
            onSelectedItemChange(
                item = branchLocatorViewData.branchMapMarkers.selectedItem.value,
                coroutineScope = coroutineScope,
                scaffoldState = scaffoldState,
                targetState = expandedType,
                screenHeight = screenHeight,
                sheetHeight = dp
            )
        }

        // With a zero peek height and no drag handle, the sheet shows nothing unless it is
        // expanded.
        BottomSheetScaffold(
            sheetContent = {
                BranchesLocationsBottomSheet(
                    selectedItem = branchLocatorViewData.branchMapMarkers.selectedItem,
                    onClose = {
                        branchLocatorViewData.branchMapMarkers.onItemSelected(null, null)
                        expandedType.value = ExpandedType.COLLAPSED
                        isMapClickedOrZoomed.value = false
                        coroutineScope.launch {
                            // Both calls suspend, so they run in the coroutine; the height is
                            // reset to 0 before the sheet hides, after the selection and local
                            // flags have already been cleared.
                            dp.snapTo(0.dp)
                            scaffoldState.bottomSheetState.hide()
                        }
                        Unit
                    },
                    coroutineScope = coroutineScope,
                    sheetHeight = dp,
                    targetHeightState = expandedType,
                    localDensity = density,
                    screenHeight = screenHeight,
                    shouldCollapse = isMapClickedOrZoomed,
                    onGetDirectionsClicked = branchLocatorViewData.branchMapMarkers.onGetDirections,
                    onCallClicked = branchLocatorViewData.branchMapMarkers.onCall
                )
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetDragHandle = null
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // Composes a yes or no dialog only while userDialog holds a value.
                ShowUserDialog(branchLocatorViewData.userDialog)
                BranchesLocationsMapView(branchLocatorViewData, onMapClickOrZoom = {
                    isMapClickedOrZoomed.value = it
                })
            }
        }
    }
}

/**
 * Asks for fine and coarse location together and reports true when at least one is granted, so a
 * user who grants only coarse location still yields true.
 */
@Composable
private fun RegisterRequestPermissions(
    state: MutableState<Boolean>,
    onRequestResult: (Boolean) -> Unit
) {
    val locationPermissionsRequest = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    val permissionRequest = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        onRequestResult(it.values.any { it })
    }

    // The flag is reset before launching so that each switch to true launches a single request;
    // the reset re-keys this effect, which then does nothing.
    LaunchedEffect(key1 = state.value) {
        if (state.value) {
            state.value = false
            permissionRequest.launch(locationPermissionsRequest.toTypedArray())
        }
    }
}

/**
 * Nothing is drawn while the state is null; every button and dismiss path sets it back to null,
 * which removes the dialog.
 */
@Composable
private fun ShowUserDialog(viewData: MutableState<BranchLocatorUserDialogViewData?>) {
    val data = viewData.value ?: return
    // The first button runs onButtonOneClick and then, through apply on its result, clears the
    // dialog state.
    YesNoDialog(
        firstAction = { viewData.value!!.onButtonOneClick().apply { viewData.value = null } },
        secondAction = { viewData.value = null },
        dismissAction = { viewData.value = null },
        firstText = data.buttonOneText,
        secondText = data.buttonTwoText,
        title = data.header,
        message = data.text ?: ""
    )
}

/**
 * Not composable, so it launches its suspend calls in the given scope. Example: with a screen
 * height of 800 dp and a selected item, the target becomes HALF_EXPANDED, the height snaps to 400
 * dp, and after 50 ms the sheet expands unless it is already expanded. With a null item, the sheet
 * hides unless it is already hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun onSelectedItemChange(
    item: BranchMapMarkerItem?,
    coroutineScope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    targetState: MutableState<ExpandedType>,
    screenHeight: Dp,
    sheetHeight: Animatable<Dp, AnimationVector1D>
) {

    if (item != null) {
        val newExpandedType = ExpandedType.HALF_EXPANDED
        val halfHeight = screenHeight / 2
        targetState.value = newExpandedType
        coroutineScope.launch {
            sheetHeight.snapTo(halfHeight)
            // The expand call waits 50 ms after the height snap instead of running right after it.
            delay(50L)
            if (scaffoldState.bottomSheetState.currentValue != SheetValue.Expanded) {
                scaffoldState.bottomSheetState.expand()
            }
        }
    } else {
        // When the item is null and the sheet is already hidden, nothing is launched.
        if (scaffoldState.bottomSheetState.currentValue != SheetValue.Hidden) {
            coroutineScope.launch {
                scaffoldState.bottomSheetState.hide()
            }
        }
    }
}
