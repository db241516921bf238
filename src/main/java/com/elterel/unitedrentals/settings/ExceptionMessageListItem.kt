package com.elterel.unitedrentals.settings

import com.elterel.unitedrentals.core.base.ListItem

data class ExceptionMessageListItem(
    val formattedDateTime: String,
    val message: String,
) : ListItem {
    /**
     * Ran whenever the Item is selected.
     */
    var onPressAction: ((data: String) -> Unit)? = null
}
