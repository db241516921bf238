/*
 * Renders a SharedViewData node by choosing a composable from its runtime type. Before choosing,
 * it passes the caller's modifier through sharedShimmer with the node's shimmer value. The String
 * callback goes only to the container, interactive, segmented-control and chart kinds, while
 * display-only kinds receive just the modifier. onClickShared handles taps on an element: it
 * attaches clickable only when a url exists, and it reads and clears a long-press flag held in the
 * MutableState the caller passes in.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AddressViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AnimatedTextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CheckboxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.NativeComponentViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.PhoneNumberViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RepeatingViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextFieldViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.ui.components.SharedButton

/** Renders [SharedViewData] with the matching shared composable. */
@Composable
operator fun SharedViewData.invoke(
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit = {}
) {
    // Every branch except the shimmer-line one uses this decorated modifier, while that branch
    // receives the caller's original modifier.
    val safeModifier = modifier.sharedShimmer(shimmer)
    // Row forwards only non-null values from its callback to onClick, and native components are
    // matched but nothing is rendered because that branch only evaluates id.
    when (this) {
        is BoxViewData -> SharedBox(safeModifier, onClick)
        is ColumnViewData -> SharedColumn(safeModifier, onClick)
        is LazyColumnViewData -> SharedLazyColumn(safeModifier, onClick)
        is RowViewData -> SharedRow(this, safeModifier) { it?.let(onClick) }
        is CardViewData -> SharedCard(safeModifier, onClick)
        is AnimatedTextViewData -> SharedAnimatedText(safeModifier)
        is TextViewData -> SharedText(safeModifier)
        is ImageViewData -> SharedImage(safeModifier)
        is SpacerViewData -> SharedSpacer(safeModifier)
        is DividerViewData -> SharedDivider(safeModifier)

        is ButtonViewData -> SharedButton(safeModifier, onClick = onClick)
        is CheckboxViewData -> SharedCheckbox(safeModifier, onClick)
        is FilterChipViewData -> SharedFilterChip(safeModifier, onClick)

        is PhoneNumberViewData -> SharedPhone(safeModifier)
        is AddressViewData -> SharedAddress(safeModifier)

        is LottieViewData -> SharedLottie(safeModifier)
        is ShimmerBackgroundLineViewData -> SharedShimmerLine(modifier)

        is ChartViewData -> SharedChart(safeModifier, onClick)

        is SegmentedControlViewData -> SharedSegmentedControl(safeModifier, onClick)

        is TextFieldViewData -> SharedTextField(this, safeModifier)
        is RepeatingViewData -> SharedRepeating(safeModifier, onClick)

        is NativeComponentViewData -> {
            // Native components have no shared composable to render here.
            id
        }
    }
}

/** Click handler that suppresses the tap after a long-press on the same element. */
@Composable
fun Modifier.onClickShared(
    url: String?,
    longPressedState: MutableState<Boolean> = mutableStateOf(false),
    onClick: (String) -> Unit
): Modifier {
    // The handler lambda is remembered with the flag, callback and url as keys, so a change in any
    // of them builds a new lambda and clickable always sees the current values.
    val onClickState = remember(longPressedState, onClick, url) {
        {
            // A set flag means a long-press just happened on this element, so the following tap is
            // dropped. For example, with the flag true a tap calls nothing and clears the flag,
            // and the next tap calls onClick(url).
            if (!longPressedState.value) {
                url?.let { onClick(it) }
            }
            // The reset runs on every tap, whether it was consumed or not, so one long-press
            // suppresses exactly one following tap.
            longPressedState.value = false
        }
    }
    // With a null url the element gets no clickable at all, so it has no click handling or click
    // semantics rather than a handler that does nothing.
    val clickModifier = url?.let { Modifier.clickable(onClick = onClickState) } ?: Modifier
    // then appends after the caller's modifiers, which keeps them ahead of the click handling.
    return this.then(clickModifier)
}
