/*
 * Compose empty-state views for the EAM pin and equipment lists. The full-screen variants all go
 * through the private NoEamDataView, a pull-to-refresh layout driven by a caller-owned
 * MutableState<Boolean>. That view sets the flag to true when a pull starts, and nothing here sets
 * it back, so the caller must reset it once its refresh finishes. The remaining views are single
 * left-aligned muted labels with no refresh behaviour.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

/**
 * Public entry point that forwards every argument unchanged to the private layout; by default the
 * create-pin button is hidden and the body text is empty.
 */
@Composable
fun NoPinsOnAccountView(onRefresh: () -> Unit, isRefreshing: MutableState<Boolean>, bottomNavigationHeight: Dp, title: String, text: String = "", showCreateNewPinButton: Boolean = false, onCreateNewPinClicked: () -> Unit = {}) {
  NoEamDataView (
    onRefresh = onRefresh,
    isRefreshing = isRefreshing,
    bottomNavigationHeight = bottomNavigationHeight,
    title = title,
    text = text,
    showCreateNewPinButton = showCreateNewPinButton,
    onCreateNewPinClicked = onCreateNewPinClicked,
  )
}

@Composable
private fun NoEamDataView(onRefresh: () -> Unit, isRefreshing: MutableState<Boolean>, bottomNavigationHeight: Dp, title: String, text: String, showCreateNewPinButton: Boolean = false, onCreateNewPinClicked: () -> Unit = {}) {

  // The remember keys are onRefresh and isRefreshing, so the pull callback is rebuilt only when
  // one of them changes. The flag is set before onRefresh runs so that the indicator reflects the
  // refresh at once.
  val state = rememberPullRefreshState(
    refreshing = isRefreshing.value,
    onRefresh = remember(onRefresh, isRefreshing) {
      {
        isRefreshing.value = true
        onRefresh()
      }
    }
  )
  BoxWithConstraints(
    Modifier
      .pullRefresh(state)
      .fillMaxSize()
  ) {
    // Visible height minus the space taken by the bottom navigation
    val maxHeight = with(LocalDensity.current) {
      // constraints.maxHeight is in pixels and is converted with the current density; for example,
      // 2400 px at density 3 gives 800.dp, and subtracting a 56.dp bottom bar leaves 744.dp for
      // the column.
      this@BoxWithConstraints.constraints.maxHeight.toDp()
    }
    val height = maxHeight.minus(bottomNavigationHeight)
    // The scroll container gives pullRefresh scroll events to react to even when the content fits
    // on screen. Without it a pull gesture would not be picked up.
    Box(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
      // The fixed height keeps the content inside the area above the bottom navigation, so the
      // inner fillMaxSize centres relative to that area. Because background comes after padding,
      // the surface colour is painted only inside the padded bounds.
      Column(
        Modifier
          .fillMaxWidth()
          .height(height)
          .padding(
            start = spacing.default,
            top = spacing.medium,
            end = spacing.default,
            bottom = spacing.extraLarge,
          )
          .background(themeColor.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // A hint and a down arrow sit at the top, above the centred block, and tell the user to
        // pull.
        UrText(
          stringResource(R.string.pull_to_refresh),
          color = themeColor.outline,
          style = themeTypo.labelMedium.medium()
        )
        Icon(
          painterResource(R.drawable.arrow_downward),
          contentDescription = stringResource(R.string.pull_to_refresh),
          Modifier
            .size(16.dp)
            .padding(top = spacing.nano),
          tint = themeColor.outline
        )

        // Fills whatever space the hint leaves and centres the title, text and buttons vertically
        // within it.
        Column(
          modifier = Modifier.fillMaxSize(),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          PrometoTitle(
            title,
            textAlign = TextAlign.Center,
          )
          UrText(
            text = text,
            modifier = Modifier.padding(spacing.default),
            color = themeColor.onSurface,
            textAlign = TextAlign.Center,
            style = themeTypo.bodyMedium,
          )
          // When creation is offered, the create button is primary and refresh becomes an outlined
          // secondary button. Otherwise refresh is the only, primary, button. These buttons call
          // onRefresh directly rather than through the pull callback, so they do not set
          // isRefreshing.
          if (showCreateNewPinButton) {
            UrButton(
              modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.extraLarge, vertical = spacing.micro),
              text = stringResource(R.string.eam_create_edit_pin_view_create_title),
              onClick = onCreateNewPinClicked,
              contentPadding = urButtonContentPadding
            )
            UrOutlinedButton(
              modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.extraLarge, vertical = spacing.micro),
              text = stringResource(R.string.refresh),
              onClick = onRefresh,
              contentPadding = urButtonContentPadding
            )
          } else {
            UrButton(
              modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.extraLarge),
              text = stringResource(R.string.refresh),
              onClick = onRefresh,
              contentPadding = urButtonContentPadding
            )
          }
        }
      }
    }
    // Declared after the scroll box so it draws on top of it, at the top centre. It shares the
    // pull state and flag with the gesture handler.
    PullRefreshIndicator(
      refreshing = isRefreshing.value,
      state,
      Modifier.align(Alignment.TopCenter)
    )
  }
}

