package com.elterel.unitedrentals.requestservice.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

/**
 * Bundles the inputs for the first request step: an observable error, which is null when there is
 * none, a validator that returns whether the data passes, editable additional-info text, and a
 * read-only emergency phone.
 */
data class FirstStepArguments(
    val error: LiveData<ReportableErrorViewData?>,
    val onValidate: (RequestServiceFirstStepValidationData) -> Boolean,
    val additionalInfoText: MutableState<String>,
    val emergencyPhone: State<EmergencyCallCenterPhone>,
)
