/*
 * Renders a top-bar share icon whose enabled flag comes from a Compose State and whose click runs
 * the share callback from DetailsCallbackArguments.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.requestservice.viewdata.DetailsCallbackArguments

internal class RequestServiceDetailsShareIcon(
    private val isShareEnabled: State<Boolean>,
    private val callbacks: DetailsCallbackArguments,
) {
    /**
     * Reading isShareEnabled.value here subscribes this composable, so the icon recomposes
     * whenever that state changes.
     */
    @Composable operator fun invoke() {
        TopBarShareIcon(
            isShareEnabled.value,
            onShare = callbacks.onShareClicked
        )
    }
}
