package com.elterel.unitedrentals.urshared.ui.accountselector

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

/**
 * Each builder reads the view model's current values once. The returned view data won't update
 * when the account changes, so build it again after a change.
 */
class AccountChangeViewDataFactory(
    private val accountSelectorButtonViewModel: AccountSelectorButtonViewModel
) {

    fun createAccountHeader(): ColumnViewData {
        val accountName = accountSelectorButtonViewModel.accountName.value
        val accountNumber = accountSelectorButtonViewModel.accountNumber.value
        return ColumnViewData(
            identifier = "account_header_text_column",
            spacing = 0,
            viewData = listOf(
                TextViewData(
                    identifier = "account_name",
                    text = accountName,
                    textColor = SharedThemeColor.textPrimary,
                    textFont = SharedThemeTypo.footnote,
                    fontWeight = SharedFontWeight.Bold,
                    drawableEnd = SharedThemeIcon.arrowDropDown,
                    drawableEndTint = SharedThemeColor.accent
                ),
                TextViewData(
                    identifier = "account_number",
                    text = "#$accountNumber",
                    textFont = SharedThemeTypo.footnote
                )
            ),
            horizontalAlignment = HorizontalAlignment.START,
            isClickable = true,
            onClickActionLink = "unitedrentals://select_account"
        )
    }
    fun createAccountChangeSectionViewData(): RowViewData {
        val accountName = accountSelectorButtonViewModel.accountName.value
        val accountNumber = accountSelectorButtonViewModel.accountNumber.value
        val accountAddress = accountSelectorButtonViewModel.accountAddress.value

        // The empty state is used only when both name and number are empty. This covers no default
        // account and a failed load, since the view model clears all three fields then. The
        // address is not checked. If only one field is empty, the normal row renders with blanks,
        // for example "Account #".
        return if (accountName.isEmpty() && accountNumber.isEmpty()) {
            changeAccountSectionEmptyState()
        } else {
            RowViewData(
                identifier = "account_section_row",
                spacing = 16,
                viewData = listOf(
                    BoxViewData(
                        identifier = "account_section_content_box",
                        flex = 1.0f,
                        viewData = ColumnViewData(
                            identifier = "account_section_content_column",
                            spacing = 2,
                            viewData = accountSectionContent(
                                accountNumber = accountNumber,
                                accountName = accountName,
                                accountAddress = accountAddress
                            ),
                        ),
                    ),
                    SpacerViewData(
                        identifier = "account_section_spacer"
                    ),
                    TextViewData(
                        identifier = "account_section_switch_text",
                        text = "Switch".uppercase(),
                        textColor = SharedThemeColor.accent,
                        textFont = SharedThemeTypo.body
                    )
                ),
                isClickable = true,
                onClickActionLink = "unitedrentals://select_account",
                verticalAlignment = VerticalAlignment.CENTER
            )
        }
    }

    /**
     * The number, the name and the address are shown in that order, top to bottom.
     */
    private fun accountSectionContent(
        accountNumber: String,
        accountName: String,
        accountAddress: String
    ): List<TextViewData> {
        return listOf(
            TextViewData(
                identifier = "account_section_number",
                text = "Account #$accountNumber",
                textFont = SharedThemeTypo.footnote,
            ),
            TextViewData(
                identifier = "account_section_name",
                text = accountName.uppercase(),
                textColor = SharedThemeColor.accent,
                textFont = SharedThemeTypo.body,
            ),
            TextViewData(
                identifier = "account_section_address",
                text = accountAddress,
                textFont = SharedThemeTypo.footnote
            )
        )
    }

    /**
     * Shown in place of account details. Tapping it opens the same selector link as the filled
     * row.
     */
    private fun changeAccountSectionEmptyState(): RowViewData {
        return RowViewData(
            identifier = "account_section_empty_row",
            viewData = listOf(
                ColumnViewData(
                    identifier = "account_section_empty_column",
                    spacing = 4,
                    viewData = listOf(
                        TextViewData(
                            identifier = "account_section_no_accounts_label",
                            text = "No accounts linked",
                            textColor = SharedThemeColor.textPrimary,
                            textFont = SharedThemeTypo.footnote
                        ),
                        TextViewData(
                            identifier = "account_section_link_account_label",
                            text = "Link an account",
                            textColor = SharedThemeColor.accent,
                            textFont = SharedThemeTypo.body,
                            numberOfLines = 2
                        )
                    )
                )
            ),
            paddingVertical = 4,
            paddingStart = 16,
            paddingEnd = 16,
            isClickable = true,
            onClickActionLink = "unitedrentals://select_account",
        )
    }
}
