/*
 * Builds the nearby-locks screen in Compose: when first composed it asks DigitalKeyNearbyViewModel
 * to prepare nearby equipment, and once Bluetooth permission is granted it collects that view
 * model's nearbyDevices flow into a lazy list keyed by serial number. Tapping a row that carries a
 * transaction id hands the id to QuickActionsViewModel, and that view model's collected
 * quickActionViewData drives a modal bottom sheet composed next to the list. The permission gate
 * picks either the list or one of three prompts. All three prompts share one layout, which drops
 * its button when no action applies. Both view models default to Koin, and the screen must be
 * hosted by MainActivity.
 */
package com.elterel.unitedrentals.digitalkeys

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsModalBottomSheet
import com.elterel.unitedrentals.equipment.quickactionsscreen.MainActivityNavigationHelper
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyNearbyRow
import com.elterel.unitedrentals.util.extensions.openSettings
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * "Nearby Locks" screen: prepares the nearby equipment on entry and renders
 * [DigitalKeyNearbyViewModel.nearbyDevices] as a flat list. Selecting a device that has a
 * transaction id opens its quick actions and logs the shared
 * [QuickActionsViewModel.quickActionEquipmentListAnalytics] event.
 */
@Composable
fun DigitalKeyNearbyScreen(
  navController: NavHostController,
  viewModel: DigitalKeyNearbyViewModel = koinViewModel(),
  quickActionsViewModel: QuickActionsViewModel = koinViewModel(),
) {
  // The non-null cast throws if the composition's activity is missing or is not a MainActivity, so
  // this screen can only be shown inside MainActivity.
  val activity: MainActivity = LocalActivity.current as MainActivity
  // This is a plain call in the composable body, not an effect, so it runs again on every
  // recomposition of DigitalKeyNearbyScreen.
  quickActionsViewModel.setNavigationHelper(MainActivityNavigationHelper(activity))

  // The State object itself, not its value, is passed to the bottom sheet below, so the sheet
  // reads the latest quick-action data on its own.
  val quickActionViewData = quickActionsViewModel.quickActionViewData.collectAsState()

  // Keyed on Unit, the effect runs once when the screen enters composition and not on
  // recomposition. Preparation starts whatever the permission status, even before the gate shows
  // the list.
  LaunchedEffect(Unit) {
    viewModel.prepareNearbyEquipment()
  }

  UrScaffold(
    topBar = {
      UrTopAppBar(
        title = stringResource(R.string.digital_key_nearby_title),
        onNavigationClick = { navController.popBackStack() },
      )
    },
    bottomBar = ComposableSingletonsDigitalKeyNearbyScreenKt.bottomBar,
    content = { paddingValues ->
      Column(
        modifier = Modifier
          .fillMaxSize()
          .padding(paddingValues)
          .padding(horizontal = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // Only ScanContent sits behind the gate. The quick-actions sheet below is composed under
        // every permission status.
        BluetoothPermissionGate {
          ScanContent(
            viewModel = viewModel,
            onDeviceClick = { device ->
              device.transactionId?.let {
                // The sheet is opened with the transaction id first and the analytics event is
                // logged after it. A row with a null transaction id reaches neither call, and
                // NearbyDeviceRowView leaves such rows unclickable anyway.
                quickActionsViewModel.initQuickAction(it)
                quickActionsViewModel.quickActionEquipmentListAnalytics()
              }
            },
          )
        }
      }
      QuickActionsModalBottomSheet(
        quickActionsState = quickActionViewData,
        navController = navController,
        viewModel = quickActionsViewModel,
      )
    },
  )
}

@Composable
private fun ScanContent(
  viewModel: DigitalKeyNearbyViewModel,
  onDeviceClick: (DigitalKeyNearbyRow) -> Unit,
) {
  // Each emission of nearbyDevices recomposes this function, switching between the empty message
  // and the list as the collection changes size.
  val devices by viewModel.nearbyDevices.collectAsState()
  // The spinner and divider are drawn whether or not any device has been found, so the empty
  // message appears beneath a running indicator.
  ScanningIndicator()
  UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.small))

  if (devices.isEmpty()) {
    UrText(
      text = stringResource(R.string.digital_key_nearby_empty),
      modifier = Modifier.padding(top = spacing.default),
      color = themeColor.outline,
      style = themeTypo.bodyMedium,
    )
  } else {
    LazyColumn {
      // Serial numbers serve as LazyColumn keys, so they must be unique within the list: Compose
      // rejects a duplicate key at runtime.
      items(devices, key = { it.serialNumber }) { device ->
        NearbyDeviceRowView(device = device, onClick = onDeviceClick)
      }
    }
  }
}

/**
 * Shows [content] only once the Bluetooth permission is granted; otherwise shows a prompt
 * matching the permission status:
 * - GRANTED: render [content].
 * - RATIONALE: explain why and offer to launch the permission request.
 * - REQUESTING: the request is pending — show the explanation without a button.
 * - PERMANENTLY_DENIED: explain that and offer the app settings.
 */
