/*
 * Holds the settings of one text element in mutable properties and copies them all into a
 * TextViewData in build. The text is fixed at construction, and every other property starts at a
 * default that the caller's block may overwrite before build runs.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

// Builder for TextViewData
class TextViewDataBuilder(private val text: String) {
    /**
     * A new id is drawn from randomId for each builder, so it is one of 100000 values and two
     * elements can end up with the same id; assign it in the block when a known id is needed.
     */
    var id: String = randomId()
    var color: SharedThemeColor = SharedThemeColor.textPrimary
    var typo: SharedThemeTypo? = null
    var leadingIcon: SharedThemeIcon? = null
    var trailingIcon: SharedThemeIcon? = null
    var iconTint: SharedThemeColor? = null
    var iconWidth: Int? = null
    var iconHeight: Int? = null
    var fontWeight: SharedFontWeight = SharedFontWeight.Normal
    var allCaps: Boolean = false
    var maxLines: Int? = null

    /**
     * Reads the properties at call time, so anything set after build is not carried into the
     * returned object.
     */
    fun build(): TextViewData = TextViewData(
        text = text,
        id = id,
        color = color,
        typo = typo,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        iconTint = iconTint,
        iconWidth = iconWidth,
        iconHeight = iconHeight,
        fontWeight = fontWeight,
        allCaps = allCaps,
        maxLines = maxLines
    )
}
