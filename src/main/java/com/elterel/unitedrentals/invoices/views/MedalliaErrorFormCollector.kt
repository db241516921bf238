/*
 * Opens the error form each time the collected flow emits, with a callback that toasts the generic
 * error label if the form reports an error. The extension function below opens the same form id
 * directly, so callers without a flow get the same behaviour.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

private class MedalliaErrorFormCollector(
    private val medalliaHelper: MedalliaHelper,
    private val activity: MainActivity,
    private val genericErrorLabel: String
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        medalliaHelper.showMedalliaErrorForm(
            MEDALLIA_ERROR_FORM_ID,
            GenericErrorMedalliaCallback(activity, genericErrorLabel)
        )
    }

    private companion object {
        /**
         * The same id is also written as a literal in openReportingForm, so both places need to
         * change together.
         */
        private const val MEDALLIA_ERROR_FORM_ID = "35736"
    }
}

/**
 * Opens the error form the same way the collector does; a form error falls back to the
 * generic-label toast.
 */
internal fun MedalliaHelper.openReportingForm(activity: MainActivity, genericErrorLabel: String) =
    showMedalliaErrorForm("35736", GenericErrorMedalliaCallback(activity, genericErrorLabel))
