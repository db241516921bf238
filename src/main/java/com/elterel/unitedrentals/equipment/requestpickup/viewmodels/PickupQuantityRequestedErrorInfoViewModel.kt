/*
 * A view model for the requested-quantity pickup error dialog that hands its text provider to
 * InfoDialogViewModel.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.equipment.requestpickup.textproviders.PickupQuantityRequestedErrorTextProvider
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

/**
 * The accept button flag is true.
 */
class PickupQuantityRequestedErrorInfoViewModel(textProvider: PickupQuantityRequestedErrorTextProvider) : InfoDialogViewModel(
    textProvider,
    showAcceptButton = true
)
