/*
 * Models quick actions loading as exactly one of four states; only Error and Loaded carry a
 * payload.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

sealed class QuickActionsDataState {
    object None : QuickActionsDataState()
    object Loading : QuickActionsDataState()
    class Error(val error: ReportableErrorViewData) : QuickActionsDataState()
    class Loaded(val data: QuickActionsViewData) : QuickActionsDataState()
}
