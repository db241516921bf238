/*
 * A dialog view model for estimated cost information that builds on InfoDialogViewModel,
 * overriding its accept-button flag with false.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.equipment.requestpickup.textproviders.EstimatedCostInfoTextProvider
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

class EstimatedCostInfoViewModel(textProvider: EstimatedCostInfoTextProvider) : InfoDialogViewModel(textProvider, showAcceptButton = true) {

    override var showAcceptButton = false

    /**
     * The getter returns the same fixed address string on every read.
     */
    val url: String
        get() = "https://www.equipment-hire.example"
}
