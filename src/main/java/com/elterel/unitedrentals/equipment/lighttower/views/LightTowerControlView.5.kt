package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.isError
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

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
    // A failed switch takes priority over an error status, so at most one support text is shown.
    when {
      lightSwitchingResult.value == SwitchLightsResult.FAILURE -> SupportText(
        isSubmitError = true,
        phoneNumber = phoneNumber
      )
      lightTowerStatus.isError() -> SupportText(isSubmitError = false, phoneNumber = phoneNumber)
    }
    // In auto mode an error status hides the timing hint. In manual mode the switch-to-auto hint
    // always shows, whatever the status.
    if (isAutoMode && !lightTowerStatus.isError()) NeedSomeTimeText()
    else if (!isAutoMode) SwitchToAutoModeText()
  }
}

@Composable
private fun SwitchToAutoModeText() = UrText(
  text = stringResource(R.string.remote_light_tower_switch_to_auto),
  modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium),
  textStyle = themeTypo.bodyMedium,
  textAlign = TextAlign.Center,
  color = themeColor.onSurface
)

@Composable
private fun NeedSomeTimeText() = UrText(
  text = stringResource(R.string.control_light_tower_disclaimer),
  textStyle = themeTypo.labelMedium,
  textAlign = TextAlign.Center,
  color = themeColor.outline
)

@Composable
fun SupportText(isSubmitError: Boolean, phoneNumber: String) {
  // This is only the visible link label. The dialed number is phoneNumber, so the two can differ.
  val phoneNumberTextForTelInteraction = stringResource(R.string.remote_light_tower_support_line)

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
    // The trailing space keeps the support text from running into the link label.
    append("$supportText ")

    // Tapping opens a "tel:" URI through the platform URI handler; phoneNumber is inserted without
    // encoding.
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

@Composable
private fun SliderView(
  data: LightTowerControlEquipmentViewData,
  isStateChanging: State<Boolean>,
  onSubmit: (LightTowerActionType) -> Unit,
  lightSwitchingResult: MutableState<SwitchLightsResult?>,
  switchAutomatically: Boolean,
) {

  val isAutoMode = data.isAutoControllerMode

  // The wrapper is remembered per onSubmit instance, so the slider gets the same lambda across
  // recompositions until onSubmit changes.
  LightTowerSlider(
    status = data.lightTowerStatus.value,
    lightSwitchingResult = lightSwitchingResult.value,
    isAutoMode = isAutoMode,
    isStateChanging = isStateChanging,
    onSubmit = remember(onSubmit) { { mode -> onSubmit(mode) } },
    switchAutomatically = switchAutomatically,
    topLabel = if (data.isAutoControllerMode && !data.lightTowerStatus.value.isError()) null else { { SwitchToAutoModeText() } },
  )
}
