/*
 * Draws the app's bottom navigation bar: one equally sized item for each main tab, in a fixed
 * order, shown only once a suspend availability check has approved it. The rent tab's label
 * switches between the rent and hire strings by region and is recomputed whenever the account
 * change bus fires. A click resets the rent web view when leaving that tab, records the clicked
 * tab, and notifies both the optional callback and the activity callback. Each item reads the
 * remembered last-clicked tab to decide its drawing order, so that the unbounded ripple of the
 * active item paints over its neighbours.
 */
package com.elterel.unitedrentals.ui.component.appbar

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.navigation.NavigationItemData
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.ors.OrsCartItems
import com.elterel.unitedrentals.ors.webview.WebViewLifecycleManager
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The default onMainTabSelected casts LocalActivity.current to MainActivity, so callers that keep
 * the default must host this composable inside MainActivity or the cast throws.
 */
@Composable
fun MainBottomBar(
    currentTab: MainTab,
    onTabSelected: ((MainTab) -> Unit)? = null,
    regionConfigurationManager: RegionConfigurationManager = koinInject(),
    accountChangeBus: AccountChangeBus = koinInject(),
    onMainTabSelected: (MainTab) -> Unit = (LocalActivity.current as MainActivity)::onTabSelected,
    isTabAvailable: suspend (MainTab) -> Boolean = koinInject<FeatureAvailabilityChecker>()::isTabAvailable,
) {
    val bottomBarHeight = 56.dp
    // Holds the enum name of the last clicked tab. Before any click it stays at its initial value,
    // so otherClicked is false for every item.
    var selectedLabel by remember { mutableStateOf("") }

    val dashboardTabName = stringResource(R.string.dashboard_tab_bar)
    val equipmentTabName = stringResource(R.string.equipment_tab_bar)
    val rentLabel = stringResource(R.string.rent_tab_bar)
    val hireLabel = stringResource(R.string.hire_tab_bar)
    val invoicesTabName = stringResource(id = R.string.invoices_tab_bar)
    val moreTabName = stringResource(id = R.string.equipment_filter_more)

    // The initial label is computed synchronously from getCurrentCountryCode so the first frame
    // already shows the right word. After that, each bus event launches a coroutine in the
    // producer scope that re-reads the country and replaces the value. Keying on accountChangeBus
    // restarts the subscription if a different bus instance is passed.
    val rentTabName by produceState(
        getRentTabName(
            regionConfigurationManager.getCurrentCountryCode(),
            rentLabel,
            hireLabel,
        ),
        accountChangeBus,
    ) {
        val disposable = accountChangeBus.subscribe {
            launch {
                val countryCode = regionConfigurationManager.getCurrentCountry().countryCode

                value =
                    getRentTabName(countryCode, rentLabel, hireLabel)
            }
        }

        // Keeps the producer suspended for as long as the bar is composed, then disposes the
        // subscription so no further events update the label.
        awaitDispose { disposable.dispose() }
    }

    // Starts empty, so every tab is hidden until the checks finish, because a missing key makes
    // the == true tests below false.
    val tabAvailability by produceState(
        initialValue = emptyMap<MainTab, Boolean>(),
        isTabAvailable,
    ) {
        // Checks the tabs one after another in enum order and publishes the whole map at once when
        // the last check returns.
        value = MainTab.entries.associateWith { tab -> isTabAvailable(tab) }
    }

    // Rebuilt on every recomposition. isSelected comes from currentTab and visibility comes from
    // tabAvailability.
    val bottomNavigationItemList = listOf(
        NavigationItemData(
            dashboardTabName,
            R.drawable.ic_dash_off,
            currentTab == MainTab.DASHBOARD,
            MainTab.DASHBOARD,
            tabAvailability[MainTab.DASHBOARD] == true,
        ),
        NavigationItemData(
            equipmentTabName,
            R.drawable.ic_equipment_off,
            currentTab == MainTab.EQUIPMENT_LIST,
            MainTab.EQUIPMENT_LIST,
            tabAvailability[MainTab.EQUIPMENT_LIST] == true,
        ),
        NavigationItemData(
            rentTabName,
            R.drawable.ur_logo_small_white,
            currentTab == MainTab.RENT_MARKETPLACE,
            MainTab.RENT_MARKETPLACE,
            tabAvailability[MainTab.RENT_MARKETPLACE] == true,
        ),
        NavigationItemData(
            invoicesTabName,
            R.drawable.ic_invoices_off,
            currentTab == MainTab.INVOICES,
            MainTab.INVOICES,
            tabAvailability[MainTab.INVOICES] == true,
        ),
        NavigationItemData(
            moreTabName,
            R.drawable.ic_more_off,
            currentTab == MainTab.SETTINGS,
            MainTab.SETTINGS,
            tabAvailability[MainTab.SETTINGS] == true,
        ),
    )

    // The background is applied before navigationBarsPadding, so the colour extends under the
    // system navigation bar. The height is applied after the padding, so the content area itself
    // is 56dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(getThemeColor().surfaceContainer)
            .navigationBarsPadding()
            .height(bottomBarHeight),
        contentAlignment = Alignment.BottomStart,
    ) {
        Column {
            UrHorizontalDivider()
            // selectableGroup groups the items for accessibility. Together with weight(1f) in each
            // item, the visible tabs share the width equally.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomBarHeight - 2.dp)
                    .selectableGroup(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Items whose availability check did not return true are left out entirely rather
                // than shown disabled.
                bottomNavigationItemList.filter { it.isVisible }
                    .forEach { item ->
                        BottomBarItem(
                            item,
                            {
                                // reset when other tab is selected instead of rent tab
                                if (item.tab != MainTab.RENT_MARKETPLACE) {
                                    WebViewLifecycleManager.onRentTabClosed()
                                }

                                // Updating selectedLabel triggers a recomposition in which every
                                // other item gets otherClicked set to true. For example, after
                                // tapping Invoices, that item keeps zIndex 1 and the rest drop to
                                // 0.
                                selectedLabel = item.tab.name
                                onTabSelected?.invoke(item.tab)
                                onMainTabSelected(item.tab)
                            },
                            otherClicked = selectedLabel != item.tab.name && selectedLabel != "",
                        )
                    }
            }
        }
    }
}

