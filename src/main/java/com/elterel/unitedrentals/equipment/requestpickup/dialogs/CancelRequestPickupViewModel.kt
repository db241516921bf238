/*
 * Configures the shared info-dialog view model with the cancel-pickup texts and passes
 * cancelClicked as true.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

class CancelRequestPickupViewModel(textProvider: CancelRequestPickupDialogTextProvider) :
        InfoDialogViewModel(
                textProvider = textProvider,
                cancelClicked = true
        )
