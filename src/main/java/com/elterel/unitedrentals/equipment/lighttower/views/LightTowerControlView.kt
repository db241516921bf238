/*
 * Renders the remote light tower control screen from a LightTowerControlViewData holder of Compose
 * states and callbacks. LightTowerControlView owns a local terms-of-use flag and the scaffold.
 * LightTowerControlViewContent then picks one screen from the permission flag, that terms flag,
 * the refresh flag and the equipment data, checked in a fixed order. The working panel stacks mode
 * and bulb icons, a LightTowerSlider that reports actions through onSubmit, and support or hint
 * texts driven by the status and the last switching result. Without permission, or while the
 * device isn't reporting, a shared disabled layout shows the equipment header, a message and a
 * slider fed fixed values; previews build sample states for these screens.
 */
package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult
import com.elterel.unitedrentals.equipment.lighttower.viewdata.isLightsResultSwitching
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.elterel.unitedrentals.util.ui.theme.bolded
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.isError
import androidx.compose.ui.platform.LocalContext
import com.elterel.unitedrentals.customviews.compose.UrTextWithClickableEmail
import com.elterel.unitedrentals.util.extensions.sendMail
import androidx.compose.foundation.background
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import androidx.compose.ui.tooling.preview.Preview

@ExperimentalMaterialApi
@Composable
fun LightTowerControlView(data: LightTowerControlViewData) {
    // Remembered so the same host survives recomposition; AlertSnackBar in the scaffold is the
    // only place it is handed to here.
    val snackbarHostState = remember { SnackbarHostState() }

    // Starts equal to the permission flag, so a screen opened with permission granted shows the
    // terms first. The flag is local to this composable, so it returns to the permission value
    // whenever the screen leaves and re-enters composition.
    val showTermsOfUse = remember { mutableStateOf(data.isPermissionGranted.value) }

    // Keep the terms-of-use flag in sync with the current permission state
    LaunchedEffect(data.isPermissionGranted.value) {
        // The effect is keyed on the permission value, so it reruns only when that value changes.
        // After Accept clears the flag it stays false while permission stays granted, but a change
        // from false to true shows the terms again.
        showTermsOfUse.value = data.isPermissionGranted.value
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = if(!showTermsOfUse.value){
                    stringResource(R.string.remote_light_tower_control)
                } else {
                    stringResource(R.string.legal_terms_of_use)
                },
                onNavigationClick = if(!showTermsOfUse.value){
                    data.onBack
                } else {
                    // While the terms are shown the bar gets no navigation callback, so leaving
                    // the terms goes through Decline, which calls onBack.
                    null
                },
                navigationIcon = Icons.Default.Close,
            )
        },
        snackbarHost = {
            AlertSnackBar(
                snackbarHostState
            )
        }
    ) { contentPadding ->
        LightTowerControlViewContent(contentPadding, data, showTermsOfUse)
    }
}