/**
 * Draws one tab: a top indicator line when selected, an icon with an optional badge, and a label,
 * inside a clickable cell with an unbounded ripple.
 */
@Composable
private fun RowScope.BottomBarItem(
    data: NavigationItemData,
    onClick: () -> Unit,
    otherClicked: Boolean,
) {
    // A dedicated interaction source lets the item read its own pressed state to choose its
    // zIndex.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val iconColor = getThemeColor().primary
    val rippleColor = if (data.isSelected) {
        getThemeColor().primary
    } else {
        getThemeColor().outlineVariant
    }

    // The item sits at zIndex 1 unless another tab was clicked last and this one is not pressed.
    // This keeps the unbounded ripple of the pressed or last-clicked item above the opaque
    // backgrounds of neighbouring items.
    Box(
        modifier = Modifier
            .weight(1f)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false, color = rippleColor),
                onClick = onClick,
            )
            .background(getThemeColor().surfaceContainer)
            .zIndex(
                if (otherClicked && !isPressed) {
                    0f
                } else {
                    1f
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A full-size box aligned to the top start, used only to draw a 2dp primary-coloured line
        // along the top edge of the selected item.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (data.isSelected) {
                UrHorizontalDivider(
                    thickness = 2.dp,
                    color = Color(iconColor.value),
                )
            }
        }
        // Wrapped in a lambda so the same icon can be placed either inside the badge or on its
        // own. The rent tab's logo is drawn 30dp wide, while the other tabs use 24dp.
        val icon = @Composable {
            UrIcon(
                painter = painterResource(id = data.icon),
                modifier = Modifier.size(if (data.tab == MainTab.RENT_MARKETPLACE) 30.dp else 24.dp, 24.dp),
                contentDescription = "",
                tint = iconColor,
                disabledColor = getThemeColor().outlineVariant,
                enabled = data.isSelected,
            )
        }
        // The rent tab uses different top paddings here and on its label than the other tabs, to
        // go with its wider logo.
        Column(
            modifier = Modifier.padding(top = if (data.tab == MainTab.RENT_MARKETPLACE) 1.75.dp else 4.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A badge appears only on the rent tab, and only while the cart count is non-zero.
            if (isBadgeVisible(data)) {
                BadgedBox(
                    badge = ComposableSingletonsMainBottomBar.badgeLambda,
                    content = { icon() },
                )
            } else {
                icon()
            }

            // The label colour follows the selection: primary when selected, outlineVariant
            // otherwise.
            UrText(
                text = data.title,
                modifier = Modifier.padding(top = if (data.tab == MainTab.RENT_MARKETPLACE) 3.dp else 1.dp),
                color = if (data.isSelected) {
                    iconColor
                } else {
                    getThemeColor().outlineVariant
                },
                style = getThemeTypo().labelMedium,
            )
        }
    }
}

/**
 * Any non-zero count, negative values included, shows the badge. No other tab ever gets one.
 */
@Composable
private fun isBadgeVisible(data: NavigationItemData): Boolean {
    val cartItemsCount = OrsCartItems.cartItemsCount

    return cartItemsCount.intValue != 0 && data.tab == MainTab.RENT_MARKETPLACE
}

/**
 * Returns hireName only when countryCode exactly equals Country.Australia's code. Any other value,
 * including an empty one, returns rentName.
 */
internal fun getRentTabName(countryCode: String, rentName: String, hireName: String): String {
    return if (countryCode == Country.Australia.countryCode) {
        hireName
    } else {
        rentName
    }
}