/**
 * A static label with no refresh or scroll handling, left-aligned, using the outline colour and a
 * medium label style.
 */
@Composable
fun NoActivePinsOnAccountView() {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = spacing.default),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    UrText(
      stringResource(R.string.eam_pins_list_empty_state_active_title),
      modifier = Modifier.padding(bottom = spacing.medium),
      color = themeColor.outline,
      textAlign = TextAlign.Start,
      style = themeTypo.labelMedium.medium()
    )
  }
}

/**
 * Same layout as NoActivePinsOnAccountView; only the string resource differs.
 */
@Composable
fun NoActivePinsForEquipmentView() {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = spacing.default),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    UrText(
      stringResource(R.string.eam_pins_list_empty_state_active_equipment_path_title),
      modifier = Modifier.padding(bottom = spacing.medium),
      color = themeColor.outline,
      textAlign = TextAlign.Start,
      style = themeTypo.labelMedium.medium()
    )
  }
}

/**
 * Passing 0.dp for the bottom navigation lets the layout take the full constraint height. The text
 * and create button keep their defaults, so only the title and the refresh button appear.
 */
@Composable
fun NoInactivePinsForEquipmentView(onRefresh: () -> Unit, isRefreshing: MutableState<Boolean>) {
  Box(modifier = Modifier.fillMaxSize()) {
    NoPinsOnAccountView(
      onRefresh = onRefresh,
      isRefreshing = isRefreshing,
      bottomNavigationHeight = 0.dp,
      title = stringResource(R.string.eam_pins_list_no_eam_inactive_pins_for_account_error_title)
    )
  }
}

/**
 * Calls the private layout directly with empty body text and no create-pin button.
 */
@Composable
fun NoEquipmentsForPinView(onRefresh: () -> Unit, isRefreshing: MutableState<Boolean>, bottomNavigationHeight: Dp) {
  NoEamDataView(
    onRefresh = onRefresh,
    isRefreshing = isRefreshing,
    bottomNavigationHeight = bottomNavigationHeight,
    title = stringResource(R.string.eam_equipments_list_no_eam_equipments_for_account_error_title),
    text = ""
  )
}

/**
 * Unlike the pin labels, this pads all four sides and uses the larger body style.
 */
@Composable
fun NoEquipmentsMeetsCriteriaView() {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(spacing.default),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    UrText(
      stringResource(R.string.eam_equipments_list_empty_state_search_criteria_message),
      Modifier.padding(bottom = spacing.medium),
      color = themeColor.outline,
      textAlign = TextAlign.Start,
      style = themeTypo.bodyLarge.medium()
    )
  }
}

/**
 * Matches NoEquipmentsMeetsCriteriaView except for horizontal-only padding and the outlineVariant
 * colour.
 */
@Composable
fun NoPinsMeetsCriteriaView() {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = spacing.default),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    UrText(
      stringResource(R.string.eam_pins_list_empty_state_search_criteria_message),
      Modifier.padding(bottom = spacing.medium),
      color = themeColor.outlineVariant,
      textAlign = TextAlign.Start,
      style = themeTypo.bodyLarge.medium()
    )
  }
}
