/*
 * Shows a selected branch's details in a bottom sheet whose height animates between a collapsed
 * size, half the screen and the full screen. BranchesLocationsBottomSheet owns the shared
 * collapsedHeight state. It passes that state to the content, which measures itself to update it,
 * and to heightHandlerModifier, which adds pointer input from heightHandler that works on the same
 * Animatable. resizeBottomSheetToTarget turns the ExpandedType held in targetHeightState into a Dp
 * and animates sheetHeight there in the caller's scope. Setting targetHeightState alone never
 * moves the sheet here; resizeBottomSheetToTarget must be called afterwards for the height to
 * change.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.getUrButtonContentPadding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws the sheet only while selectedItem holds a branch, sized by the caller-owned sheetHeight
 * animation. It also collapses the sheet whenever shouldCollapse turns true.
 */
@Composable
fun BranchesLocationsBottomSheet(
    selectedItem: MutableState<BranchMapMarkerItem?>,
    onClose: () -> Unit,
    coroutineScope: CoroutineScope,
    sheetHeight: Animatable<Dp, AnimationVector1D>,
    targetHeightState: MutableState<ExpandedType>,
    localDensity: Density,
    screenHeight: Dp,
    shouldCollapse: MutableState<Boolean>,
    onGetDirectionsClicked: (BranchMapMarkerItem) -> Unit,
    onCallClicked: (BranchMapMarkerItem) -> Unit
) {
    // Starts at 80.dp only until the content reports its measured height; after that, collapsing
    // uses the measured value.
    val collapsedHeight = remember { mutableStateOf(80.dp) }

    // Keyed on the flag's value, so the effect reruns only when the flag changes. A change to
    // false does nothing, and leaving the flag true does not collapse the sheet again.
    LaunchedEffect(shouldCollapse.value) {
        if (shouldCollapse.value) {
            // Set first because resizeBottomSheetToTarget reads target.value to pick the height it
            // animates to.
            targetHeightState.value = ExpandedType.COLLAPSED
            resizeBottomSheetToTarget(
                coroutineScope,
                sheetHeight,
                targetHeightState,
                screenHeight,
                collapsedHeight
            )
        }
    }
    // With no selected item nothing is drawn, though the collapse effect above still runs.
    selectedItem.value?.let { item ->
        Box(
            modifier = Modifier
                .background(getThemeColor().background)
                .fillMaxWidth()
                .height(sheetHeight.value)
                .heightHandlerModifier(
                    coroutineScope,
                    sheetHeight,
                    targetHeightState,
                    localDensity,
                    screenHeight,
                    shouldCollapse,
                    collapsedHeight
                )
        ) {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The drag handle sits above the content in the same column, so it stays at the
                // top at every sheet height.
                CustomSheetDragHandle()
                BranchesLocationsBottomSheetContent(
                    item,
                    onClose,
                    onGetDirectionsClicked,
                    onCallClicked,
                    targetHeightState,
                    collapsedHeight
                )
            }
        }
    }
}

/**
 * Lays out one branch's details and action buttons. While the sheet is not collapsed, it writes
 * its own measured height into collapsedHeight.
 */
