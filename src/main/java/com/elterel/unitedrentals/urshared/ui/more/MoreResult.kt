package com.elterel.unitedrentals.urshared.ui.more

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

/**
 * Result wrapper: the SharedViewData for the UI plus the raw MoreData it was built from.
 */
data class MoreResult(
    val viewData: SharedViewData,
    val data: MoreData
)
