/*
 * View model for the update-app dialog: the generic info dialog, given this text provider and
 * false.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

class UpdateAppDialogViewModel(
    provider: UpdateAppDialogTextProvider,
) : InfoDialogViewModel(
    provider,
    false,
)
