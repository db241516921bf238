/*
 * Renders one row of the rate slider's lazy list. For an item index, it looks up the LeniencyItem
 * and works out the row's first/last flags, item animation and month visibility from the shared
 * State holders. It keeps the click handler and both date formatters in the composer's remembered
 * slots, so they are only rebuilt when their inputs change identity. All computed values then go
 * to the row view in LeniencySliderKt.
 */
package com.elterel.unitedrentals.ui.component;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem;
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel;
import com.elterel.unitedrentals.util.AppDateFormatter;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * The fields hold the State objects themselves, not their values, so each invocation reads the
 * current values.
 */
public final class RateItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<LeniencyItem> items;
    private final float itemWidth;
    private final State<Boolean> isLoading;
    private final LeniencyViewModel viewModel;
    private final AppDateFormatter sharedDateFormatter;
    private final State<List<LeniencyItem>> rates;
    private final State<Boolean> isBeforeContractTime;
    private final State<Set<Integer>> fullyVisibleIndices;

    public RateItemContent(List<LeniencyItem> items, float itemWidth, State<Boolean> isLoading,
            LeniencyViewModel viewModel, AppDateFormatter sharedDateFormatter, State<List<LeniencyItem>> rates,
            State<Boolean> isBeforeContractTime, State<Set<Integer>> fullyVisibleIndices) {
        this.items = items;
        this.itemWidth = itemWidth;
        this.isLoading = isLoading;
        this.viewModel = viewModel;
        this.sharedDateFormatter = sharedDateFormatter;
        this.rates = rates;
        this.isBeforeContractTime = isBeforeContractTime;
        this.fullyVisibleIndices = fullyVisibleIndices;
    }

    /**
     * This is the generic entry point; it unboxes index and flags, so a null Integer would throw.
     */
    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        invoke(scope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma");
        int dirty;
        // When the caller's flags don't already describe scope or index, this asks the composer
        // whether they changed and ORs the answer into dirty.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(scope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // If the composer decides this row need not run, it reuses the previous group and none of
        // the lookups below happen.
        if (!composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2039820996, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
        }
        // This throws if index falls outside items.
        LeniencyItem rateItem = items.get(index);
        composer.startReplaceGroup(1603483503);
        ComposerKt.sourceInformation(composer,
                "CN(index,rateItem)*207@9535L244,213@9820L83,214@9946L71,194@8776L1264:LeniencySlider.kt#y50uwl");
        boolean isFirstItem = index == 0;
        // The last-item check uses the rates state list, not items; for an empty list getLastIndex
        // is -1, so no index matches.
        boolean isLastItem = index == CollectionsKt.getLastIndex(rates.getValue());
        boolean loading = isLoading.getValue();
        boolean beforeContractTime = isBeforeContractTime.getValue();
        // These are the appearance, placement and disappearance tweens of 300, 500 and 300 ms, all
        // with fast-out-slow-in easing.
        Modifier modifier = scope.animateItem(Modifier.Companion,
                AnimationSpecKt.tween(300, 0, EasingKt.getFastOutSlowInEasing()),
                AnimationSpecKt.tween(500, 0, EasingKt.getFastOutSlowInEasing()),
                AnimationSpecKt.tween(300, 0, EasingKt.getFastOutSlowInEasing()));
        // The fully visible indices set is passed as a fresh list copy.
        boolean monthVisible = LeniencySliderKtKt.isMonthVisible(index, rates.getValue(),
                CollectionsKt.toList(fullyVisibleIndices.getValue()));

        ComposerKt.sourceInformationMarkerStart(composer, 1991411192, "CC(remember):LeniencySlider.kt#9igjgp");
        // The handler is rebuilt only when the loading State object, view model or row item
        // changes identity; it reads isLoading itself, so a loading flip needs no rebuild.
        boolean onClickChanged = composer.changed(isLoading) | composer.changedInstance(viewModel)
                | composer.changedInstance(rateItem);
        Object onClickValue = composer.rememberedValue();
        // The Empty sentinel marks the first composition, before any handler has been stored.
        if (onClickChanged || onClickValue == Composer.Companion.getEmpty()) {
            onClickValue = new RateSelectionAction(viewModel, rateItem, isLoading);
            composer.updateRememberedValue(onClickValue);
        }
        Function0 onClick = (Function0) onClickValue;
        ComposerKt.sourceInformationMarkerEnd(composer);

        ComposerKt.sourceInformationMarkerStart(composer, 1991420151, "CC(remember):LeniencySlider.kt#9igjgp");
        boolean dayFormatterChanged = composer.changedInstance(sharedDateFormatter);
        Object dayFormatterValue = composer.rememberedValue();
        // Both formatters are keyed only on the formatter instance, so they survive this row's
        // recompositions.
        if (dayFormatterChanged || dayFormatterValue == Composer.Companion.getEmpty()) {
            dayFormatterValue = new ShortDayNameFormatter(sharedDateFormatter);
            composer.updateRememberedValue(dayFormatterValue);
        }
        Function1 shortDayNameFormatter = (Function1) dayFormatterValue;
        ComposerKt.sourceInformationMarkerEnd(composer);

        ComposerKt.sourceInformationMarkerStart(composer, 1991424171, "CC(remember):LeniencySlider.kt#9igjgp");
        boolean monthFormatterChanged = composer.changedInstance(sharedDateFormatter);
        Object monthFormatterValue = composer.rememberedValue();
        if (monthFormatterChanged || monthFormatterValue == Composer.Companion.getEmpty()) {
            monthFormatterValue = new MonthNameFormatter(sharedDateFormatter);
            composer.updateRememberedValue(monthFormatterValue);
        }
        Function1 monthNameFormatter = (Function1) monthFormatterValue;
        ComposerKt.sourceInformationMarkerEnd(composer);

        // Loading and contract-time flags go to the row view as the plain values read above.
        LeniencySliderKt._access$RateItemView_WSk2ftU(rateItem, isFirstItem, isLastItem, itemWidth, loading,
                beforeContractTime, modifier, onClick, monthVisible, shortDayNameFormatter, monthNameFormatter,
                composer, 3072, 0, 0);
        // This closes the group opened before the row lookups and must pair with startReplaceGroup
        // on every executed path.
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