@ExperimentalMaterialApi
@Composable
fun LightTowerControlViewContent(
    paddingValues: PaddingValues,
    data: LightTowerControlViewData,
    showTermsOfUse: MutableState<Boolean>
) {
    // Created before the when so the not-active view and the control panel share one pull state,
    // tied to the current isRefreshing value and onRefresh.
    val state = rememberPullRefreshState(data.isRefreshing.value, data.onRefresh)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Branches are tried top to bottom and only the first match is drawn. Example: equipment
        // present and permission false gives the no-permission view whatever the refresh flag is.
        // Permission true with terms pending gives the terms even while refreshing. Equipment
        // null, permission false and not refreshing matches no branch, and the column stays empty.
        when {
            data.equipmentData.value != null && !data.isPermissionGranted.value -> {
                ControlPanelNoPermissionView(data.equipmentData.value!!)
            }

            // Reached only when permission is granted or the equipment is still null, because the
            // branch above catches equipment without permission.
            showTermsOfUse.value -> {
                // Keyed on the flag and data so a new data holder gets a lambda calling its own
                // onTermsAccepted. The flag is cleared before the callback, so the terms are left
                // on the next recomposition regardless of what the callback does.
                val onAccept = remember(showTermsOfUse, data) {
                    {
                        showTermsOfUse.value = false
                        data.onTermsAccepted()
                    }
                }
                // Declining leaves through onBack without touching the terms flag, so the flag is
                // still set if the screen stays in composition.
                val onBack = remember(data) {
                    {
                        data.onBack()
                    }
                }
                TermsOfUseView(
                    onAccept = onAccept,
                    onDecline = onBack,
                )
            }

            // A refresh replaces every later branch with the progress bar, so the not-active view
            // and the control panel are drawn only when not refreshing.
            data.isRefreshing.value -> {
                CustomProgressBar()
            }

            // Comparing with false instead of negating handles the nullable chain: only a
            // reporting flag that is really false selects the not-active view.
            data.equipmentData.value != null && data.equipmentData.value?.isDeviceReporting == false -> {
                ControlPanelNotActiveView(data.equipmentData.value!!, data.isRefreshing, state)
            }

            !data.isRefreshing.value && data.equipmentData.value != null -> {
                ItemHeader(data.equipmentData.value!!)

                // A null help center number becomes an empty string here, which SupportText places
                // after tel: unchanged.
                ControlPanelView(
                    data = data.equipmentData.value!!,
                    isStateChanging = data.isStateChanging,
                    onSubmit = data.onSubmit,
                    isRefreshing = data.isRefreshing,
                    pullToRefreshState = state,
                    lightSwitchingResult = data.lightSwitchingResult,
                    switchAutomatically = data.switchAutomatically,
                    helpCenterPhoneNumber = data.helpCenterPhoneNumber.value.orEmpty()
                )

                LegalInfo(data)
            }
        }
    }
}

// Header row for a single equipment item: its image on the left and, beside it,
// the equipment id and name stacked in a column.
@Composable
private fun ItemHeader(
    data: LightTowerControlEquipmentViewData,
) {
    Row(
        modifier = Modifier.padding(
            start = spacing.default,
            top = spacing.default,
            end = spacing.default,
            bottom = spacing.small,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            UrAsyncImage(
                model = data.equipmentImage,
                contentDescription = stringResource(id = R.string.equipment_tab_bar),
                modifier = Modifier.size(58.dp),
            )
        }
        Column(
            modifier = Modifier.padding(
                start = spacing.small,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The equipment id is formatted into the equipment_id_value resource rather than shown
            // on its own.
            UrText(
                text = stringResource(
                    id = R.string.equipment_id_value,
                    data.equipmentId,
                ),
                style = themeTypo.labelMedium.medium(),
                color = themeColor.outline,
            )
            UrText(
                text = data.equipmentName,
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface,
                modifier = Modifier.padding(
                    top = spacing.nano,
                ),
            )
        }
    }
}

/**
 * Draws the working panel for equipment that reports and is permitted. One busy flag, derived from
 * the pending state change and the switching result, turns off pull-to-refresh and blanks the bulb
 * status in PanelIcons. The same flag is handed to the slider as its loading state.
 */
@Composable
private fun ControlPanelView(
  data: LightTowerControlEquipmentViewData,
  isStateChanging: State<Boolean>,
  onSubmit: (type: LightTowerActionType) -> Unit,
  isRefreshing: State<Boolean>,
  pullToRefreshState: PullRefreshState,
  lightSwitchingResult: MutableState<SwitchLightsResult?>,
  switchAutomatically: State<Boolean>,
  helpCenterPhoneNumber: String,
) {
  // Busy while the state is changing or the lights are still switching
  val isBusy = remember { derivedStateOf { isStateChanging.value || lightSwitchingResult.value.isLightsResultSwitching() } }

  // The derived state is remembered with no keys, so it keeps reading the State objects passed on
  // first composition; the caller has to keep passing the same instances for it to follow them.
  // pullRefresh is disabled while busy, so a refresh can't start during a switch.
  Box(modifier = Modifier.pullRefresh(pullToRefreshState, !isBusy.value)
  ) {

    // verticalScroll gives pullRefresh scrollable content whose nested scroll it can intercept;
    // without it, drags inside the column would not reach the refresh gesture.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState()),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      if (!data.isAutoControllerMode) {
        PrometoTitle(
          text = stringResource(R.string.remote_light_tower_manual_mode),
          modifier = Modifier
            .padding(top = spacing.default)
            .padding(horizontal = spacing.large),
          textAlign = TextAlign.Center
        )
      }

      // Action 1: Mode and light status icons
      PanelIcons(
        isAutoMode = data.isAutoControllerMode,
        lightStatus = data.lightTowerStatus.value,
        isLoading = isBusy.value
      )

      // Action 2: Slider of light level
      SliderView(
        data = data,
        isStateChanging = isBusy,
        onSubmit = onSubmit,
        lightSwitchingResult = lightSwitchingResult,
        switchAutomatically = switchAutomatically.value
      )

      // Action 3: Info label
      InfoLabel(
        isAutoMode = data.isAutoControllerMode,
        lightTowerStatus = data.lightTowerStatus.value,
        lightSwitchingResult = lightSwitchingResult,
        phoneNumber = helpCenterPhoneNumber
      )
    }

    // Declared after the column inside the Box, so it is drawn over the content, aligned at the
    // top center.
    PullRefreshIndicator(isRefreshing.value, pullToRefreshState, Modifier.align(Alignment.TopCenter))
  }
}

