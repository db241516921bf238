/*
 * Holds shared composable lambdas: one renders a rate list item from its index, and the others
 * render localized OK, Cancel and pickup-time text through UrText. Each lambda is built once, when
 * the object is first accessed. Each is then cast to the receiver-typed function its caller
 * expects, so callers can pass the same instance as slot content. None of them reads shared state;
 * each depends only on its arguments, string resources and the theme.
 */
package com.elterel.unitedrentals.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Silences the warnings from casting each composableLambdaInstance result to a generic function
 * type, which cannot be checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsLeniencySliderKt {
    // Rate list item; the first and last of the 28 items are flagged
    internal val loadingRateItem = composableLambdaInstance(
        key = 1918650504,
        tracked = false,
        block = @Composable { _: LazyItemScope, index: Int ->
            LoadingRateItem(
                presetStart = index == 0,
                presetFinish = index == 27
            )
        }
    ) as @Composable LazyItemScope.(Int) -> Unit
    internal val okLabel = composableLambdaInstance(
        key = 750502712,
        tracked = false,
        block = @Composable { _: RowScope ->
            UrText(
                text = stringResource(R.string.ok)
            )
        }
    ) as @Composable RowScope.() -> Unit
    internal val cancelLabel = composableLambdaInstance(
        key = 1356277494,
        tracked = false,
        block = @Composable { _: RowScope ->
            UrText(
                text = stringResource(R.string.cancel)
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Unlike okLabel, this applies titleMedium and the theme's primary colour.
     */
    internal val styledOkLabel = composableLambdaInstance(
        key = 1315208737,
        tracked = false,
        block = @Composable { _: RowScope ->
            UrText(
                text = stringResource(R.string.ok),
                textStyle = themeTypo.titleMedium,
                textColor = themeColor.primary
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Applies titleMedium but passes no colour, so only the OK label is tinted primary.
     */
    internal val styledCancelLabel = composableLambdaInstance(
        key = 1741763235,
        tracked = false,
        block = @Composable { _: RowScope ->
            UrText(
                text = stringResource(R.string.cancel),
                textStyle = themeTypo.titleMedium
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Takes no receiver, so it fits slots typed as plain () -> Unit.
     */
    internal val pickupTimeLabel = composableLambdaInstance(
        key = 163086952,
        tracked = false,
        block = @Composable {
            UrText(
                text = stringResource(R.string.pickup_request_pickup_time)
            )
        }
    ) as @Composable () -> Unit
}
