/*
 * Info dialog view model built from the not-valid-link text provider.
 */
package com.elterel.unitedrentals.equipment.dialogs

import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

class NotValidLinkMessageViewModel(
    textProvider: NotValidLinkMessageTextProvider
) : InfoDialogViewModel(
    textProvider
) {
    /**
     * Lets callers overwrite the inherited subtitle text.
     */
    fun setSubTitleText(text: String) {
        subtitle = text
    }
}
