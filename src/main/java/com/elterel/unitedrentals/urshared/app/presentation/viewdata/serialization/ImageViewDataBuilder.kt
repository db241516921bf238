/*
 * Holds image settings, all nullable and null by default except id, and passes them unchanged into
 * an ImageViewData on build.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData

// Builder for ImageViewData
class ImageViewDataBuilder {
    /**
     * Each builder gets a new randomId() unless it is overwritten before build.
     */
    var id: String = randomId()
    var vector: SharedThemeIcon? = null
    var width: Int? = null
    var height: Int? = null
    var tint: SharedThemeColor? = null

    fun build(): ImageViewData = ImageViewData(
        id = id,
        vector = vector,
        width = width,
        height = height,
        tint = tint
    )
}
