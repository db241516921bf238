package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

/**
 * Marks the view-data builders, so a nested block cannot reach the receiver of an outer one.
 */
@DslMarker
annotation class ViewDataDsl
