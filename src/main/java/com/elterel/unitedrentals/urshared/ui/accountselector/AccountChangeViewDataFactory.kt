/*
 * Builds view-data trees for the account selector UI from the account name, number and address
 * held by AccountSelectorButtonViewModel. Each builder reads the current `.value` of those
 * StateFlows once, so the result is a snapshot and must be rebuilt after the view model reloads
 * the account. The compact header and the full section row both point to the select_account deep
 * link. The section swaps to an empty-state row when no account data is present. The private
 * helpers only supply child items to these two builders.
 */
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

class AccountChangeViewDataFactory(
    private val accountSelectorButtonViewModel: AccountSelectorButtonViewModel
) {

    /**
     * The number is prefixed with "#", so "1234" renders as "#1234". An empty number still renders
     * as a lone "#", because this header has no empty-state branch.
     */
    fun createAccountHeader(): ColumnViewData {
        val accountName = accountSelectorButtonViewModel.accountName.value
        val accountNumber = accountSelectorButtonViewModel.accountNumber.value
        return ColumnViewData(
            id = "account_header_text_column",
            spacing = 0,
            items = listOf(
                TextViewData(
                    id = "account_name",
                    text = accountName,
                    color = SharedThemeColor.textPrimary,
                    typo = SharedThemeTypo.footnote,
                    fontWeight = SharedFontWeight.Bold,
                    trailingIcon = SharedThemeIcon.arrowDropDown,
                    iconTint = SharedThemeColor.accent
                ),
                TextViewData(
                    id = "account_number",
                    text = "#$accountNumber",
                    typo = SharedThemeTypo.footnote
                )
            ),
            horizontalAlignment = HorizontalAlignment.START,
            url = "unitedrentals://select_account"
        )
    }
    /**
     * The row places the account details in a box with weight 1.0f, then a spacer, then an
     * uppercased "SWITCH" label. The whole row carries the select_account url.
     */
    fun createAccountChangeSectionViewData(): RowViewData {
        val accountName = accountSelectorButtonViewModel.accountName.value
        val accountNumber = accountSelectorButtonViewModel.accountNumber.value
        val accountAddress = accountSelectorButtonViewModel.accountAddress.value

        // The empty state is chosen only when both name and number are empty. The view model
        // clears all three fields together when no account is returned or loading fails, so those
        // cases land here. A row with just a name or just a number still takes the normal branch.
        return if (accountName.isEmpty() && accountNumber.isEmpty()) {
            changeAccountSectionEmptyState()
        } else {
            RowViewData(
                id = "account_section_row",
                spacing = 16,
                items = listOf(
                    BoxViewData(
                        id = "account_section_content_box",
                        weight = 1.0f,
                        content = ColumnViewData(
                            id = "account_section_content_column",
                            spacing = 2,
                            items = accountSectionContent(
                                accountNumber = accountNumber,
                                accountName = accountName,
                                accountAddress = accountAddress
                            ),
                        ),
                    ),
                    SpacerViewData(
                        id = "account_section_spacer"
                    ),
                    TextViewData(
                        id = "account_section_switch_text",
                        text = "Switch".uppercase(),
                        color = SharedThemeColor.accent,
                        typo = SharedThemeTypo.body
                    )
                ),
                url = "unitedrentals://select_account",
                verticalAlignment = VerticalAlignment.CENTER
            )
        }
    }

    /**
     * The items appear in a fixed order: number, uppercased name, then address. For example,
     * number "1234" and name "Acme" give "Account #1234" and "ACME". The address can be an empty
     * string when the account has neither city nor state, and it is still emitted as a text item.
     */
    private fun accountSectionContent(
        accountNumber: String,
        accountName: String,
        accountAddress: String
    ): List<TextViewData> {
        return listOf(
            TextViewData(
                id = "account_section_number",
                text = "Account #$accountNumber",
                typo = SharedThemeTypo.footnote,
            ),
            TextViewData(
                id = "account_section_name",
                text = accountName.uppercase(),
                color = SharedThemeColor.accent,
                typo = SharedThemeTypo.body,
            ),
            TextViewData(
                id = "account_section_address",
                text = accountAddress,
                typo = SharedThemeTypo.footnote
            )
        )
    }

    /**
     * This builder reads no account data. It shows two fixed labels, with the second limited to
     * two lines, and uses the same select_account url so a tap still leads to account selection.
     */
    private fun changeAccountSectionEmptyState(): RowViewData {
        return RowViewData(
            id = "account_section_empty_row",
            items = listOf(
                ColumnViewData(
                    id = "account_section_empty_column",
                    spacing = 4,
                    items = listOf(
                        TextViewData(
                            id = "account_section_no_accounts_label",
                            text = "No accounts linked",
                            color = SharedThemeColor.textPrimary,
                            typo = SharedThemeTypo.footnote
                        ),
                        TextViewData(
                            id = "account_section_link_account_label",
                            text = "Link an account",
                            color = SharedThemeColor.accent,
                            typo = SharedThemeTypo.body,
                            maxLines = 2
                        )
                    )
                )
            ),
            paddingVertical = 4,
            paddingStart = 16,
            paddingEnd = 16,
            url = "unitedrentals://select_account",
        )
    }
}
