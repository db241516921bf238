/*
 * Turns a TermsViewState and three button callbacks into one shared view tree for the terms
 * screen. The tree has a title and divider at the top, a middle column holding the header and body
 * text, and a column of three buttons at the bottom. The factory keeps no state, so each call
 * builds a fresh tree from the state it receives. Only text is read from the state. No loading
 * flag reaches this code, since it takes TermsViewState rather than TermsUiState.
 */
package com.elterel.unitedrentals.urshared.ui.terms

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment

/**
 * Stateless singleton, so build can be called from any screen that holds a TermsViewState and the
 * three actions.
 */
object TermsSharedViewDataFactory {
    /**
     * The callbacks are stored as the actions of the view, accept and decline buttons and are not
     * invoked here. Six fields of the state are used: title, mainHeader, textContent and the three
     * button labels. Each of the eleven ids in the tree is a distinct fixed string, so the same
     * element keeps the same id across rebuilds.
     */
    fun build(
        state: TermsViewState,
        onViewTerms: () -> Unit,
        onAccept: () -> Unit,
        onDecline: () -> Unit
    ): SharedViewData {
        // The outer spacing of 0 keeps the divider right under the title. Of the three sections,
        // only the middle one sets weight 1f and verticallyScroll, so the title and buttons sit
        // outside the scrolling part. The buttons are listed top to bottom as view (text style,
        // natural width), accept (filled, full width) and decline (outlined, full width).
        return ColumnViewData(
            id = "terms_screen",
            spacing = 0,
            horizontalAlignment = HorizontalAlignment.CENTER,
            fillMaxWidth = true,
            fillMaxHeight = true,
            items = listOf(
                // Header section
                TextViewData(
                    id = "terms_title",
                    text = state.title,
                    typo = SharedThemeTypo.subheadline,
                    textAlign = SharedTextAlign.Center,
                    color = SharedThemeColor.textPrimary,
                    paddingStart = 16,
                    paddingEnd = 16
                ),
                DividerViewData(id = "terms_divider"),

                // Scrollable content section
                ColumnViewData(
                    id = "terms_scroll",
                    weight = 1f,
                    spacing = 16,
                    horizontalAlignment = HorizontalAlignment.CENTER,
                    fillMaxWidth = true,
                    paddingHorizontal = 24,
                    paddingVertical = 24,
                    verticallyScroll = true,
                    items = listOf(
                        SpacerViewData("terms_spacer", null, height = 8),
                        TextViewData(
                            id = "terms_header",
                            text = state.mainHeader,
                            typo = SharedThemeTypo.subheadline,
                            fontWeight = SharedFontWeight.Bold,
                            textAlign = SharedTextAlign.Center,
                            color = SharedThemeColor.textPrimary
                        ),
                        TextViewData(
                            id = "terms_body",
                            text = state.textContent,
                            typo = SharedThemeTypo.body,
                            textAlign = SharedTextAlign.Center,
                            color = SharedThemeColor.textPrimary
                        )
                    )
                ),

                // Buttons section
                ColumnViewData(
                    id = "terms_buttons",
                    spacing = 8,
                    horizontalAlignment = HorizontalAlignment.CENTER,
                    fillMaxWidth = true,
                    paddingTop = 16,
                    paddingBottom = 12,
                    items = listOf(
                        ButtonViewData(
                            id = "terms_view",
                            text = state.viewTermsButtonText,
                            type = SharedThemeButton.text,
                            action = onViewTerms
                        ),
                        ButtonViewData(
                            id = "terms_accept",
                            text = state.acceptButtonText,
                            type = SharedThemeButton.filled,
                            fillMaxWidth = true,
                            action = onAccept
                        ),
                        ButtonViewData(
                            id = "terms_decline",
                            text = state.declineButtonText,
                            type = SharedThemeButton.outlined,
                            fillMaxWidth = true,
                            action = onDecline
                        )
                    )
                )
            )
        )
    }
}
