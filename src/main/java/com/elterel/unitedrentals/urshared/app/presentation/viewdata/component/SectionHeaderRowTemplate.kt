/*
 * Turns a SectionHeaderRowData into a SharedViewData by switching on its style and handing it to
 * one private builder per style. The dashboard builder wraps a text element in a full-width
 * background box. The list-section and additional-data builders each return a single padded text
 * element. Every builder derives element ids from data.key, so ids stay distinct only while keys
 * differ between rows. No state is kept between calls.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontFamily
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment

/**
 * Template that produces a section-header visual according to the style enum.
 *
 * Styles:
 *  - [SectionHeaderRowStyle.DASHBOARD]: uppercase black prometo title3 in a background box
 *  - [SectionHeaderRowStyle.LIST_SECTION]: bold text with padding
 *  - [SectionHeaderRowStyle.ADDITIONAL_DATA]: centered normal-weight footnote
 */
object SectionHeaderRowTemplate : RowTemplate<SectionHeaderRowData> {
    /**
     * This constant identifies the template, and templateId returns the same value, so the two
     * cannot drift apart.
     */
    const val TEMPLATE_ID = "section-header-row"

    override val templateId: String get() = TEMPLATE_ID

    /**
     * The when covers all three enum values with no else branch, so adding a style stops
     * compilation until a builder is added here.
     */
    override fun build(data: SectionHeaderRowData): SharedViewData = when (data.style) {
        // With key "a" and text "Tools", this yields a box with id section_header_box_a around a
        // text with id section_header_a showing "TOOLS"; the uppercasing happens here, not in the
        // data.
        SectionHeaderRowStyle.DASHBOARD -> buildDashboard(data)
        SectionHeaderRowStyle.LIST_SECTION -> buildListSection(data)
        SectionHeaderRowStyle.ADDITIONAL_DATA -> buildAdditionalData(data)
    }

    /**
     * Background box wrapping uppercase title3/black/deepBlue text.
     */
    private fun buildDashboard(data: SectionHeaderRowData): SharedViewData = BoxViewData(
        id = "section_header_box_${data.key}",
        backgroundColor = SharedThemeColor.background,
        contentAlignment = SharedAlignment.CENTER_START,
        fillMaxWidth = true,
        paddingVertical = 8,
        content = TextViewData(
            id = "section_header_${data.key}",
            text = data.text.uppercase(),
            color = SharedThemeColor.deepBlue,
            typo = SharedThemeTypo.title3,
            fontFamily = SharedFontFamily.prometo,
            fontWeight = SharedFontWeight.Black,
            paddingHorizontal = 16,
        ),
    )

    /**
     * Bold text, padding top 16, bottom 8, horizontal 16.
     */
    private fun buildListSection(data: SectionHeaderRowData): SharedViewData = TextViewData(
        id = "section_header_${data.key}",
        text = data.text,
        color = SharedThemeColor.textPrimary,
        fontWeight = SharedFontWeight.Bold,
        paddingTop = 16,
        paddingBottom = 8,
        paddingHorizontal = 16,
    )

    /**
     * Footnote normal-weight centered text, padding top 16, bottom 8, horizontal 32.
     */
    private fun buildAdditionalData(data: SectionHeaderRowData): SharedViewData = TextViewData(
        id = "section_header_${data.key}",
        text = data.text,
        textAlign = SharedTextAlign.Center,
        color = SharedThemeColor.textPrimary,
        typo = SharedThemeTypo.footnote,
        fontWeight = SharedFontWeight.Normal,
        paddingTop = 16,
        paddingBottom = 8,
        paddingHorizontal = 32,
    )
}