@Composable
private fun BluetoothPermissionGate(content: @Composable () -> Unit) {
  val request = rememberBluetoothPermissionRequest()
  // Each status maps to exactly one branch. RATIONALE and REQUESTING share the same message, and
  // only RATIONALE gets the button that launches the request.
  when (request.status) {
    BluetoothPermissionStatus.GRANTED -> content()
    BluetoothPermissionStatus.RATIONALE -> BluetoothPermissionPrompt(
      message = stringResource(R.string.digital_key_bluetooth_permission_message),
      buttonText = stringResource(R.string.digital_key_bluetooth_permission_allow),
      onButtonClick = request.launchRequest,
    )
    BluetoothPermissionStatus.PERMANENTLY_DENIED -> PermanentlyDeniedPrompt()
    // With buttonText null, the prompt draws no button, so the empty onButtonClick can never fire.
    BluetoothPermissionStatus.REQUESTING -> BluetoothPermissionPrompt(
      message = stringResource(R.string.digital_key_bluetooth_permission_message),
      buttonText = null,
      onButtonClick = {},
    )
  }
}

@Composable
private fun PermanentlyDeniedPrompt() {
  // The context is read here during composition because a CompositionLocal cannot be read from
  // inside the click lambda that opens settings.
  val context = LocalContext.current
  BluetoothPermissionPrompt(
    message = stringResource(R.string.digital_key_bluetooth_permission_denied_message),
    buttonText = stringResource(R.string.digital_key_bluetooth_permission_open_settings),
    onButtonClick = { context.openSettings() },
  )
}

/**
 * Explains why nearby-lock scanning needs Bluetooth access, with the action the current
 * status offers — or no button when [buttonText] is null.
 */
@Composable
private fun BluetoothPermissionPrompt(
  message: String,
  buttonText: String?,
  onButtonClick: () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(top = spacing.default),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The icon is decorative and has no content description; the title and message texts below
    // carry the meaning for accessibility services.
    Icon(
      painter = painterResource(R.drawable.ic_bluetooth_scan),
      contentDescription = null,
      modifier = Modifier.size(48.dp),
      tint = themeColor.outline,
    )
    UrText(
      text = stringResource(R.string.digital_key_bluetooth_permission_title),
      modifier = Modifier.padding(top = spacing.default),
      color = themeColor.onSurface,
      style = themeTypo.bodyLarge.bolded(),
    )
    UrText(
      text = message,
      modifier = Modifier.padding(top = spacing.small),
      color = themeColor.outline,
      style = themeTypo.bodyMedium,
    )
    // A null buttonText is the only signal that hides the action, and onButtonClick is then
    // ignored.
    if (buttonText != null) {
      UrButton(
        text = buttonText,
        onClick = onButtonClick,
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = spacing.default),
      )
    }
  }
}

/**
 * An indeterminate spinner with a label. It takes no parameters, so it cannot reflect whether a
 * scan is actually running.
 */
@Composable
private fun ScanningIndicator() {
  Row(
    modifier = Modifier.padding(top = spacing.small),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    CircularProgressIndicator(
      modifier = Modifier.size(16.dp),
      color = themeColor.primary,
      strokeWidth = 2.dp,
    )
    UrText(
      text = stringResource(R.string.digital_key_nearby_scanning),
      modifier = Modifier.padding(start = spacing.small),
      color = themeColor.outline,
      style = themeTypo.bodySmall,
    )
  }
}

/**
 * One nearby device: signal bars, the equipment name (falling back to the serial number)
 * over the serial number, and a trailing state badge. Rows with a known `transactionId`
 * are clickable and call [onClick]; rows without one are inert.
 */
@Composable
private fun NearbyDeviceRowView(
  device: DigitalKeyNearbyRow,
  onClick: (DigitalKeyNearbyRow) -> Unit,
) {
  // clickable is added before the padding applied below, so the touch target and ripple cover the
  // row's vertical padding as well as its content.
  val rowModifier = Modifier
    .fillMaxWidth()
    .let { base ->
      if (device.transactionId != null) base.clickable { onClick(device) } else base
    }
  Row(
    modifier = rowModifier.padding(vertical = spacing.small),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // DigitalKeySignalBars receives the row's signalLevel unchanged. No clamping or scaling
    // happens here.
    DigitalKeySignalBars(level = device.signalLevel)
    // weight(1f) lets the name column take all width left over by the bars and badge, which pushes
    // the badge to the row's end.
    Column(
      modifier = Modifier
        .weight(1f)
        .padding(start = spacing.small),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // A device with no equipment name shows its serial number twice, once bold on this line and
      // once as the subtitle.
      UrText(
        text = device.equipmentName ?: device.serialNumber,
        color = themeColor.onSurface,
        style = themeTypo.bodyMedium.bolded(),
      )
      UrText(
        text = device.serialNumber,
        color = themeColor.outline,
        style = themeTypo.labelMedium,
      )
    }
    // The checks run in priority order. A device that is both unlocked and has a digital key shows
    // the unlocked badge; one with neither flag falls to the PIN-only badge.
    val badge = when {
      device.isUnlocked -> R.string.digital_key_nearby_unlocked_badge
      device.hasDigitalKey -> R.string.digital_key_nearby_digital_key_badge
      else -> R.string.digital_key_nearby_pin_only_badge
    }
    UrText(
      text = stringResource(badge),
      color = when {
        // This colour `when` repeats the badge's priority order. Both must change together, or a
        // badge could show another state's colour.
        device.isUnlocked -> customLightColors.correct
        device.hasDigitalKey -> themeColor.primary
        else -> themeColor.outline
      },
      style = themeTypo.labelMedium.bolded(),
    )
  }
}
