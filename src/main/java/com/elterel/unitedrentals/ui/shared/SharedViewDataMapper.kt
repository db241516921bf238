/*
 * Picks the composable that draws each kind of shared view-data model and supplies a click
 * modifier used with it. The `invoke` operator first applies the model's shimmer to the caller's
 * modifier. For the two column kinds it also settles which scroll state to use. It then hands the
 * modifier and the `onClick` callback to the per-type renderer. `onClickShared` makes an element
 * clickable only when it has a URL, and passes that URL to the callback.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.customviews.compose.copyshare.AdditionalCopyShareAction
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
import com.elterel.unitedrentals.util.MapLinkBuilder

import org.koin.compose.koinInject

@Composable
operator fun SharedViewData.invoke(
    modifier: Modifier = Modifier,
    mapLinkBuilder: MapLinkBuilder = koinInject(),
    listState: LazyListState? = null,
    additionalCopyShareAction: AdditionalCopyShareAction? = null,
    onClick: (String) -> Unit = {}
) {
    // The shimmer is applied once here, and the result goes to every branch except the shimmer
    // line. The shimmer line gets the caller's raw modifier instead.
    val localModifier = modifier.sharedShimmer(shimmer)

    // Binding `this` to `safeData` lets each branch smart-cast it to its concrete type.
    when (val safeData = this) {
        is BoxViewData -> SharedBox(safeData, localModifier, onClick)
        is ColumnViewData -> {
            // The scroll state is resolved in this order: an explicit `listState`, then the
            // `LocalLazyListStates` entry keyed by this column's id, then that map's fallback
            // entry under the empty key, and last a state remembered in this composition. Only the
            // last option keeps the scroll position local to this call site.
            val safeState =
                listState ?: LocalLazyListStates.current[safeData.id] ?: LocalLazyListStates.current[""]
                ?: rememberLazyListState()
            // Only this column kind receives `additionalCopyShareAction`. No other branch passes
            // it on.
            safeData.SharedColumn(localModifier, additionalCopyShareAction, safeState, onClick)
        }

        is LazyColumnViewData -> {
            // This follows the same lookup order as the column branch. A column and a lazy column
            // with the same id therefore get the same state object from the map.
            val safeState =
                listState ?: LocalLazyListStates.current[safeData.id] ?: LocalLazyListStates.current[""]
                ?: rememberLazyListState()
            safeData.SharedLazyColumn(localModifier, safeState, onClick)
        }

        is RowViewData -> safeData.SharedRow(localModifier, onClick)
        is CardViewData -> safeData.SharedCard(localModifier, onClick)
        is AnimatedTextViewData -> safeData.SharedAnimatedText(localModifier)
        is TextViewData -> safeData.SharedText(localModifier)
        is TextFieldViewData -> safeData.SharedTextField(localModifier)
        is ImageViewData -> safeData.SharedImage(localModifier)
        is DividerViewData -> SharedDivider(safeData, localModifier)
        is SpacerViewData -> safeData.SharedSpacer(localModifier)
        is ButtonViewData -> safeData.SharedButton(localModifier, onClick = onClick)
        is CheckboxViewData -> safeData.SharedCheckbox(localModifier, onClick)
        is FilterChipViewData -> safeData.SharedFilterChip(localModifier, onClick)
        is PhoneNumberViewData -> safeData.SharedPhone(localModifier)
        is AddressViewData -> safeData.SharedAddress(localModifier)
        is LottieViewData -> safeData.SharedLottie(localModifier)
        is ChartViewData -> safeData.SharedChart(localModifier, onClick)
        is SegmentedControlViewData -> safeData.SharedSegmentedControl(localModifier, onClick)
        is ShimmerBackgroundLineViewData -> safeData.SharedShimmerLine(modifier)
        is RepeatingViewData -> safeData.SharedRepeating(localModifier, onClick)
        is NativeComponentViewData -> safeData.id
    }
}

/**
 * When `url` is null, `then(Modifier)` returns the chain unchanged, so the element gets no click
 * handling and `onClick` is never called.
 */
@Composable
fun Modifier.onClickShared(
    url: String?,
    longPressedState: MutableState<Boolean> = mutableStateOf(false),
    onClick: (String) -> Unit
) = this.then(
    if (url != null) {
        // The flag is cleared on every click, so only the first click after a long press is
        // skipped. For example, a long press sets the flag to true, and the click that follows
        // sees true, does nothing and resets it. The next tap then calls `onClick(url)`.
        Modifier.clickable(
            onClick = {
                // A click that ends a long press is swallowed
                if (!longPressedState.value) onClick(url)
                longPressedState.value = false
            }
        )
    } else {
        // `Modifier` on its own is the empty modifier, so `then` adds nothing to the chain.
        Modifier
    }
)