/**
 * Lays the mode icon and the light state icon side by side with even spacing; isLoading is the
 * busy flag from ControlPanelView.
 */
@Composable
private fun PanelIcons(
  isAutoMode: Boolean,
  lightStatus: LightTowerStatus,
  isLoading: Boolean
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(spacing.default),
    horizontalArrangement = Arrangement.SpaceEvenly,
    verticalAlignment = Alignment.Top
  ) {
    // Automatic or manual mode
    ModeIcon(isAutoMode = isAutoMode)

    // Current state of the lights
    LightStateIcon(status = lightStatus, isLoading = isLoading)

  }
}

// This part of the light tower control view holds the composables that draw the
// mode icon, the light state icon, the bulb image and the error bulb.

@Composable
private fun ModeIcon(isAutoMode: Boolean) {
    Column(
        modifier = Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Picks the auto or manual drawable from the same flag as the label below, at 24 dp, with
        // an empty content description so only the texts describe the mode.
        Image(
            painterResource(
                id = if (isAutoMode) {
                    R.drawable.light_mode_auto
                } else {
                    R.drawable.light_mode_manual
                }
            ),
            "",
            modifier = Modifier.size(24.dp)
        )
        Spacer(Modifier.height(spacing.small))
        UrText(
            stringResource(
                if (isAutoMode) {
                    R.string.light_mode_auto_label
                } else {
                    R.string.light_mode_manual_label
                }
            ),
            style = themeTypo.bodyLarge.bolded()
        )
        UrText(
            stringResource(R.string.control_light_tower_controller_mode),
            style = themeTypo.bodySmall
        )
    }
}

/**
 * The status text checks loading first, so a pending change hides any status. Status ON while
 * loading shows "-", ERROR when idle shows the error string, and any status other than ON or ERROR
 * falls to the off label.
 */
@Composable
private fun LightStateIcon(status: LightTowerStatus, isLoading: Boolean) {
    val onOffText = when {
        isLoading -> "-"
        status == LightTowerStatus.ERROR -> stringResource(R.string.error)
        status == LightTowerStatus.ON -> stringResource(R.string.lightbulb_on_label)
        else -> stringResource(R.string.lightbulb_off_label)
    }

    Column(
        modifier = Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BulbImage(status = status, isLoading = isLoading)
        Spacer(Modifier.height(spacing.small))
        UrText(onOffText, style = themeTypo.bodyLarge.bolded())
        UrText(
            stringResource(R.string.control_light_tower_light_status),
            style = themeTypo.bodySmall
        )
    }
}

