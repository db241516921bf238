/*
 * Builds the Compose screen that lists and manages the access pins of one equipment item, driven
 * by an EamPinViewModel. PinsForEquipmentView reads the screen view data from the view model and
 * observes its LiveData: the data event, the loading flag, the current screen info and the
 * assign-pins error. From these it shows a loader, a full-screen error or PinsForEquipmentContent.
 * The content keeps a local, optimistic value for the access-management switch until the saved
 * equipment state catches up, and it asks for confirmation before switching access management off.
 * One SnackbarHostState is shared by the top bar, the error snackbar and the pins list, and one
 * MutableStateFlow of scroll flags is shared by every view that clears or keeps focus.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWithAnimation
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.TransparentAntiTappableBox
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentDetailsScreenModel
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ErrorActionType
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.PinDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.defaultSwitchHeight
import com.elterel.unitedrentals.invoices.views.defaultSwitchWidth
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.settings.views.BottomShadow
import com.elterel.unitedrentals.util.compose.NavigationButtonType
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.medium
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import org.koin.compose.koinInject
import java.util.Locale

/**
 * Entry screen. It picks exactly one body in this order: the full loader, then a full-screen
 * error, then the content, and it only shows the content for a SuccessDisplay.
 */
@Composable
fun PinsForEquipmentView(
    viewModel: EamPinViewModel,
    mainPresenter: MainContract.Presenter = koinInject()
) {

    // This is read as a plain property, not observed, so it is only picked up again when this
    // composable recomposes for another reason. While it is null, a success state still shows only
    // a progress bar.
    val equipmentModel = viewModel.currentEquipmentDetailsScreenModel
    val contentModel = viewModel.getScreenViewData()

    // This flow is remembered so that the same instance reaches clearFocusOnTap,
    // SearchQueryFieldView and PinsListView, which all write to it or read from it.
    val scrollState = remember { MutableStateFlow(false) }
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so the bus subscription happens once each time this screen enters composition
    // and not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.subscribeToEamBus()
    }

    LaunchedEffect(Unit) {
        // collectLatest cancels a downloadEamData call that is still running when a new refresh
        // signal arrives, so only the newest request runs to the end.
        viewModel.refreshMainData.collectLatest { downloadEamData(mainPresenter) }
    }

    LaunchedEffect(scrollState) {
        // debounce(100) passes on a value only after the flow has stayed unchanged for 100 ms. For
        // example, true then false within 50 ms hands only false to the collector built from the
        // focus manager.
        scrollState.debounce(100).collect(ClearFocusCollector(focusManager))
    }

    val screenData = contentModel.dataEvent.observeAsState()
    val isLoading = contentModel.isLoading.observeAsState()
    val silentErrorMessage = remember { SnackbarHostState() }
    val currentViewEvent = contentModel.currentViewEvent.observeAsState()
    val assignPinsError = contentModel.managedPinsViewData.assignPinsError.observeAsState()

    // This is true only for an error that happens on the MANAGE_PINS screen, and the top bar then
    // shows a close icon instead of back.
    val isError = isErrorOnManagePinsScreen(
        isDisplayError = screenData,
        isAssignPinError = assignPinsError,
        screenInfo = currentViewEvent
    )

    // Keyed on the observed value, so each new data event sets the managed pins up again. A null
    // value is skipped.
    LaunchedEffect(screenData.value) {
        screenData.value?.let { viewModel.initManagedPins(it) }
    }

    UrScaffold(
        topBar = {
            PinsForEquipmentTopAppBar(
                title = currentViewEvent,
                snackbarHost = silentErrorMessage,
                onBack = contentModel.onBack,
                isSubScreen = isError,
                isLoading = isLoading,
                noShadow = true
            )
        },
        snackbarHost = {
            AlertSnackBar(hostState = silentErrorMessage)
        },
        content = { values ->
            if (isLoading.value == true && !contentModel.isRefreshing.value) {
                // The full loader is skipped during a user pull-to-refresh, so the content stays
                // visible while isRefreshing is passed to TransparentAntiTappableBox.
                CustomProgressBar()
            } else if (screenData.isDisplayError() || assignPinsError.isDisplayError()) {
                // A data error takes precedence. If screenData is not an error, the branch
                // condition guarantees that assignPinsError is one, so the hard cast holds.
                val errorDisplay = screenData.value as? PinViewData.ErrorDisplay
                    ?: assignPinsError.value as PinViewData.ErrorDisplay
                // Retry calls onRefresh with false and the error's action type. A user refresh
                // instead passes true and null.
                FullScreenAlertWithAnimation(
                    { contentModel.onRefresh(false, errorDisplay.errorActionType) },
                    stringResource(R.string.rent_another_error_view_title),
                    errorDisplay.error.message,
                    buttonText(errorDisplay.errorActionType)
                )
            } else if (screenData.value != null && screenData.value is PinViewData.SuccessDisplay) {
                // Any PinViewData type other than ErrorDisplay or SuccessDisplay renders an empty
                // scaffold body.
                Box {
                    TransparentAntiTappableBox(contentModel.isRefreshing.value)
                    if (equipmentModel == null) {
                        CustomProgressBar()
                    }
                    if (equipmentModel != null) {
                        PinsForEquipmentContent(
                            modifier = values,
                            model = equipmentModel,
                            isDisplayError = screenData,
                            onItemClick = contentModel.onItemClick,
                            onViewInactivePinsClick = contentModel.onViewInactivePinsClick,
                            screenInfo = currentViewEvent,
                            selectedPinGridItem = contentModel.selectedItem,
                            onUserRefresh = { contentModel.onRefresh(true, null) },
                            isRefreshing = contentModel.isRefreshing,
                            scrollState = scrollState,
                            onViewEquipmentClick = contentModel.onViewEquipmentClick,
                            equipmentData = contentModel.equipmentForItemData,
                            applySearch = { text -> contentModel.applySearch(text) },
                            startPinDetails = contentModel.detailsViewData,
                            silentErrorMessage = silentErrorMessage,
                            onSwitchState = contentModel.equipmentDetailView.onSwitchEquipmentState,
                            isLoading = contentModel.equipmentDetailView.isChangeStateInProgress,
                            isStateChangeError = contentModel.equipmentDetailView.changeStateErrorState,
                            managedPinsViewData = contentModel.managedPinsViewData,
                            createNewPinViewData = contentModel.createNewPinViewData,
                            query = contentModel.searchQuery,
                            applyPinSearch = { text -> contentModel.applySearch(text) }
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun PinsForEquipmentTopAppBar(
    title: State<PinViewScreenInfo?>,
    snackbarHost: SnackbarHostState,
    onBack: () -> Unit,
    isSubScreen: Boolean,
    isLoading: State<Boolean?>,
    noShadow: Boolean,
) {
    // alternativeTitle wins over title whenever it is set. If neither is set, or the screen info
    // is null, the bar shows an empty string.
    val titleText = if (title.value?.alternativeTitle != null) {
            title.value?.alternativeTitle!!.value
        } else {
            title.value?.title
        } ?: ""
    val action = title.value?.actionInfo
    // An error on the manage-pins screen forces CLOSE. Otherwise the screen info decides, and BACK
    // is used when it gives nothing.
    val navigationButtonType = if (isSubScreen) {
        NavigationButtonType.CLOSE
    } else {
        title.value?.navigationButtonType ?: NavigationButtonType.BACK
    }
    val navigationIcon = if(navigationButtonType == NavigationButtonType.CLOSE) {
        Icons.Default.Close
    } else {
        Icons.AutoMirrored.Filled.ArrowBack
    }
    val mod = Modifier
        .closeSnackBarOnTap(snackbarHost)
    UrTopAppBar(
        modifier = mod,
        title = titleText,
        onNavigationClick = { onBack.invoke() },
        navigationIcon = navigationIcon,
        shadow = if(noShadow) 0.dp else 4.dp,
        actions = {
            action?.let { info ->
                UrTextButton(
                    text = info.actionName.uppercase(Locale.ROOT),
                    onClick = { info.onActionClicked() },
                    enabled = info.isActionEnabled.value && isLoading.value != true
                )
            }
        }
    )
}

/**
 * Renders the body for the ACTIVE and DISABLED screens and owns the switch workflow. A switch tap
 * goes through dismissEnableState. Turning the switch off opens ShowDisablePopup, whose confirm
 * button calls enableAccessManagement, which forwards the value to onSwitchState. The override is
 * cleared again by the effects below.
 */
@Composable
private fun PinsForEquipmentContent(
    modifier: PaddingValues,
    model: EquipmentDetailsScreenModel,
    isDisplayError: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onViewInactivePinsClick: () -> Unit,
    screenInfo: State<PinViewScreenInfo?>,
    selectedPinGridItem: State<PinViewDataModel?>,
    onUserRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    scrollState: MutableStateFlow<Boolean>,
    onViewEquipmentClick: () -> Unit,
    equipmentData: EquipmentListViewData,
    applySearch: (String) -> Unit,
    startPinDetails: PinDetailsViewData,
    silentErrorMessage: SnackbarHostState,
    onSwitchState: (Boolean) -> Unit,
    isLoading: State<Boolean>,
    isStateChangeError: MutableState<ReportableErrorViewData?>,
    managedPinsViewData: ManagedPinsViewData,
    createNewPinViewData: CreateNewPinViewData?,
    query: MutableState<String>,
    applyPinSearch: (String) -> Unit
) {
    // Switch value picked by the user until the saved equipment state catches up
    val enableState : MutableState<Boolean?> = remember { mutableStateOf(null) }
    // The local choice overrides the saved value. For example, if the saved value is true and the
    // user turns the switch off, this reads false right away. remember(model) rebuilds the
    // derivation when a different model arrives.
    val localIsEquipmentEnabled: State<Boolean> = remember(model) {
        derivedStateOf { enableState.value ?: model.isEquipmentEnabled.value }
    }
    val disablePopup = remember { mutableStateOf(false) }
    val changeAction = managedPinsViewData.unsavedChangesAction
    val focusManager = LocalFocusManager.current

    // Once the saved value equals the local choice, the override is dropped. If the save has not
    // landed yet, the values differ and the override stays.
    LaunchedEffect(model.isEquipmentEnabled.value) {
        if (enableState.value == model.isEquipmentEnabled.value) {
            enableState.value = null
        }
    }
    // A failed state change clears the override, so the switch snaps back to the saved value.
    LaunchedEffect(isStateChangeError.value) {
        if (isStateChangeError.value != null) {
            enableState.value = null
        }
    }

    // Cancelling the popup closes it and drops the override, so a switch that showed false returns
    // to the saved true.
    val dismissPopup: () -> Unit = {
        disablePopup.value = false
        enableState.value = null
    }
    // Confirm path: closes the popup and only then forwards the value to the view model.
    val enableAccessManagement : (Boolean) -> Unit = { checked: Boolean ->
        disablePopup.value = false
        onSwitchState(checked)
    }
    // Taps that do not change the shown value are ignored. Turning the switch off first records
    // the override and asks for confirmation. Turning it on records the override and applies it
    // immediately.
    val dismissEnableState : (Boolean) -> Unit = { checked: Boolean ->
        if(checked != localIsEquipmentEnabled.value) {
            enableState.value = checked
            if(!checked) {
                disablePopup.value = true
            } else {
                enableAccessManagement.invoke(true)
            }
        }
    }

    // While turning access management off, a thin bar is shown instead of the full loader
    val showLinearLoading = isLoading.value && !localIsEquipmentEnabled.value

    // The full loader appears only while loading with the local switch value on, which is the case
    // when access management is being enabled.
    if (isLoading.value && !showLinearLoading) {
        CustomProgressBar()
    }

    if (disablePopup.value) {
        // At this point the override has made the local value false, so confirming passes false
        // through enableAccessManagement to onSwitchState.
        ShowDisablePopup(localIsEquipmentEnabled.value, enableAccessManagement, dismissPopup)
    }

    UnsavedChangesPopup(changeAction)

    // Dismissing the snackbar clears the shared error state. The override has already been dropped
    // by the effect that watches this error.
    if (isStateChangeError.value != null) {
        ShowErrorSnackBar(
            snackbarHostState = silentErrorMessage,
            error = isStateChangeError.value,
            onDismiss = {
                isStateChangeError.value = null
            }
        )
    }

    // The scaffold's inner padding arrives under the parameter name modifier and is applied here.
    Box(modifier = Modifier.padding(modifier)) {
        if (showLinearLoading) {
            // zIndex(1f) draws the 3 dp bar over the top of the column that follows.
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .align(Alignment.TopCenter)
                    .zIndex(1f),

                )
        }
        Column(
            modifier = Modifier.clearFocusOnTap(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The inactive-pins screen shows either the empty state or a search field above the
            // list.
            if (screenInfo.value?.screen == PinViewScreen.DISABLED) {
                val showEmptyState = checkIfShowEmptyState(isDisplayError, screenInfo)
                if(showEmptyState) {
                    NoInactivePinsForEquipmentView(onUserRefresh, isRefreshing)
                } else {
                    // Typed text goes into searchText, and debounce(500) calls applyPinSearch only
                    // after the text has stayed unchanged for 500 ms.
                    val searchText = MutableStateFlow(query.value)
                    LaunchedEffect(query.value) {
                        searchText.debounce(500).collect {
                            applyPinSearch.invoke(it)
                        }
                    }
                    // Search enablement is recomputed only when the data or the screen info
                    // changes.
                    val searchEnabled = remember(isDisplayError.value, screenInfo.value) {
                        derivedStateOf {
                            isSearchEnabled(isDisplayError, screenInfo)
                        }
                    }
                    SearchQueryFieldView(
                        onDone = { focusManager.clearFocus() },
                        onChange = { searchText.value = it },
                        searchQuery = query,
                        focusRequester = remember { FocusRequester() },
                        enabled = searchEnabled.value,
                        searchHintText = stringResource(R.string.eam_pins_list_search_placeholder),
                        shouldKeepFocus = scrollState,
                    )
                }
            }
            // Only the active-pins screen shows the equipment header and the access-management
            // switch, and the switch is disabled while a change is saving.
            if (screenInfo.value?.screen == PinViewScreen.ACTIVE) {
                BottomShadow()
                EquipmentHeader(model.model)
                UrHorizontalDivider()
                EnableAccessManagementSwitch(
                    localIsEquipmentEnabled,
                    dismissEnableState,
                    !isLoading.value
                )
                // The pins list stays hidden while access management is off or being saved
                if (!localIsEquipmentEnabled.value || isLoading.value) {
                    // With access management off, the header, the empty view and the inactive-pins
                    // link are shown, and their buttons are disabled while the thin bar runs.
                    // While saving with the switch on, nothing is drawn below the switch.
                    if (!localIsEquipmentEnabled.value) {
                        EquipmentAccessPinsHeader(
                            stringResource(R.string.eam_pins_list_active_header_equipment_path_title),
                            managedPinsViewData.onManagePinsClick,
                            !showLinearLoading
                        )
                        NoActivePinsForEquipmentView()
                        ViewInactiveListItem(onViewInactivePinsClick, !showLinearLoading)
                    }
                    // Leaving the Column early skips PinsListView for both of the cases above.
                    return@Column
                }
            }
            // Reached on the DISABLED screen, on any screen other than ACTIVE, or on ACTIVE when
            // access management is on and no save is running.
            PinsListView(
                data = isDisplayError,
                onItemClick = onItemClick,
                onViewInactivePinsClick = onViewInactivePinsClick,
                currentViewState = screenInfo,
                selectedItem = selectedPinGridItem,
                onRefresh = onUserRefresh,
                equipmentForItemData = equipmentData,
                shouldKeepFocus = scrollState,
                onViewEquipmentClick = onViewEquipmentClick,
                isRefreshing = isRefreshing,
                applySearch = { applySearch.invoke(it) },
                createNewPinViewData = createNewPinViewData,
                detailsViewData = startPinDetails,
                snackbarHostState = silentErrorMessage,
                equipmentData = model.model,
                managedPinsViewData = managedPinsViewData,
                fromQuickActionsPath = true
            )
        }
    }
}

/**
 * Confirmation dialog for switching access management off. The first button and an outside dismiss
 * both cancel, and the second button confirms with currentState.
 */
@Composable
private fun ShowDisablePopup(
    currentState: Boolean,
    onDeactivateClick: (Boolean) -> Unit,
    onCancelClicked: () -> Unit
) {
    val negativeBtn = stringResource(R.string.eam_pin_details_pin_alert_no_button)
    val positiveBtn =
        stringResource(R.string.eam_pins_list_management_alert_default_button_label)
    val title = stringResource(R.string.eam_pins_list_management_alert_title)
    val message = stringResource(R.string.eam_pins_list_management_alert_message)
    YesNoDialog(
        firstAction = { onCancelClicked.invoke() },
        secondAction = { onDeactivateClick.invoke(currentState) },
        dismissAction = { onCancelClicked.invoke() },
        firstText = negativeBtn,
        secondText = positiveBtn,
        title = title,
        message = message
    )

}

@PreviewLightDark
@Composable
fun EquipmentHeaderPreview() {
    // Preview with fixed sample data and access disabled.
    EquipmentHeader(
        equipmentData = EquipmentViewDataModel(
            equipmentId = "equipmentId",
            equipmentName = "equipmentName",
            catClass = "catClass",
            imageUrl = "imageUrl",
            isEnabled = false
        )
    )
}

/**
 * Shows the equipment image at 58 dp next to a column with the formatted equipment ID and the
 * equipment name.
 */
@Composable
fun EquipmentHeader(equipmentData: EquipmentViewDataModel) {

    Row(
        modifier = Modifier.padding(getSpacing().default),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(modifier = Modifier) {
            UrAsyncImage(
                contentDescription = "Equipment",
                model = equipmentData.imageUrl,
                modifier = Modifier.size(58.dp),
            )
        }

        Column(
            modifier = Modifier.padding(start = getSpacing().small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The ID is placed into the R.string.equipment_id_value format string rather than
            // shown raw.
            val equipmentId =
                stringResource(
                    R.string.equipment_id_value,
                    equipmentData.equipmentId
                )
            UrText(
                text = equipmentId,
                color = getThemeColor().outline,
                style = getThemeTypo().labelMedium.medium()
            )
            UrText(
                modifier = Modifier.padding(top = getSpacing().nano),
                text = equipmentData.equipmentName,
                color = getThemeColor().onSurface,
                style = getThemeTypo().bodyLarge.medium()
            )

        }
    }
}

/**
 * Requires both conditions: an ErrorDisplay in either the data or the assign-pins state, and a
 * current screen of MANAGE_PINS. Errors on other screens return false.
 */
private fun isErrorOnManagePinsScreen(
    isDisplayError: State<PinViewData?>,
    isAssignPinError: State<PinViewData?>,
    screenInfo: State<PinViewScreenInfo?>
) = (isDisplayError.isDisplayError() || isAssignPinError.isDisplayError()) && screenInfo.value?.screen == PinViewScreen.MANAGE_PINS

/**
 * True only when the current value is an ErrorDisplay. A null value gives false.
 */
private fun State<PinViewData?>.isDisplayError() = value != null && value is PinViewData.ErrorDisplay

@Composable
@Preview
private fun EnableAccessManagementRadioPreview() {
    // Preview that relies on the default enabled = true.
    EnableAccessManagementSwitch(
        state = remember { mutableStateOf(true) },
        onSwitchState = { }
    )
}

@Composable
private fun EnableAccessManagementSwitch(
    state: State<Boolean>,
    onSwitchState: (Boolean) -> Unit,
    enabled: Boolean = true
) {

    Column(
        modifier = Modifier.padding(getSpacing().default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights split the row 4:1 between the title and the switch, so a long title
            // wraps instead of pushing the switch off screen.
            UrText(
                modifier = Modifier
                    .padding(end = getSpacing().small)
                    .weight(4f),
                text = stringResource(R.string.eam_pins_list_toggle_title),
                color = getThemeColor().onSurface,
                style = getThemeTypo().bodyLarge.medium()
            )

            Row(
                modifier = Modifier
                    .weight(1f),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                UrSwitch(
                    checked = state.value,
                    onCheckedChange = { onSwitchState.invoke(it) },
                    modifier = Modifier.size(defaultSwitchWidth, defaultSwitchHeight),
                    enabled = enabled
                )
            }
        }
    }
}

@Composable
private fun buttonText(type: ErrorActionType): String {
    // TRY_AGAIN gets the try-again label, and every other action type gets the refresh label.
    return if (type == ErrorActionType.TRY_AGAIN) stringResource(R.string.try_again) else stringResource(
        R.string.refresh
    )
}
