/*
 * Collects optional button settings in mutable fields and passes them into a ButtonViewData on
 * build. The text and type are fixed when the builder is constructed.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonSize
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData

// Builder for ButtonViewData
class ButtonViewDataBuilder(private val text: String, private val type: SharedThemeButton) {
    /**
     * Each builder gets a new randomId() unless the caller overwrites it before build.
     */
    var id: String = randomId()
    var size: ButtonSize = ButtonSize.Medium
    var url: String? = null

    fun build(): ButtonViewData = ButtonViewData(
        id = id,
        text = text,
        type = type,
        size = size,
        url = url
    )
}
