/*
 * Configures the shared info dialog with its accept button switched on and a fixed link exposed as
 * url.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.equipment.requestpickup.textproviders.CostIncreaseTextProvider
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

class CostIncreaseViewModel(textProvider: CostIncreaseTextProvider) : InfoDialogViewModel(textProvider, showAcceptButton = true) {
    val url: String
        get() = "https://www.acme-hire.example"
    /**
     * The override also starts true, matching the constructor argument passed above.
     */
    override var showAcceptButton: Boolean = true
}
