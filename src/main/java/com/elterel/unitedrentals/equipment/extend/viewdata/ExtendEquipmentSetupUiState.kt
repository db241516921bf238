package com.elterel.unitedrentals.equipment.extend.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

/**
 * Represents the UI state for the Extend Equipment screen.
 *
 * [content] contains the display data for the screen, or null if not yet available.
 * [isLoading] indicates if an operation is in progress.
 * [error] holds the error to display, if any.
 * [isRefreshing] indicates if the screen is actively refreshing data.
 */
data class ExtendEquipmentSetupUiState(
    val content: ExtendEquipmentSetupContentData? = null,
    val isLoading: Boolean = true,
    val error: ReportableErrorViewData? = null,
    val isRefreshing: Boolean = false
)