/**
 * Follows the same order as the text in LightStateIcon: the tinted error bulb only when idle,
 * otherwise the off image while loading, and the on image only for ON. Example: ERROR while
 * loading draws the plain off bulb, not the error one.
 */
@Composable
private fun BulbImage(status: LightTowerStatus, isLoading: Boolean) {
    when {
        status == LightTowerStatus.ERROR && !isLoading -> ErrorBulb()
        else -> Image(
            painterResource(
            if (isLoading) {
                R.drawable.lightbulb_off
            } else {
                when (status) {
                    LightTowerStatus.ON -> R.drawable.lightbulb_on
                    else -> R.drawable.lightbulb_off
                }
            }
        ),
            "",
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Draws the off bulb drawable tinted with the theme error color, at the same 24 dp as the other
 * bulbs.
 */
@Composable
private fun ErrorBulb() {
    Image(
        painterResource(R.drawable.lightbulb_off),
        "",
        modifier = Modifier.size(24.dp),
        colorFilter = ColorFilter.tint(themeColor.error)
    )
}

/** Shows the support text on a failed switch or an error status, then the auto-mode hint. **/
@Composable
private fun InfoLabel(
  isAutoMode: Boolean,
  lightTowerStatus: LightTowerStatus,
  lightSwitchingResult: MutableState<SwitchLightsResult?>,
  phoneNumber: String,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(spacing.default),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // At most one support text is shown. A failed switch takes precedence over an error status, so
    // both together give the submit-error wording.
    when {
      lightSwitchingResult.value == SwitchLightsResult.FAILURE -> SupportText(
        isSubmitError = true,
        phoneNumber = phoneNumber
      )
      lightTowerStatus.isError -> SupportText(isSubmitError = false, phoneNumber = phoneNumber)
    }
    // The hint follows the support text. Auto mode without error gives the waiting disclaimer, and
    // manual mode always gives the switch-to-auto text. Auto mode with an error status gives no
    // hint.
    if (isAutoMode && !lightTowerStatus.isError) NeedSomeTimeText()
    else if (!isAutoMode) SwitchToAutoModeText()
  }
}

/**
 * Used by InfoLabel and by SliderView, which passes it as the slider's disabled-state content.
 */
@Composable
private fun SwitchToAutoModeText() = UrText(
  text = stringResource(R.string.remote_light_tower_switch_to_auto),
  modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium),
  textStyle = themeTypo.bodyMedium,
  textAlign = TextAlign.Center,
  color = themeColor.onSurface
)

/**
 * Disclaimer in the outline color; InfoLabel shows it only in auto mode without an error status.
 */
@Composable
private fun NeedSomeTimeText() = UrText(
  text = stringResource(R.string.control_light_tower_disclaimer),
  textStyle = themeTypo.labelMedium,
  textAlign = TextAlign.Center,
  color = themeColor.outline
)

/**
 * Public, unlike most composables here. Builds an error-colored annotated string of the chosen
 * message, a space and a clickable phone label. The label is a fixed resource, while a click opens
 * a tel: URI built from phoneNumber. Example: 5550100 opens tel:5550100, and an empty number opens
 * a bare tel:.
 */
@Composable
fun SupportText(isSubmitError: Boolean, phoneNumber: String) {
  val phoneNumberTextForTelInteraction = stringResource(R.string.remote_light_tower_support_line)

  // isSubmitError selects the fetching-problem message that InfoLabel uses after a FAILURE switch
  // result; otherwise the connecting-problem message for an error status.
  val supportText =
    if (isSubmitError) stringResource(R.string.remote_light_tower_problem_fetching_light_status)
    else stringResource(R.string.remote_light_tower_problem_connecting_markdown)

  val uriHandler = LocalUriHandler.current
  val styles = TextLinkStyles(
    style = SpanStyle(
      textDecoration = TextDecoration.Underline
    )
  )

  val supportTextWithLink = buildAnnotatedString {
    // The trailing space separates the message from the link label.
    append("$supportText ")

    // A Clickable annotation with its own listener is used instead of a Url one. The tel: URI is
    // then built at click time from the captured phoneNumber and opened through LocalUriHandler.
    withLink(LinkAnnotation.Clickable(tag = "tel",
      styles = styles,
      linkInteractionListener = LinkInteractionListener { uriHandler.openUri("tel:$phoneNumber") },)) {
      append(phoneNumberTextForTelInteraction)
    }
  }

  UrText(
    text = supportTextWithLink,
    modifier = Modifier.padding(bottom = spacing.medium),
    textStyle = themeTypo.labelMedium,
    textAlign = TextAlign.Start,
    color = themeColor.error
  )
}

/**
 * Adapts panel data for LightTowerSlider: a null switching result becomes NOT_DONE, and the busy
 * State from ControlPanelView is passed as the loading state.
 */
@Composable
private fun SliderView(
  data: LightTowerControlEquipmentViewData,
  isStateChanging: State<Boolean>,
  onSubmit: (LightTowerActionType) -> Unit,
  lightSwitchingResult: MutableState<SwitchLightsResult?>,
  switchAutomatically: Boolean,
) {

  val isAutoMode = data.isAutoControllerMode

  // onSubmit is wrapped in a lambda remembered per onSubmit, keeping one instance across
  // recompositions until the callback changes. Disabled-state content is null only in auto mode
  // without an error status; in every other case the slider gets SwitchToAutoModeText. That is the
  // inverse of the condition under which InfoLabel shows its disclaimer.
  LightTowerSlider(
    status = data.lightTowerStatus.value,
    switchingResult = lightSwitchingResult.value ?: SwitchLightsResult.NOT_DONE,
    isAutoControllerMode = isAutoMode,
    isLoadingState = isStateChanging,
    onSubmit = remember(onSubmit) { { mode -> onSubmit(mode) } },
    switchAutomatically = switchAutomatically,
    disabledStateContent = if (data.isAutoControllerMode && !data.lightTowerStatus.value.isError) null else { { SwitchToAutoModeText() } },
  )
}

/**
 * Shows the disabled layout for equipment without remote-operation permission. It passes a null
 * pull state, so this screen gets no pull-to-refresh, no scrolling and no indicator.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ControlPanelNoPermissionView(
    data: LightTowerControlEquipmentViewData
) {
    // Fixed refresh state; no pull-to-refresh state is passed for this view
    val isRefreshing = remember { mutableStateOf(false) }

    ControlPanelDisabledInfoView(
        data,
        stringResource(R.string.remote_light_tower_enable_remote_operation),
        stringResource(R.string.remote_light_tower_no_permission),
        isRefreshing,
        null
    )
}

/**
 * Shows the same disabled layout for equipment that isn't reporting, but passes the shared refresh
 * flag and pull state, so the screen can be pulled to load again.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ControlPanelNotActiveView(
    data: LightTowerControlEquipmentViewData,
    isRefreshing: State<Boolean>,
    pullToRefreshState: PullRefreshState
) {
    ControlPanelDisabledInfoView(
        data,
        stringResource(R.string.remote_light_tower_connection_alert_offline),
        stringResource(R.string.remote_light_tower_not_reporting),
        isRefreshing,
        pullToRefreshState
    )
}

/**
 * A row with the no-remote-control icon and the disabled text, centered within whatever space its
 * caller gives it through fillMaxSize.
 */
@Composable
fun DisabledSliderContent() {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = spacing.default),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(R.drawable.no_remote_control),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )

        UrText(
            text = stringResource(R.string.remote_light_tower_remote_control_disabled),
            modifier = Modifier.padding(start = spacing.small),
            style = themeTypo.bodySmall
        )
    }
}

