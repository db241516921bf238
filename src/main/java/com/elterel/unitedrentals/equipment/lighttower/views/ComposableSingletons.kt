/*
 * Exposes two composable lambdas as shared singleton values, each rendering DisabledSliderContent.
 */
package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val disabledSlider: @Composable () -> Unit = {
        DisabledSliderContent()
    }

    val disabledSliderCopy: @Composable () -> Unit = {
        DisabledSliderContent()
    }
}
