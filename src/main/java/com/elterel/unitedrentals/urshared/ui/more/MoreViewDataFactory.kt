/*
 * Turns a MoreData snapshot into one scrolling column of menu rows for the More screen, and also
 * builds a separate centered loading view. create adds entries in a fixed order. It leaves out the
 * EAM, share and developer rows when their MoreData flags are false, and it always ends with a
 * version footer. Every menu row comes from createMenuItem, which puts an optional caption header
 * above a row whose url is a deeplink or web address. The account selector is not drawn here; it
 * is passed on as a native component placeholder.
 */
package com.elterel.unitedrentals.urshared.ui.more

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.NativeComponentId
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.NativeComponentViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles

/**
 * Builds the More screen's SharedViewData component tree.
 */
class MoreViewDataFactory {

    /**
     * These are the header captions and row labels shown on screen. A row built without a header
     * appears under the header above it, so Terms of Use sits under Legal.
     */
    companion object {
        private const val HEADER_MY_PROFILE = "My Profile"
        private const val HEADER_SELECTED_ACCOUNT = "Selected Account"
        private const val HEADER_EAM = "EAM"
        private const val HEADER_BRANCH_LOCATOR = "Branch Locator"
        private const val HEADER_SUPPORT = "Support"
        private const val HEADER_DEVELOPER_OPTIONS = "Developer Options"
        private const val HEADER_LEGAL = "Legal"

        private const val LABEL_EAM = "Equipment Asset Management"
        private const val LABEL_BRANCH_LOCATOR = "Find a Branch"
        private const val LABEL_SUPPORT = "Technical or Rental Help"
        private const val LABEL_SHARE_WITH_CUSTOMERS = "Share with Customers"
        private const val LABEL_PRIVACY_POLICY = "Privacy Policy"
        private const val LABEL_TERMS_OF_USE = "Terms of Use"
        private const val LABEL_DEVELOPER_OPTIONS = "Environment and Remote Config"
    }

    /**
     * Entries are added in display order, so moving an add call moves the row. With all three
     * flags false the column holds 7 items: profile, account selector, branch locator, support,
     * privacy, terms and footer. With all three flags true it holds 10.
     */
    fun create(data: MoreData): SharedViewData {
        val items = mutableListOf<SharedViewData>()

        // An empty profile name falls back to placeholder text, so the row never shows blank.
        items.add(createMenuItem(
            id = "more_profile",
            header = HEADER_MY_PROFILE,
            value = data.profileName.ifEmpty { "No name available" },
            deeplink = MoreMenuItemType.PROFILE.deeplink
        ))

        items.add(createAccountSelectorSection())

        // Optional rows are left out rather than hidden, so when the flag is false none of that
        // row's ids appear in the tree.
        if (data.canViewEam) {
            items.add(createMenuItem(
                id = "more_eam",
                header = HEADER_EAM,
                value = LABEL_EAM,
                deeplink = MoreMenuItemType.EAM.deeplink
            ))
        }

        items.add(createMenuItem(
            id = "more_branch_locator",
            header = HEADER_BRANCH_LOCATOR,
            value = LABEL_BRANCH_LOCATOR,
            deeplink = MoreMenuItemType.BRANCH_LOCATOR.deeplink
        ))

        items.add(createMenuItem(
            id = "more_support",
            header = HEADER_SUPPORT,
            value = LABEL_SUPPORT,
            deeplink = MoreMenuItemType.SUPPORT.deeplink
        ))

        // With a null header only the row is drawn, so this entry appears under the Support header
        // above it.
        if (data.showShareWithCustomers) {
            items.add(createMenuItem(
                id = "more_share_with_customers",
                header = null,
                value = LABEL_SHARE_WITH_CUSTOMERS,
                deeplink = MoreMenuItemType.SHARE_WITH_CUSTOMERS.deeplink
            ))
        }

        // The Legal rows take their URLs straight from MoreData instead of a MoreMenuItemType
        // deeplink, and those URLs go into the row's url unchanged.
        items.add(createMenuItem(
            id = "more_privacy_policy",
            header = HEADER_LEGAL,
            value = LABEL_PRIVACY_POLICY,
            deeplink = data.privacyPolicyUrl
        ))

        items.add(createMenuItem(
            id = "more_terms_of_use",
            header = null,
            value = LABEL_TERMS_OF_USE,
            deeplink = data.termsOfUseUrl
        ))

        if (data.showDeveloperOptions) {
            items.add(createMenuItem(
                id = "more_developer_options",
                header = HEADER_DEVELOPER_OPTIONS,
                value = LABEL_DEVELOPER_OPTIONS,
                deeplink = MoreMenuItemType.DEVELOPER_OPTIONS.deeplink
            ))
        }

        items.add(createFooter(data.appVersion))

        // The outer column scrolls vertically and applies safe-area padding, so the footer is
        // reached by scrolling when the list is taller than the screen.
        return ColumnViewData(
            id = "more_content",
            spacing = 0,
            items = items,
            fillMaxWidth = true,
            paddingTop = 16,
            paddingHorizontal = 16,
            verticallyScroll = true,
            useSafeAreaPadding = true)
    }

    /**
     * This view does not depend on MoreData, so it can be shown before any data exists. It centers
     * a Lottie animation above a loading caption inside a full-size box.
     */
    fun createLoading(): SharedViewData =
        BoxViewData(
            id = "more-loading",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxSize = true,
            content = ColumnViewData(
                id = "more-loading-column",
                horizontalAlignment = HorizontalAlignment.CENTER,
                items = listOf(
                    LottieViewData(
                        id = "more-loading-lottie",
                        asset = LottieAsset.SKID_STEER_COMBO
                    ),
                    DashboardTextStyles.loadingText("more-loading-text", "Loading...")
                )
            )
        )

    /**
     * Each row's ids are built from its base id; for more_eam they are more_eam_header,
     * more_eam_row and more_eam_label. Base ids must therefore differ between rows to keep all ids
     * distinct.
     */
    private fun createMenuItem(
        id: String,
        header: String?,
        value: String,
        deeplink: String
    ): SharedViewData {
        val children = mutableListOf<SharedViewData>()

        // The header is a sibling placed above the row, not inside it, so only the row carries the
        // url and the divider.
        if (header != null) {
            children.add(TextViewData(
                id = "${id}_header",
                text = header,
                typo = SharedThemeTypo.caption1,
                color = SharedThemeColor.textSecondary,
                paddingTop = 16,
                paddingBottom = 4
            ))
        }

        children.add(ColumnViewData(
            id = "${id}_row",
            url = deeplink,
            paddingVertical = 12,
            showDivider = true,
            items = listOf(
                TextViewData(
                    id = "${id}_label",
                    text = value,
                    typo = SharedThemeTypo.body,
                    color = SharedThemeColor.textPrimary
                )
            )
        ))

        return ColumnViewData(id = id, spacing = 0, items = children, fillMaxWidth = true)
    }

    private fun createAccountSelectorSection(): SharedViewData =
        // Rendered by each platform's native account-selection component.
        NativeComponentViewData(
            nativeId = NativeComponentId.ACCOUNT_SELECTOR_BUTTON
        )

    /**
     * The version string is shown exactly as given, with no prefix, centered below the last row.
     */
    private fun createFooter(appVersion: String): SharedViewData =
        BoxViewData(
            id = "more_footer",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxWidth = true,
            paddingTop = 32,
            paddingBottom = 24,
            content = TextViewData(
                id = "more_version",
                text = appVersion,
                typo = SharedThemeTypo.caption1,
                color = SharedThemeColor.textSecondary
            )
        )
}
