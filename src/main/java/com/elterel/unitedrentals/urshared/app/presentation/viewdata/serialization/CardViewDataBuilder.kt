/*
 * Gathers card settings in mutable fields and copies them into a CardViewData on build. Every
 * field has a default except content.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

// Builder for CardViewData; content must be set before build.
class CardViewDataBuilder {
    /**
     * Each builder gets a new random id unless it is reassigned.
     */
    var id: String = randomId()
    var elevation: SharedElevation = SharedElevation.small
    var fillMaxWidth: Boolean = false
    var backgroundColor: SharedThemeColor = SharedThemeColor.unspecified
    /**
     * Because this is lateinit, build throws UninitializedPropertyAccessException when it reads
     * this field before it is assigned.
     */
    lateinit var content: SharedViewData

    fun build(): CardViewData = CardViewData(
        id = id,
        elevation = elevation,
        backgroundColor = backgroundColor,
        fillMaxWidth = fillMaxWidth,
        content = content
    )
}
