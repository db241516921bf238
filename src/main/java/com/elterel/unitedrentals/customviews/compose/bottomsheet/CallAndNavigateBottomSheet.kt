/*
 * Shows a modal bottom sheet with call and directions actions, driven by a shared nullable state
 * that the caller sets to open it. Each action and every dismissal writes null back to that state.
 * The next recomposition then reads null fields, returns early and drops the sheet from
 * composition. Each button appears only when its data is usable, and the address is printed as a
 * heading. When both address and phone are blank, nothing is drawn.
 */
package com.elterel.unitedrentals.customviews.compose.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun CallAndNavigateBottomSheet(
    callAndNavigateData: MutableState<CallAndNavigateData?>
) {
    val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // Reading the state's value here subscribes this composable to it, so setting a new
    // CallAndNavigateData or null triggers recomposition with fresh copies of the four fields.
    val address = callAndNavigateData.value?.address
    val phoneNumber = callAndNavigateData.value?.phoneNumber
    val latitude = callAndNavigateData.value?.latitude
    val longitude = callAndNavigateData.value?.longitude

    // Clearing the shared state is what closes the sheet: with a null value, both address and
    // phone are null, so the early return below fires and ModalBottomSheet leaves composition.
    val onDismiss = {
        callAndNavigateData.value = null
    }

    // Don't show it at all if we have nothing to show.
    if (address.isNullOrBlank() && phoneNumber.isNullOrBlank()) {
        // Returning before LocalContext and the sheet are composed means a blank record, such as
        // address "" and phone " ", produces no UI at all rather than an empty sheet.
        return
    }

    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(callAndNavigateData.value) {
        coroutineScope.launch {
            if (callAndNavigateData.value != null) {
                modalSheetState.show()
            } else {
                modalSheetState.hide()
            }
        }
    }

    // Swiping down or tapping the scrim calls onDismiss, so external dismissal clears the state
    // the same way as the buttons do.
    ModalBottomSheet(
        onDismissRequest = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColor.surface)
                .padding(horizontal = spacing.default)
                .padding(top = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The address heading is uppercased for display, so "100 Sample Ave" shows as "100
            // SAMPLE AVE".
            if (!address.isNullOrBlank()) {
                UrText(
                    text = address.uppercase(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(spacing.default),
                    textAlign = TextAlign.Center,
                    style = themeTypo.bodyLarge.bolded()
                )
            }

            // The smart cast from the blank check lets phoneNumber be passed as non-null to
            // makeCall, and the sheet closes right after the call is started.
            if (!phoneNumber.isNullOrBlank()) {
                UrButton(
                    text = stringResource(id = R.string.call),
                    onClick = {
                        context.makeCall(phoneNumber)
                        onDismiss()
                    },
                    modifier = Modifier
                        .padding(top = spacing.medium)
                        .fillMaxWidth(),
                )
            }

            // Directions shows when the address is non-blank or both coordinates are non-blank.
            // For example, address "" with latitude "37.338209" and longitude "-121.886329" still
            // shows it, while a single missing coordinate and no address hides it.
            if (!((latitude.isNullOrBlank() || longitude.isNullOrBlank()) && address.isNullOrBlank())) {
                // Null fields are passed to navigateToDirection as empty strings, so that function
                // always receives all three values.
                UrButton(
                    text = stringResource(id = R.string.directions),
                    onClick = {
                        context.navigateToDirection(
                            latitude = latitude ?: "",
                            longitude = longitude ?: "",
                            address = address ?: ""
                        )
                        onDismiss()
                    },
                    modifier = Modifier
                        .padding(top = spacing.medium)
                        .fillMaxWidth()
                )
            }

            // Cancel is always present and only clears the state; it starts no action.
            UrTextButton(
                text = stringResource(id = R.string.cancel),
                onClick = { onDismiss() },
                modifier = Modifier.fillMaxWidth(),
                textStyle = themeTypo.titleLarge.copy(letterSpacing = 1.sp),
                textAlign = TextAlign.Center
            )

            // Pads the bottom by the navigation bar height even when the bars are hidden, keeping
            // the last button clear of the system bar area.
            Spacer(
                modifier = Modifier.windowInsetsBottomHeight(
                    WindowInsets.navigationBarsIgnoringVisibility
                )
            )
        }
    }
}

@Preview(
    name = "1.0 default",
    showSystemUi = true,
    device = "spec:width=411dp,height=891dp",
)
@Composable
private fun BottomSheetPreview() {
    // Preview with every field filled, so the address heading and all three buttons render.
    CallAndNavigateBottomSheet(
        callAndNavigateData = mutableStateOf(
            CallAndNavigateData(
                address = "100 Sample Ave SPRINGFIELD, ST",
                phoneNumber = "(408) 555-1234",
                latitude = "37.338209",
                longitude = "-121.886329"
            )
        )
    )
}

@Preview(
    name = "2.0 default",
    showSystemUi = true,
    device = "spec:width=411dp,height=891dp"
)
@Composable
private fun BottomSheetEmptyAddressPreview() {
    // With an empty address, the heading is skipped, but Directions still shows because both
    // coordinates are present.
    CallAndNavigateBottomSheet(
        callAndNavigateData = mutableStateOf(
            CallAndNavigateData(
                address = "",
                phoneNumber = "(408) 555-1234",
                latitude = "37.338209",
                longitude = "-121.886329"
            )
        )
    )
}
