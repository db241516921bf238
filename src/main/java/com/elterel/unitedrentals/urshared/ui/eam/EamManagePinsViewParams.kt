/*
 * Carries the search query and a selection-sameness flag as view parameters.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.ui.da.ViewParams

internal data class EamManagePinsViewParams(
  val searchQuery: String,
  val isSelectionSame: Boolean,
) : ViewParams
