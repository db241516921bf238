/*
 * Base ViewModel that opens a Medallia feedback form with a fixed form ID and empty parameters
 * when an issue is reported, ignoring both success and error callbacks.
 */
package com.elterel.unitedrentals.dashboard.viewmodels

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper

open class IssueReportViewModel(
    private val medalliaHelper: MedalliaHelper,
) : ViewModel() {

    fun onReportIssueClicked() {
        medalliaHelper.showMedalliaForm("35736", HashMap(), object : MedalliaCallback {
            override fun onError(message: String) {}
            override fun onSuccess() {}
        })
    }
}
