/*
 * Describes the states a request-service screen can be in, as a sealed set of view data. The
 * create state bundles the argument objects for its sub-screens, including an issue selector, with
 * a flow of submit results and a writable unavailability flag. The details and issue-selection
 * states expose data, loading and error as separate flows. The error state carries no payload.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

import kotlinx.coroutines.flow.StateFlow

/**
 * Being sealed, a when over this type must cover all four subtypes.
 */
sealed class RequestServiceScreenData {

    /**
     * isServiceRequestUnavailable is the only writable member, so holders can set it, while
     * submitResults is read-only.
     */
    data class CreateRequestServiceViewData (
        val issueSelectorArgs: SelectIssueViewData,
        val photoSelectorArgs: PhotoSelectorArguments,
        val firstStepArguments: FirstStepArguments,
        val secondStepArguments: SecondStepArguments,
        val selectOnsiteContactArguments: SelectServiceContactViewData,
        val selectServiceContactArguments: SelectServiceContactViewData,
        val submitResults : StateFlow<RequestServiceViewData?>,
        val isServiceRequestUnavailable: MutableState<Boolean>

        ) : RequestServiceScreenData() {

        /**
         * Returns the same issueSelectorArgs instance unchanged.
         */
        fun toSelectIssueViewData(): SelectIssueViewData {
             return issueSelectorArgs
        }
    }

    data class DetailsViewData(
        val data: StateFlow<RequestServiceViewData?>,
        val isLoading: StateFlow<Boolean>,
        val error: StateFlow<ReportableErrorViewData?>
    ): RequestServiceScreenData()

    /**
     * Selection is read through selectedIssue and reported through onIssueSelected. Nothing here
     * updates that state itself.
     */
    data class SelectIssueViewData(
        val issueCodesEvent : StateFlow<RequestServiceViewData?>,
        val issueCodeLoadingEvent : StateFlow<Boolean>,
        val issueCodesErrorEvent : StateFlow<ReportableErrorViewData?>,
        val selectedIssue: State<RequestServiceIssueItem?>,
        val onIssueSelected: (RequestServiceIssueItem) -> Unit,
        val onIssueListOpened: () -> Unit
    ) : RequestServiceScreenData()

    /**
     * A single shared instance with no error details, unlike DetailsViewData's error flow.
     */
    object ErrorData: RequestServiceScreenData()

}
