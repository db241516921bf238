/*
 * Handles a change of the selected branch map marker by passing the selected item, the scaffold,
 * the expansion target state, the screen height and the animated sheet height to
 * onSelectedItemChange.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorViewData
import kotlinx.coroutines.CoroutineScope

suspend fun selectedItemChange(
    data: BranchLocatorViewData,
    coroutineScope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    targetState: MutableState<ExpandedType>,
    screenHeight: Dp,
    sheetHeight: Animatable<Dp, AnimationVector1D>
){
    // selectedItem.value is read once, at call time, so the item passed is whichever one is
    // selected when this runs.
    onSelectedItemChange(
        data.branchMapMarkers.selectedItem.value,
        coroutineScope,
        scaffoldState,
        targetState,
        screenHeight,
        sheetHeight
    )
}