@Composable
fun BranchesLocationsBottomSheetContent(
    item: BranchMapMarkerItem,
    onClose: () -> Unit,
    onGetDirectionsClicked: (BranchMapMarkerItem) -> Unit,
    onCallClicked: (BranchMapMarkerItem) -> Unit,
    targetHeightState: MutableState<ExpandedType>,
    collapsedHeight: MutableState<Dp>
) {
    val density = LocalDensity.current

    Box(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = getSpacing().default,
                vertical = getSpacing().medium
            )
    ) {
        // A 24.dp circular close button pinned to the top-right corner over the details column;
        // tapping it only calls onClose.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .background(getThemeColor().surfaceContainer)
                .size(24.dp)
                .clickable { onClose() }
        ) {
            Icon(
                Icons.Default.Close,
                "",
                Modifier
                    .size(16.dp)
                    .align(Alignment.Center),
                tint = getThemeColor().outline
            )
        }
        Column(
            modifier = Modifier
                .padding(end = getSpacing().default)
        ) {
            // Only this inner column is measured, so the collapsed size covers the id, title,
            // address, distance, buttons and opening hours but not the outer padding.
            Column(
                modifier = Modifier
                    .onGloballyPositioned { coordinates ->
                        if (targetHeightState.value != ExpandedType.COLLAPSED) {
                            // Skipped while collapsed because the box is then only collapsedHeight
                            // tall and would measure the squeezed size, feeding it back. Example:
                            // 300px at density 2 gives 150.dp plus 40.dp, so 190.dp.
                            collapsedHeight.value =
                                with(density) { coordinates.size.height.toDp() + 40.dp }
                        }
                    }
            ) {
                UrText(
                    stringResource(R.string.branch_id, item.branchId),
                    color = getThemeColor().outline,
                    style = getThemeTypo().labelSmall
                )
                PrometoTitle(
                    item.title
                )
                Spacer(modifier = Modifier.height(getSpacing().small))

                UrText(
                    item.address.uppercase(),
                    style = getThemeTypo().bodyLarge
                )
                UrText(
                    item.cityState.uppercase(),
                    style = getThemeTypo().bodyLarge
                )
                // The distance line is left out while the branch has no distance value.
                item.distance.value?.let {
                    UrText(
                        it,
                        style = getThemeTypo().bodyLarge
                    )
                }
                Spacer(modifier = Modifier.height(getSpacing().small))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    UrOutlinedButton(
                        stringResource(R.string.get_directions),
                        {
                            onGetDirectionsClicked(item)
                        },
                        Modifier.height(36.dp),
                        leadingIcon = painterResource(id = R.drawable.directions),
                        shape = RoundedCornerShape(40.dp),
                        contentPadding = getUrButtonContentPadding()
                    )

                    // The Call button and its spacer appear only when a formatted phone number
                    // exists; otherwise Get directions stands alone.
                    if (item.formattedPhone.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(getSpacing().small))

                        UrOutlinedButton(
                            stringResource(R.string.call),
                            {
                                onCallClicked(item)
                            },
                            Modifier.height(36.dp),
                            leadingIcon = painterResource(id = R.drawable.ic_baseline_phone_24),
                            shape = RoundedCornerShape(40.dp),
                            contentPadding = getUrButtonContentPadding()
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                UrText(
                    stringResource(R.string.branch_locator_details_header_branch_open_hours).uppercase(),
                    style = bolded(getThemeTypo().titleMedium)
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Monday to Friday all show weekdayOpeningHours; only Saturday and Sunday have
                // their own values.
                WorkdayRow(
                    stringResource(R.string.monday),
                    item.weekdayOpeningHours
                )
                WorkdayRow(
                    stringResource(R.string.tuesday),
                    item.weekdayOpeningHours
                )
                WorkdayRow(
                    stringResource(R.string.wednesday),
                    item.weekdayOpeningHours
                )
                WorkdayRow(
                    stringResource(R.string.thursday),
                    item.weekdayOpeningHours
                )
                WorkdayRow(
                    stringResource(R.string.friday),
                    item.weekdayOpeningHours
                )
                WorkdayRow(
                    stringResource(R.string.saturday),
                    item.saturdayOpeningHours
                )
                WorkdayRow(
                    stringResource(R.string.sunday),
                    item.sundayOpeningHours
                )
            }
        }
    }
}

/**
 * Adds drag handling for the sheet by building a pointer-input handler from heightHandler and
 * attaching it to the modifier.
 */
