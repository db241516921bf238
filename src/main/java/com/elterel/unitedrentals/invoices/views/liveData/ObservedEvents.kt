/*
 * Groups PDF-sharing observables: the loading and linked-account flags are Compose state, while
 * errors arrive as one-off SharedFlow events.
 */
package com.elterel.unitedrentals.invoices.views.liveData

import androidx.compose.runtime.State
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import kotlinx.coroutines.flow.SharedFlow

data class ObservedEvents(
    val arePdfsForSharingLoading: State<Boolean>,
    val pdfSharingError: SharedFlow<ReportableErrorViewData>,
    val hasLinkedAccountState: State<Boolean>
)
