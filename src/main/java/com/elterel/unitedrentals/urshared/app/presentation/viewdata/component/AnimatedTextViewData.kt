package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// Displays a list of strings cycling automatically at a configured interval.
@Serializable
@SerialName("AnimatedTextViewData")
data class AnimatedTextViewData(
    val items: List<String>,
    override val id: String,
    override val weight: Float? = null,
    val intervalMillis: Long = 5000L,
    val animationDurationMillis: Int = 300,
    val repeat: Boolean = true,
    val color: SharedThemeColor = SharedThemeColor.textPrimary,
    val typo: SharedThemeTypo? = null,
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
    @Transient override val shimmer: Boolean = false,
) : SharedViewData()