/**
 * Common layout for both disabled cases. pullToRefreshState controls three things together: the
 * pullRefresh modifier on the Box, vertical scrolling on the Column that lets drags reach it, and
 * the indicator. With null, none of these is added and isRefreshing is never read.
 */
@Composable
private fun ControlPanelDisabledInfoView(
    equipmentData: LightTowerControlEquipmentViewData,
    title: String,
    info: String,
    isRefreshing: State<Boolean>,
    pullToRefreshState: PullRefreshState?
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .let { modifier ->
                pullToRefreshState?.let { pullToRefreshState ->
                    modifier.pullRefresh(pullToRefreshState)
                } ?: modifier
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().let { modifier ->
                pullToRefreshState?.let{ modifier.verticalScroll(rememberScrollState()) } ?: modifier
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            ItemHeader(data = equipmentData)
            PrometoTitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.default)
                    .padding(horizontal = spacing.large),
                text = title,
                textAlign = TextAlign.Center
            )
            // The shown address and the click use the same literal. The click lambda is remembered
            // per context and hands that address to sendMail.
            UrTextWithClickableEmail(
                text = info,
                email = "support@company.example",
                textStyle = themeTypo.bodyMedium.copy(textAlign = TextAlign.Center),
                onClick = remember(context) {
                    {
                        context.sendMail("support@company.example")
                    }
                }
            )
            Spacer(Modifier.height(spacing.default))
            // The slider gets a fixed OFF status, a fresh false loading state and a no-op submit,
            // so it reflects nothing from the equipment and its submissions are dropped.
            LightTowerSlider(
                status = LightTowerStatus.OFF,
                isLoadingState = remember { mutableStateOf(false) },
                onSubmit = {},
                switchAutomatically = false
            )
        }
        pullToRefreshState?.let{
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullToRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Shows the terms text with the privacy policy URL as its own link text, followed by Accept and
 * Decline buttons. SpaceBetween on the outer column keeps the text at the top and the button
 * column at the bottom.
 */
@Composable
private fun TermsOfUseView(
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    val privacyPolicyUrl =
        stringResource(R.string.remote_light_tower_privacy_policy_url)
    val termsConditionText =
        stringResource(R.string.remote_light_tower_terms_conditions)
    val uriHandler = LocalUriHandler.current

    // Terms text followed by a clickable privacy policy link
    val annotatedString = buildAnnotatedString {
        append(termsConditionText)
        append(" ")
        withLink(
            link = LinkAnnotation.Clickable(
                tag = "link",
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = themeColor.primary,
                    )
                ),
                linkInteractionListener = remember(uriHandler, privacyPolicyUrl) {
                    // Remembered per handler and URL, so recompositions reuse one listener that
                    // opens the policy URL through LocalUriHandler.
                    LinkInteractionListener {
                        uriHandler.openUri(privacyPolicyUrl)
                    }
                }
            )
        ) {
            append(privacyPolicyUrl)
        }
        append(".")
    }
    Column(
        modifier = Modifier
            .background(themeColor.surface)
            .fillMaxSize()
            .padding(spacing.default),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = annotatedString,
            modifier = Modifier.padding(bottom = spacing.medium),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyLarge
        )
        Spacer(modifier = Modifier.height(spacing.default))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.large),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            UrButton(
                text = stringResource(R.string.accept_terms),
                onClick = { onAccept() },
                modifier = Modifier.fillMaxWidth()
            )
            UrTextButton(
                text = stringResource(R.string.decline),
                onClick = { onDecline() },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Draws the legal text only in auto mode; null equipment or manual mode draws nothing.
 */
@Composable
private fun LegalInfo(data: LightTowerControlViewData) {
    if (data.equipmentData.value?.isAutoControllerMode == true) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = spacing.default)
                .padding(bottom = spacing.extraLarge),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.remote_light_tower_legal),
                color = themeColor.outline,
                style = themeTypo.bodySmall,
            )
        }
    }
}