fun Modifier.heightHandlerModifier(
    coroutineScope: CoroutineScope,
    sheetHeight: Animatable<Dp, AnimationVector1D>,
    target: MutableState<ExpandedType>,
    localDensity: Density,
    screenHeight: Dp,
    shouldCollapse: MutableState<Boolean>,
    collapsedHeight: State<Dp>
): Modifier = composed {
    // Passed to heightHandler as the half-expanded size, for example 400.dp on an 800.dp screen.
    val halfHeight = screenHeight / 2f
    // Keyed on every input, so the handler is rebuilt only when one of them changes, not on each
    // recomposition.
    val handler = remember(
        coroutineScope,
        sheetHeight,
        target,
        screenHeight,
        collapsedHeight,
        shouldCollapse,
        localDensity,
        halfHeight
    ) {
        heightHandler(
            coroutineScope,
            sheetHeight,
            target,
            screenHeight,
            collapsedHeight,
            shouldCollapse,
            localDensity,
            halfHeight
        )
    }
    // The handler is both the restart key and the gesture block, so a rebuilt handler cancels the
    // old gesture detection and starts the new one.
    pointerInput(handler, handler)
}

/**
 * Animates the sheet to the height for the current target, launching in the given scope so callers
 * outside a coroutine can use it.
 */
internal fun resizeBottomSheetToTarget(
    coroutineScope: CoroutineScope,
    sheetHeight: Animatable<Dp, AnimationVector1D>,
    target: MutableState<ExpandedType>,
    screenHeight: Dp,
    collapsedHeight: State<Dp>
) {
    val halfHeight = screenHeight / 2f
    // With screenHeight 800.dp, EXPANDED gives 800.dp, HALF_EXPANDED gives 400.dp, and COLLAPSED
    // gives whatever collapsedHeight holds, such as the default 80.dp.
    val targetHeight = when (target.value) {
        ExpandedType.EXPANDED -> screenHeight
        ExpandedType.HALF_EXPANDED -> halfHeight
        ExpandedType.COLLAPSED -> collapsedHeight.value
    }
    // The value is read before launching, so a later change to target does not alter this run. A
    // new animateTo on the same Animatable cancels one still running.
    coroutineScope.launch {
        sheetHeight.animateTo(targetHeight)
    }
}

/**
 * A 12.dp full-width strip in the surface colour with a half-transparent handle centred in it.
 */
@Composable
fun CustomSheetDragHandle() {
    Column(
        modifier = Modifier
            .background(getThemeColor().surface)
            .height(12.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier
                .padding(vertical = 4.dp),
            shape = MaterialTheme.shapes.extraSmall,
            color = getThemeColor().outline.copy(alpha = 0.5f),
            content = {

            }
        )
    }
}

/**
 * One opening-hours line: the day name on the left and the hours in a fixed 140.dp column within a
 * 250.dp row.
 */
@Composable
private fun WorkdayRow(day: String, text: String) {
    Row(
        modifier = Modifier.width(250.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        UrText(
            day,
            style = getThemeTypo().bodyLarge
        )
        // The fixed width and start alignment make the hours in every row begin at the same
        // horizontal position.
        UrText(
            text,
            modifier = Modifier.width(140.dp),
            style = getThemeTypo().bodyLarge,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Previews the content only, with a sample branch, outside the animated sheet and without drag
 * handling.
 */
@Preview
@Composable
fun BranchesLocationsBottomSheetPreview() {
    var selectedItem = remember {
        mutableStateOf(
            BranchMapMarkerItem(
                LatLng(0.0, 0.0),
                "Equipment & tool rentals",
                "100 Sample Rd",
                "Exampleton, KS 00000-0000",
                UnitedStatesState.Kansas,
                "G10",
                "2223334444",
                "7am - 5pm",
                "Closed",
                "Closed",
                "US",
                mutableStateOf(true),
                mutableStateOf("12.34567")
            )
        )
    }
    // EXPANDED is passed so the measurement callback runs and replaces the 100.dp collapsed height
    // in the preview.
    BranchesLocationsBottomSheetContent(
        item = selectedItem.value,
        onClose = {},
        onGetDirectionsClicked = {},
        onCallClicked = {},
        targetHeightState = remember { mutableStateOf(ExpandedType.EXPANDED) },
        collapsedHeight = remember {
            mutableStateOf(100.dp)
        }
    )
}
