/*
 * Builds server-driven view-data trees for the dashboard's shared screen states (loading, error,
 * empty and no-account), plus shimmer helpers that subclasses use to build their own loading
 * placeholders. Each tree is made from component view-data types such as Box, Column, Card,
 * Lottie, Image, Button and Spacer. Its texts are looked up by key through localized(), inherited
 * from BaseLocalizedViewData. On every call, the empty and no-account builders read region flags
 * from RegionConfigurationManager and the form factor from DeviceFormFactorProvider, and use them
 * to pick the button set, the rent wording and the animation size. Subclasses must implement the
 * one-argument createEmptyState and can delegate to the protected overload with a Lottie asset of
 * their choice. The error, empty and no-account states all begin with the same pull-to-refresh
 * indicator and mark their outer scrolling column as refreshable.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RepeatingViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerConfigViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirst
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

/**
 * Base factory class for creating SharedViewData for all dashboard tabs.
 * Provides common loading, error, and empty state functionality.
 * Extends BaseLocalizedViewData for localization support.
 *
 * Subclasses implement createEmptyState().
 */
abstract class SharedViewDataFactory(
    private val regionConfigurationManager: RegionConfigurationManager,
    sharedTextProvider: SharedTextProvider,
    protected val formFactorProvider: DeviceFormFactorProvider
) : BaseLocalizedViewData(sharedTextProvider) {

    /**
     * These constants are public companion consts, so subclasses and other callers can reference
     * them as SharedViewDataFactory.NAME. The sizes are plain integers and are passed directly
     * into width and height fields of the view data.
     */
    companion object {
        /**
         * The error state's report button opens this deep link as a URL rather than running a
         * callback. Changing the scheme or path changes where that button navigates.
         */
        const val REPORT_ISSUE_DEEPLINK = "unitedrentals://report_issue"
        /**
         * Selected in createEmptyState and createNoAccountState when formFactorProvider.isTablet()
         * is true. It then sizes both the card and the Lottie inside it to 500 by 500.
         */
        const val LOTTIE_SIZE_TABLET = 500
        /**
         * Phone counterpart of LOTTIE_SIZE_TABLET. The card and animation become 250 by 250 when
         * isTablet() is false.
         */
        const val LOTTIE_SIZE_PHONE = 250
        /**
         * The error state uses this value for both the width and the height of its cone image, so
         * that image is 120 by 120. It is used on tablets too, because the error builder does no
         * form-factor check.
         */
        const val EMPTY_STATE_ART_PHONE = 120
        const val EMPTY_STATE_ART_TABLET = 160
        const val EMPTY_STATE_INBOX_PHONE = 160
        const val EMPTY_STATE_INBOX_TABLET = 200
        const val EMPTY_STATE_BUTTON_WIDTH = 350
    }

    /**
     * Wraps data in a BoxViewData with shimmer enabled.
     */
    fun createDataWithShimmer(data: SharedViewData): SharedViewData =
        BoxViewData(
            id = "dashboard-loading",
            contentAlignment = SharedAlignment.CENTER,
            content = data
        )

    /**
     * Creates a loading state with Lottie animation and shimmer data effect.
     */
    open fun createLoading(): SharedViewData {
        // Subclasses may override this open method. By default it gives a centred column with the
        // skid-steer Lottie above the localized "locating_your_equipment" text. No width or height
        // is passed to the Lottie, so its size falls to LottieViewData's own defaults.
        return BoxViewData(
            id = "data-loading",
            contentAlignment = SharedAlignment.CENTER,
            content = ColumnViewData(
                id = "data-loading-column",
                horizontalAlignment = HorizontalAlignment.CENTER,
                items = listOf(
                    LottieViewData(
                        id = "data-loading-lottie",
                        asset = LottieAsset.SKID_STEER_COMBO
                    ),
                    DashboardTextStyles.loadingText(
                        id = "data-loading-text",
                        text = localized("locating_your_equipment")
                    )
                )
            )
        )
    }

    /**
     * Creates a shimmer effect for a single line using SDUI (Server-Driven Architecture).
     * Just return this from createLoadingShimmer() methods in your factory.
     *
     * @param id Unique identifier for this shimmer line (required for SDUI)
     * @param widthRatio Fixed width as a ratio of parent width (optional). Example: 0.7f for 70%, 0.5f for 50%
     * @param width Fixed width in dp (optional)
     * @param minWidth Minimum width in dp (optional)
     * @param maxWidth Maximum width in dp (optional)
     * @param height Height of the shimmer line in dp (default: 10)
     * @param paddingStart Padding at the start in dp (default: 0)
     * @param paddingEnd Padding at the end in dp (default: 0)
     * @param paddingTop Padding at the top in dp (default: 0)
     * @param paddingBottom Padding at the bottom in dp (default: 0)
     * @param fillMaxWidth If true, fills max width (default: false)
     * @param shape Corner radius for rounded rectangle (default: all 8dp)
     * @return ShimmerBackgroundLineViewData ready to use in loading data
     */
    protected fun shimmerLine(
        id: String,
        widthRatio: Float? = null,
        width: Int? = null,
        minWidth: Int? = null,
        maxWidth: Int? = null,
        height: Int = 10,
        paddingStart: Int = 0,
        paddingEnd: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        fillMaxWidth: Boolean = false,
        shape: RoundedCorners = RoundedCorners(8, 8, 8, 8)
    ) = ShimmerBackgroundLineViewData(
        id = id,
        width = width,
        widthRatio = widthRatio,
        minWidth = minWidth,
        maxWidth = maxWidth,
        height = height,
        paddingStart = paddingStart,
        paddingEnd = paddingEnd,
        paddingTop = paddingTop,
        paddingBottom = paddingBottom,
        fillMaxWidth = fillMaxWidth,
        shimmerConfig = ShimmerConfigViewData(
            baseColor = SharedThemeColor.lightGray,
            highlightColor = SharedThemeColor.midGray,
            highlightAlpha = 0.3f,
            baseAlpha = 0.15f,
            blur = 18f,
            speed = 1.15f,
            animated = true
        ))

    /**
     * Creates a repeating shimmer for list items using SDUI (Server-Driven Architecture).
     * Just return this from createLoadingShimmer() methods in your factory.
     *
     * @param id Unique identifier for this repeating shimmer (required for SDUI)
     * @param template View data template to repeat for each item
     * @param itemHeight Height in dp of each repeated item
     * @param minCount Minimum number of shimmer items to show (default: 3)
     * @return RepeatingViewData configured for the repeated items
     */
    protected fun repeatingShimmer(
        id: String,
        template: SharedViewData,
        itemHeight: Int,
        minCount: Int = 3
    ): RepeatingViewData {
        // Only the template, item height and count come from the caller. The shimmer and
        // fillMaxWidth flags are always true. For example, itemHeight = 72 with the default
        // minCount gives a minimum of three 72-dp placeholder rows that span the parent width.
        return RepeatingViewData(
            id = id,
            template = template,
            itemHeight = itemHeight,
            minCount = minCount,
            shimmer = true,
            fillMaxWidth = true
        )
    }

    /**
     * Creates an error state with messaging based on the error type, plus retry and report actions.
     */
    fun createErrorState(
        errorType: ErrorType = ErrorType.UNKNOWN,
        onRetry: (() -> Unit)? = null
    ): SharedViewData {
        // The outer column scrolls vertically, fills the height and is refreshable. Its first item
        // is the pull-to-refresh indicator. The spacers before and after the centred box surround
        // the message block. The box adds 32 dp of top padding before its content.
        return ColumnViewData(
            id = "error-state-column",
            horizontalAlignment = HorizontalAlignment.CENTER,
            verticallyScroll = true,
            fillMaxHeight = true,
            isRefreshable = true,
            items = listOf(
                pullToRefreshIndicator(),
                SpacerViewData(id = "error-state-centered-items-spacer-top"),
                BoxViewData(
                    id = "error-state-centered-box",
                    contentAlignment = SharedAlignment.CENTER,
                    fillMaxSize = true,
                    paddingTop = 32,
                    content = ColumnViewData(
                        id = "error-state-centered-content",
                        horizontalAlignment = HorizontalAlignment.CENTER,
                        items = buildList {
                            // The cone art uses EMPTY_STATE_ART_PHONE for both dimensions. Its
                            // content description is the literal "Error" and is not looked up
                            // through localized().
                            add(
                                ImageViewData(
                                    id = "error-state-image",
                                    vector = SharedThemeIcon.lightCone,
                                    contentDescription = "Error",
                                    width = EMPTY_STATE_ART_PHONE,
                                    height = EMPTY_STATE_ART_PHONE
                                )
                            )
                            // The emptyTitle style from DashboardTextStyles is shared with the
                            // empty and no-account states. Its 24-dp bottom padding separates the
                            // message from the button column below.
                            add(
                                DashboardTextStyles.emptyTitle(
                                    id = "error-state-title",
                                    text = when (errorType) {
                                        // The when expression picks one localized key per
                                        // ErrorType. For example, NO_INTERNET uses
                                        // error_message_no_internet.
                                        ErrorType.NO_INTERNET -> localized("error_message_no_internet")
                                        // SERVER_ERROR maps to error_message_server_error.
                                        ErrorType.SERVER_ERROR -> localized("error_message_server_error")
                                        // TIMEOUT maps to error_message_timeout. The else branch
                                        // covers UNKNOWN, which is the parameter default, and any
                                        // other ErrorType value, and shows error_message_generic.
                                        ErrorType.TIMEOUT -> localized("error_message_timeout")
                                        else -> localized("error_message_generic")
                                    },
                                    paddingBottom = 24,
                                )
                            )
                            // Add action buttons with vertical spacing
                            add(
                                ColumnViewData(
                                    id = "error-state-buttons",
                                    spacing = 8,
                                    horizontalAlignment = HorizontalAlignment.CENTER,
                                    paddingBottom = 24,
                                    items = buildList {
                                        // The retry button's action is onRetry passed through
                                        // unchanged. When the caller omits onRetry, the button
                                        // carries a null action. The button is always added,
                                        // whatever the error type.
                                        add(
                                            ButtonViewData(
                                                id = "error-state-retry-button",
                                                text = localized("try_again"),
                                                type = SharedThemeButton.filled,
                                                fillMaxWidth = true,
                                                thin = true,
                                                action = onRetry
                                            )
                                        )
                                        // The report button appears for every type except
                                        // NO_INTERNET. So SERVER_ERROR, TIMEOUT and UNKNOWN each
                                        // produce two buttons, while NO_INTERNET produces only the
                                        // retry button.
                                        if (errorType != ErrorType.NO_INTERNET) {
                                            // This text-style button has no action lambda. It
                                            // navigates through its url field, which is set to
                                            // REPORT_ISSUE_DEEPLINK.
                                            add(
                                                ButtonViewData(
                                                    id = "error-state-report-issue-button",
                                                    text = localized("report_issue"),
                                                    type = SharedThemeButton.text,
                                                    fillMaxWidth = true,
                                                    thin = true,
                                                    url = REPORT_ISSUE_DEEPLINK
                                                )
                                            )
                                        }
                                    }
                                )
                            )
                        }
                    )
                ),
                SpacerViewData(id = "error-state-centered-items-spacer-bottom")
            )
        )
    }

    /**
     * Creates an empty state with differentiated messaging.
     *
     * @param showAnimation Whether to show the Lottie animation
     */
    abstract suspend fun createEmptyState(showAnimation: Boolean = true): SharedViewData

    /**
     * Creates an empty state with differentiated messaging.
     *
     * @param showAnimation Whether to show the Lottie animation
     * @param lottieAsset The Lottie asset to display when showAnimation is true
     */
    protected suspend fun createEmptyState(
        showAnimation: Boolean = true,
        lottieAsset: LottieAsset
    ): SharedViewData {
        // The region flags are read fresh on each call, so the result follows the current region
        // configuration. A subclass call that passes lottieAsset resolves to this protected
        // overload and not to the abstract one-argument version.
        val isAustralia = regionConfigurationManager.isAustralia()
        // Read separately from isAustralia because the when below gives Europe priority. If both
        // flags were true, the rent button would still be hidden.
        val isEurope = regionConfigurationManager.isEurope()
        // Decision table: isEurope gives false. Otherwise isAustralia gives true. Otherwise the
        // result is the negation of isAuOrNz(). So a region that is neither Europe nor Australia
        // but has isAuOrNz() true gets false, and one with all three false gets true.
        val showRentEquipment = when {
            isEurope -> false
            isAustralia -> true
            else -> !regionConfigurationManager.isAuOrNz()
        }
        // When isAustralia is true, the text uses the hire_equipment key with its first character
        // capitalised. Otherwise it uses rent_equipment as returned. The text is only shown when
        // showRentEquipment is true.
        val rentText =
            if (isAustralia) localized("hire_equipment").capitalizeFirst() else localized("rent_equipment")
        // The empty-state title and subtitle use fixed keys. Only the buttons and the animation
        // vary by region, form factor or argument.
        val title = localized("empty_state_view_title")
        val subtitle = localized("empty_screen_message")
        // isTablet() is read once and used only to choose lottieSize below.
        val isTablet = formFactorProvider.isTablet()

        // One size is used for both the card and the Lottie, so the animation fills its card
        // exactly. That is 500 on tablet and 250 on phone.
        val lottieSize = if (isTablet) LOTTIE_SIZE_TABLET else LOTTIE_SIZE_PHONE
        // Unlike the error and no-account states, this column has no top or bottom spacers around
        // the centred box. Its items are only the refresh indicator and that box.
        return ColumnViewData(
            id = "data-empty-state-column",
            horizontalAlignment = HorizontalAlignment.CENTER,
            verticallyScroll = true,
            fillMaxHeight = true,
            isRefreshable = true,
            items = listOf(
                pullToRefreshIndicator(),
                BoxViewData(
                    id = "empty-state-centered-box",
                    contentAlignment = SharedAlignment.CENTER,
                    fillMaxSize = true,
                    paddingTop = 32,
                    content = ColumnViewData(
                        id = "empty-state-centered-content",
                        horizontalAlignment = HorizontalAlignment.CENTER,
                        items = buildList {
                            // Only show Lottie animation if showAnimation is true
                            if (showAnimation) {
                                // The card is added only when showAnimation is true.
                                add(
                                    CardViewData(
                                        id = "empty-state-animation-card",
                                        elevation = SharedElevation.extraLarge,
                                        backgroundColor = SharedThemeColor.background,
                                        width = lottieSize,
                                        height = lottieSize,
                                        paddingTop = 32,
                                        content = LottieViewData(
                                            id = "empty-state-animation",
                                            asset = lottieAsset,
                                            width = lottieSize,
                                            height = lottieSize
                                        )
                                    )
                                )
                            }
                            // The title's bottom padding is 24 when the animation card is shown
                            // and 0 when it is skipped. So with showAnimation = false, the title
                            // sits directly above the subtitle's 8-dp top padding.
                            add(
                                DashboardTextStyles.emptyTitle(
                                    id = "empty-state-title",
                                    text = title,
                                    paddingBottom = if (showAnimation) 24 else 0,
                                )
                            )
                            // The subtitle always follows the title. Its 8-dp top padding is the
                            // only gap between them when no animation is shown.
                            add(
                                DashboardTextStyles.emptySubtitle(
                                    id = "empty-state-subtitle",
                                    text = subtitle,
                                    paddingTop = 8
                                )
                            )
                            // Add action buttons - conditional based on region
                            add(
                                ColumnViewData(
                                    id = "empty-state-buttons",
                                    spacing = 8,
                                    horizontalAlignment = HorizontalAlignment.CENTER,
                                    paddingBottom = 20,
                                    items = if (showRentEquipment) {

                                        // When renting is offered, the rent button comes first and
                                        // is filled, and the account switch follows it with
                                        // outlined style. The spacing of 8 separates the two.
                                        buildList {
                                            // Its text is rentText, chosen above by region, and it
                                            // navigates to the rent tab deep link.
                                            add(
                                                ButtonViewData(
                                                    id = "empty-state-primary-button",
                                                    text = rentText,
                                                    type = SharedThemeButton.filled,
                                                    fillMaxWidth = true,
                                                    thin = true,
                                                    url = "unitedrentals://rent_tab"
                                                )
                                            )

                                            // This id is reused by the single-button branch below,
                                            // so the switch-account button keeps the same id in
                                            // both regions. Only its style differs.
                                            add(
                                                ButtonViewData(
                                                    id = "empty-state-secondary-button",
                                                    text = localized("switch_rental_account"),
                                                    type = SharedThemeButton.outlined,
                                                    fillMaxWidth = true,
                                                    thin = true,
                                                    url = "unitedrentals://select_account"
                                                )
                                            )
                                        }
                                    } else {
                                        // When renting is not offered, the switch-account button
                                        // is the only action and is promoted to the filled style.
                                        listOf(
                                            ButtonViewData(
                                                id = "empty-state-secondary-button",
                                                text = localized("switch_rental_account"),
                                                type = SharedThemeButton.filled,
                                                fillMaxWidth = true,
                                                thin = true,
                                                url = "unitedrentals://select_account"
                                            )
                                        )
                                    }
                                )
                            )
                        }
                    )
                )
            )
        )
    }

    /**
     * Creates an empty state for users who have not linked a rental account.
     * Different from createEmptyState().
     *
     * @param lottieAsset The Lottie asset to display
     */
    protected suspend fun createNoAccountState(
        lottieAsset: LottieAsset
    ): SharedViewData {
        // This repeats the region decision from createEmptyState. Europe hides the rent button,
        // Australia shows it, and otherwise it is shown only when isAuOrNz() is false. The two
        // methods must be kept in step if the rule changes.
        val isAustralia = regionConfigurationManager.isAustralia()
        val isEurope = regionConfigurationManager.isEurope()
        val showRentEquipment = when {
            isEurope -> false
            isAustralia -> true
            else -> !regionConfigurationManager.isAuOrNz()
        }
        // Same wording rule as the empty state: capitalised hire_equipment for Australia,
        // rent_equipment elsewhere.
        val rentText =
            if (isAustralia) localized("hire_equipment").capitalizeFirst() else localized("rent_equipment")
        // The title and subtitle keys ask the user to link an account, which separates this state
        // from the generic empty state.
        val title = localized("link_account_title")
        val subtitle = localized("link_account_message")
        val isTablet = formFactorProvider.isTablet()

        // Same tablet and phone sizing as the empty state, 500 or 250, used for both the card and
        // the Lottie.
        val lottieSize = if (isTablet) LOTTIE_SIZE_TABLET else LOTTIE_SIZE_PHONE
        // Unlike the empty state, the outer column adds 40 dp of bottom padding. It also wraps the
        // centred box in top and bottom spacers, while keeping scrolling, full height and refresh
        // enabled.
        return ColumnViewData(
            id = "no-account-state-column",
            verticallyScroll = true,
            fillMaxHeight = true,
            isRefreshable = true,
            paddingBottom = 40,
            horizontalAlignment = HorizontalAlignment.CENTER,
            items = buildList {
                // The refresh indicator is always the first child, matching the error and empty
                // states.
                add(pullToRefreshIndicator())
                // Together with the bottom spacer added last, this top spacer surrounds the
                // centred box in the scrolling column.
                add(SpacerViewData(id = "data-no-account-state-spacer-top"))
                // The box fills the available size and centres its content column, with 32 dp of
                // top padding.
                add(
                    BoxViewData(
                        // 1. Ensure this Box itself fills the available space and has a modifier if needed
                        id = "no-account-state-centered-box",
                        fillMaxSize = true,
                        // 2. Center the Box's *content* (the Column)
                        contentAlignment = SharedAlignment.CENTER,
                        // 3. Allow scrolling if the content is taller than the screen
                        paddingTop = 32,
                        content = ColumnViewData(
                            id = "no-account-state-centered-content",
                            horizontalAlignment = HorizontalAlignment.CENTER,
                            items = buildList {
                                // Unlike createEmptyState, this state always shows the animation
                                // card. There is no showAnimation switch here.
                                add(
                                    CardViewData(
                                        id = "no-account-state-animation-card",
                                        elevation = SharedElevation.extraLarge,
                                        backgroundColor = SharedThemeColor.background,
                                        width = lottieSize,
                                        height = lottieSize,
                                        paddingTop = 32,
                                        content = LottieViewData(
                                            id = "no-account-state-animation",
                                            asset = lottieAsset,
                                            width = lottieSize,
                                            height = lottieSize
                                        )
                                    )
                                )
                                // The title's bottom padding is fixed at 24 because the animation
                                // card above is always present here.
                                add(
                                    DashboardTextStyles.emptyTitle(
                                        id = "no-account-state-title",
                                        text = title,
                                        paddingBottom = 24,
                                    )
                                )
                                // The subtitle has the same 8-dp top padding as in the empty
                                // state.
                                add(
                                    DashboardTextStyles.emptySubtitle(
                                        id = "no-account-state-subtitle",
                                        text = subtitle,
                                        paddingTop = 8
                                    )
                                )
                                // The link-account button is always present and always first,
                                // whichever branch runs, and the rent button is added only when
                                // showRentEquipment is true.
                                add(
                                    ColumnViewData(
                                        id = "no-account-state-buttons",
                                        spacing = 8,
                                        horizontalAlignment = HorizontalAlignment.CENTER,
                                        paddingBottom = 24,
                                        items = if (showRentEquipment) {
                                            // Two-button case: linking is the filled primary
                                            // action, and renting follows as an outlined secondary
                                            // action.
                                            buildList {
                                                // Opens the link_account deep link. It uses the same
                                                // id as the single-button branch, so the id is
                                                // stable across regions.
                                                add(
                                                    ButtonViewData(
                                                        id = "no-account-state-link-button",
                                                        text = localized("link_a_rental_account"),
                                                        type = SharedThemeButton.filled,
                                                        fillMaxWidth = true,
                                                        thin = true,
                                                        url = "unitedrentals://link_account"
                                                    )
                                                )
                                                // Carries the region-dependent rentText and opens
                                                // the rent tab deep link, as the empty state's
                                                // primary button does.
                                                add(
                                                    ButtonViewData(
                                                        id = "no-account-state-rent-button",
                                                        text = rentText,
                                                        type = SharedThemeButton.outlined,
                                                        fillMaxWidth = true,
                                                        thin = true,
                                                        url = "unitedrentals://rent_tab"
                                                    )
                                                )
                                            }
                                        } else {
                                            // When renting is hidden, only the filled link button
                                            // remains. It is identical to the first button of the
                                            // two-button branch.
                                            listOf(
                                                ButtonViewData(
                                                    id = "no-account-state-link-button",
                                                    text = localized("link_a_rental_account"),
                                                    type = SharedThemeButton.filled,
                                                    fillMaxWidth = true,
                                                    thin = true,
                                                    url = "unitedrentals://link_account"
                                                )
                                            )
                                        }
                                    )
                                )
                            })
                        // end of centered-content column
                    )
                )
                // This closing spacer mirrors the top spacer so that the centred box sits between
                // them.
                add(SpacerViewData(id = "data-no-account-state-spacer-bottom"))
            }
        )
    }

    /**
     * Shared Pull to Refresh indicator positioned at the top.
     */
    protected fun pullToRefreshIndicator(): ColumnViewData {
        // One value sets both the icon's width and height, keeping the arrow square at 16 dp.
        val iconSize = 16
        // Each call builds a new column with the same id, "pull-to-refresh-indicator": localized
        // pull_to_refresh text above a down arrow tinted textSecondary, 4 dp apart, with 16 dp of
        // top padding. The error, empty and no-account states each place it as their first item.
        return ColumnViewData(
            id = "pull-to-refresh-indicator",
            spacing = 4,
            horizontalAlignment = HorizontalAlignment.CENTER,
            items = listOf(
                DashboardTextStyles.refreshIndicator(
                    id = "pull-to-refresh-text",
                    text = localized("pull_to_refresh")
                ),
                ImageViewData(
                    id = "pull-to-refresh-icon",
                    vector = SharedThemeIcon.arrowDownward,
                    contentDescription = "Pull to Refresh",
                    width = iconSize,
                    height = iconSize,
                    tint = SharedThemeColor.textSecondary,
                )
            ),
            paddingTop = 16
        )
    }
}
