package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.runtime.Composable

/**
 * Both lambdas hold fixed instances rendering the same DisabledSliderContent.
 */
internal object ComposableSingletons {
    val lambda624057558: @Composable () -> Unit = {
        DisabledSliderContent()
    }

    val lambda379322863: @Composable () -> Unit = {
        DisabledSliderContent()
    }
}
