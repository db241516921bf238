/*
 * A view model for the "pickup already requested" dialog that passes its text provider to
 * InfoDialogViewModel.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.equipment.requestpickup.textproviders.PickupAlreadyRequestedTextProvider
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

/**
 * The accept button flag is set to true.
 */
class PickupAlreadyRequestedInfoViewModel(textProvider: PickupAlreadyRequestedTextProvider) : InfoDialogViewModel(
    textProvider,
    showAcceptButton = true
)