// Preview composables that build sample state and display the light tower control screen.
@Composable
@Preview
fun LightTowerControlViewPreview() {
  // Passes the view data positionally; LightTowerNoPermissionControlViewPreview builds exactly the
  // same values, so both previews start from identical state.
  val toggle = remember {
    mutableStateOf(
      LightTowerControlEquipmentViewData(
        "123456",
        "Light Tower 6kW",
        "",
        true,
        false,
        mutableStateOf(LightTowerStatus.OFF),
        "",
      )
    )
  }
  val rentalLaunched = remember { mutableStateOf(false) }
  val rentalExtended = remember { mutableStateOf(false) }
  val rentalReturned = remember { mutableStateOf(false) }
  val locationPermissionRequested = remember { mutableStateOf(false) }
  val actionResult = remember { mutableStateOf<SwitchLightsResult?>(SwitchLightsResult.NOT_DONE) }
  val isLoading = remember { mutableStateOf("123123123") }

  LightTowerControlView(
    LightTowerControlViewData(
      toggle,
      rentalLaunched,
      rentalExtended,
      rentalReturned,
      {},
      {},
      {},
      actionResult,
      locationPermissionRequested,
      {},
      isLoading
    )
  )
}

@Composable
@Preview
fun LightTowerNoPermissionControlViewPreview() {
  // Same positional arguments and sample equipment as LightTowerControlViewPreview.
  val toggle = remember {
    mutableStateOf(
      LightTowerControlEquipmentViewData(
        "123456",
        "Light Tower 6kW",
        "",
        true,
        false,
        mutableStateOf(LightTowerStatus.OFF),
        "",
      )
    )
  }
  val rentalLaunched = remember { mutableStateOf(false) }
  val rentalExtended = remember { mutableStateOf(false) }
  val rentalReturned = remember { mutableStateOf(false) }
  val locationPermissionRequested = remember { mutableStateOf(false) }
  val actionResult = remember { mutableStateOf<SwitchLightsResult?>(SwitchLightsResult.NOT_DONE) }
  val isLoading = remember { mutableStateOf("123123123") }

  LightTowerControlView(
    LightTowerControlViewData(
      toggle,
      rentalLaunched,
      rentalExtended,
      rentalReturned,
      {},
      {},
      {},
      actionResult,
      locationPermissionRequested,
      {},
      isLoading
    )
  )
}

