/*
 * Styles all dashboard text in one place. Each function takes an id and text, or a list of
 * strings, plus a few layout values, and returns a TextViewData or AnimatedTextViewData with fixed
 * typography, colour and, where set, weight, font family and alignment. The functions keep no
 * state and do not call each other. Callers pick one per text role (section header, tile value and
 * label, list item lines, empty, loading and refresh states, legends) and pass only what varies.
 * Arguments a function does not name are left to the view data's own defaults.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontFamily
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AnimatedTextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

/**
 * Internal, so only code in the same module can build text through these presets.
 */
internal object DashboardTextStyles {

    /**
     * Uppercases the text with Kotlin's locale-invariant uppercase(), so "Rentals" becomes
     * "RENTALS" on any device locale. Start, end and horizontal paddings are forwarded side by
     * side as given, all defaulting to 0.
     */
    fun sectionHeader(
        id: String,
        text: String,
        paddingStart: Int = 0,
        paddingEnd: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        paddingHorizontal: Int = 0,
    ) = TextViewData(
        id = id,
        text = text.uppercase(),
        typo = SharedThemeTypo.title3,
        fontWeight = SharedFontWeight.Black,
        color = SharedThemeColor.deepBlue,
        fontFamily = SharedFontFamily.prometo,
        paddingStart = paddingStart,
        paddingEnd = paddingEnd,
        paddingTop = paddingTop,
        paddingBottom = paddingBottom,
        paddingHorizontal = paddingHorizontal,
    )

    /**
     * Colour defaults to accent. EquipmentTilesComponentView passes textTertiary instead when the
     * whole tile set is empty.
     */
    fun tileValue(
        id: String,
        text: String,
        color: SharedThemeColor = SharedThemeColor.accent
    ) = TextViewData(
        id = id,
        text = text,
        color = color,
        typo = SharedThemeTypo.largeTitle
    )

    /**
     * The fixed-style caption shown under a tile's value; it takes no layout arguments.
     */
    fun tileLabel(
        id: String,
        text: String,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.callout,
        color = SharedThemeColor.deepBlue
    )

    /**
     * maxLines defaults to null and is forwarded unchanged, so any line limit comes only from the
     * caller.
     */
    fun itemTitle(
        id: String,
        text: String,
        maxLines: Int? = null,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.headline,
        color = SharedThemeColor.textPrimary,
        maxLines = maxLines,
    )

    /**
     * Like itemTitle but smaller and in the secondary colour. Overflow defaults to Clip and is
     * forwarded together with maxLines, so callers that cap the lines also choose how the cut text
     * ends.
     */
    fun itemSubtitle(
        id: String,
        text: String,
        maxLines: Int? = null,
        overflow: SharedTextOverflow = SharedTextOverflow.Clip
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.subheadline,
        color = SharedThemeColor.textSecondary,
        maxLines = maxLines,
        overflow = overflow,
    )

    /**
     * The smallest item line; only its colour can be overridden, and it defaults to textSecondary.
     */
    fun itemDetail(
        id: String,
        text: String,
        color: SharedThemeColor = SharedThemeColor.textSecondary,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.footnote,
        color = color
    )

    /**
     * Same look as sectionHeader (uppercased, title3, Black, deepBlue, prometo) but centred, and
     * it accepts no start or end padding.
     */
    fun emptyTitle(
        id: String,
        text: String,
        paddingHorizontal: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
    ) = TextViewData(
        id = id,
        text = text.uppercase(),
        typo = SharedThemeTypo.title3,
        fontWeight = SharedFontWeight.Black,
        color = SharedThemeColor.deepBlue,
        fontFamily = SharedFontFamily.prometo,
        textAlign = SharedTextAlign.Center,
        paddingHorizontal = paddingHorizontal,
        paddingTop = paddingTop,
        paddingBottom = paddingBottom,
    )

    /**
     * Centred body text in the primary colour; unlike emptyTitle it offers no bottom padding.
     */
    fun emptySubtitle(
        id: String,
        text: String,
        paddingTop: Int = 0,
        paddingHorizontal: Int = 0,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.body,
        color = SharedThemeColor.textPrimary,
        textAlign = SharedTextAlign.Center,
        paddingTop = paddingTop,
        paddingHorizontal = paddingHorizontal,
    )

    /**
     * Same typography and colour as emptySubtitle but sets no textAlign, so its alignment is
     * whatever TextViewData defaults to.
     */
    fun emptyBody(
        id: String,
        text: String,
        paddingHorizontal: Int = 0,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.body,
        color = SharedThemeColor.textPrimary,
        paddingHorizontal = paddingHorizontal,
    )

    /**
     * Static counterpart of loadingAnimatedText, with the same accent colour, callout typography
     * and centring.
     */
    fun loadingText(
        id: String,
        text: String,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.callout,
        color = SharedThemeColor.accent,
        textAlign = SharedTextAlign.Center
    )

    /**
     * Shares loadingText's look but cycles through items. intervalMillis (Long, default 5000) and
     * animationDurationMillis (Int, default 300) are forwarded unchanged, with repeat true unless
     * the caller turns it off.
     */
    fun loadingAnimatedText(
        id: String,
        items: List<String>,
        intervalMillis: Long = 5_000L,
        animationDurationMillis: Int = 300,
        repeat: Boolean = true,
    ) = AnimatedTextViewData(
        id = id,
        items = items,
        intervalMillis = intervalMillis,
        animationDurationMillis = animationDurationMillis,
        repeat = repeat,
        color = SharedThemeColor.accent,
        typo = SharedThemeTypo.callout,
        textAlign = SharedTextAlign.Center
    )

    /**
     * Centred footnote in the secondary colour, the quietest centred style here.
     */
    fun refreshIndicator(
        id: String,
        text: String,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.footnote,
        color = SharedThemeColor.textSecondary,
        textAlign = SharedTextAlign.Center,
    )

    /**
     * Legend label and legendValue below both cap the text at one line.
     */
    fun legendLabel(
        id: String,
        text: String,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.subheadline,
        color = SharedThemeColor.textSecondary,
        maxLines = 1,
    )

    /**
     * Adds an explicit Bold weight on top of headline; legendLabel leaves the weight unset.
     */
    fun legendValue(
        id: String,
        text: String,
    ) = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.headline,
        fontWeight = SharedFontWeight.Bold,
        color = SharedThemeColor.textPrimary,
        maxLines = 1,
    )
}
