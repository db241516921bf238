/*
 * Holds the text and every display setting for one text element as an immutable, serializable
 * value. The settings cover color, typography, optional leading and trailing icons with their size
 * and spacing, alignment, a line limit, overflow, several padding fields, a markdown flag and an
 * optional highlight range. It extends SharedViewData, supplying that type's id, weight and
 * shimmer members.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontFamily
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the value is encoded polymorphically through its SharedViewData base, kotlinx.serialization
 * records this name as the type discriminator, so renaming it stops existing payloads from
 * decoding. Every property except text and id has a default, so decoded input may leave those
 * other keys out.
 */
@SerialName("TextViewData")
@Serializable
data class TextViewData(
    val text: String,
    override val id: String,
    override val weight: Float? = null,
    val color: SharedThemeColor = SharedThemeColor.textPrimary,
    val typo: SharedThemeTypo? = null,
    val fontFamily: SharedFontFamily? = null,
    val leadingIcon: SharedThemeIcon? = null,
    val trailingIcon: SharedThemeIcon? = null,
    val iconTint: SharedThemeColor? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    val iconSpacing: Int = 0,
    val fontWeight: SharedFontWeight = SharedFontWeight.Normal,
    val textAlign: SharedTextAlign = SharedTextAlign.Start,
    val allCaps: Boolean = false,
    val maxLines: Int? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val overflow: SharedTextOverflow = SharedTextOverflow.Clip,
    val copyShareText: String? = null,
    val isMarkdown: Boolean = false,
    val highlightRange: TextHighlightRange? = null,
    override val shimmer: Boolean = false
) : SharedViewData()