// Previews that build sample state and show the control view and the terms of use view with it.
@Composable
@Preview
fun LightTowerNotActiveControlViewPreview() {
    // Uses named arguments: a non-reporting device in manual mode with permission false. The first
    // branch of LightTowerControlViewContent matches before the reporting check, so this data
    // renders ControlPanelNoPermissionView.
    val lightTowerHeaderViewData = remember { 
        mutableStateOf(
            LightTowerControlEquipmentViewData(
                equipmentId = "123456", equipmentName = "Light Tower 6kW", equipmentImage = "", isDeviceReporting = false,
                isAutoControllerMode = false, lightTowerStatus = mutableStateOf(LightTowerStatus.OFF),
                simId = ""))
    }
    LightTowerControlView(LightTowerControlViewData(
        equipmentData = lightTowerHeaderViewData,
        isPermissionGranted = remember { mutableStateOf(false) },
        isRefreshing = remember { mutableStateOf(false) },
        isStateChanging = remember { mutableStateOf(false) },
        onBack = {},
        onSubmit = {},
        onRefresh = {},
        lightSwitchingResult = remember { mutableStateOf<SwitchLightsResult?>(SwitchLightsResult.NOT_DONE) },
        switchAutomatically = remember { mutableStateOf(false) },
        onTermsAccepted = {},
        helpCenterPhoneNumber = remember { mutableStateOf("123123123") }
    ))
}

/**
 * Shows the terms screen alone with no-op accept and decline callbacks.
 */
@Composable
@Preview
fun TermsOfUseViewPreview() {
    TermsOfUseView({}, {})
}
