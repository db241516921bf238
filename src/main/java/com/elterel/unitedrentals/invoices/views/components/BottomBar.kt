/*
 * Draws the app's five-tab bottom navigation bar and reports the tab code of whichever item the
 * user taps. The public wrappers only choose which MainTab is highlighted and pass the click
 * handler through to ComposeBottomBar. ComposeBottomBar builds one NavigationItemData per tab and
 * remembers the code of the last pressed item. Each BottomBarItem uses that code to decide whether
 * it draws above its neighbours. It also draws the selected indicator and icon, the cart-count
 * badge on the rent tab, and the title.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.ripple
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.SnackbarDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrBadge
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.navigation.NavigationItemData
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ors.OrsCartItems
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

/**
 * IDE preview with Invoices highlighted and a click handler that ignores taps.
 */
@Preview
@Composable
fun InvoicesBottomBarPreview() {
    ComponentPreviewWithUrTheme {
        InvoicesBottomBar {}
    }
}

/**
 * This wrapper and the three below it always highlight one fixed tab, whatever tab the user last
 * tapped. Moving to another tab is left to the onClick handler.
 */
@Composable
fun InvoicesBottomBar(
    onClick: (tab: String) -> Unit,
) {
    ComposeBottomBar(MainTab.INVOICES, onClick)
}

@Composable
fun RentMarketplaceBottomBar(
    onClick: (tab: String) -> Unit,
) {
    ComposeBottomBar(MainTab.RENT_MARKETPLACE, onClick)
}

@Composable
fun SettingsBottomBar(
    onClick: (tab: String) -> Unit,
) {
    ComposeBottomBar(MainTab.SETTINGS, onClick)
}

@Composable
fun DashboardBottomBar(
    onClick: (tab: String) -> Unit,
) {
    ComposeBottomBar(MainTab.DASHBOARD, onClick)
}

/**
 * selected.value is read during composition, so the highlighted tab follows the State whenever it
 * changes.
 */
@Composable
fun MainActivityBottomBar(
    selected: State<MainTab>,
    onClick: (tab: String) -> Unit
) {
    ComposeBottomBar(selected.value, onClick)
}

@Composable
private fun ComposeBottomBar(
    selectedTab: MainTab,
    onItemClick: (tab: String) -> Unit
) {
    // The outer box is 56dp tall and the item row is 54dp, which leaves 2dp above the row for the
    // divider.
    val bottomNavigationHeight = 56.dp
    // List order sets the left-to-right order of the items. isSelected is true only for the entry
    // whose tab equals selectedTab. If selectedTab is any other MainTab, no item is highlighted.
    val screens = listOf(
        NavigationItemData(
            stringResource(R.string.dashboard_tab_bar),
            R.drawable.ic_dash_off,
            (selectedTab == MainTab.DASHBOARD),
            MainTab.DASHBOARD, true
        ),
        NavigationItemData(
            stringResource(R.string.equipment_tab_bar),
            R.drawable.ic_equipment_off,
            (selectedTab == MainTab.EQUIPMENT_LIST),
            MainTab.EQUIPMENT_LIST, true
        ),
        NavigationItemData(
            stringResource(R.string.rent_tab_bar),
            R.drawable.ur_logo_small_white,
            (selectedTab == MainTab.RENT_MARKETPLACE),
            MainTab.RENT_MARKETPLACE, true
        ),
        NavigationItemData(
            stringResource(R.string.invoices),
            R.drawable.ic_invoices_off,
            (selectedTab == MainTab.INVOICES),
            MainTab.INVOICES, true
        ),
        NavigationItemData(
            stringResource(R.string.equipment_filter_more),
            R.drawable.ic_more_off,
            (selectedTab == MainTab.SETTINGS),
            MainTab.SETTINGS, true
        ),
    )

    // Holds the tab code of the most recently pressed item. It stays empty until the first press,
    // so before any press no item receives a true hasFocus argument.
    var clickedItem by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(bottomNavigationHeight),
        contentAlignment = Alignment.BottomStart
    ) {
        Surface(
            color = SnackbarDefaults.contentColor,
            shadowElevation = 8.dp,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                UrHorizontalDivider()
                // Every item gets weight 1f, so the five items share the row width equally, and
                // SpaceBetween has no free space left to distribute.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomNavigationHeight - 2.dp)
                        .selectableGroup()
                        .background(getThemeColor().surfaceContainer),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The last argument is true only when some item has been pressed and it is a
                    // different item. For example, after pressing Invoices, clickedItem is
                    // "INVOICES": the Invoices item gets false and the other four items get true.
                    screens.forEach { screen ->
                        BottomBarItem(
                            screen = screen, onItemClick,
                            Modifier.weight(1f),
                            onPressed = { clickedItem = it },
                            clickedItem.isNotEmpty() && clickedItem != screen.tabCode,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun BottomBarItem(
    screen: NavigationItemData,
    onItemClick: (tab: String) -> Unit,
    modifier: Modifier,
    onPressed: (String) -> Unit,
    hasFocus: Boolean,
) {
    // The interaction source is shared by clickable and collectIsPressedAsState, so isPressed
    // reflects this item's own press state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    var hasClicked by remember { mutableStateOf(false) }

    // The effect restarts on every change of isPressed but acts only when a press begins. It
    // records the press in the parent before the click completes, which lets the other items lower
    // their z-order.
    LaunchedEffect(isPressed) {
        if (isPressed) {
            onPressed(screen.tabCode)
            hasClicked = true
        }
    }

    val rippleColor =
        if (screen.isSelected) getThemeColor().primary else getThemeColor().outlineVariant
    // The ripple is unbounded, so it spreads past the item's edges. Because each item paints its
    // own background, a neighbour drawn later would cover the ripple unless this item has the
    // higher zIndex.
    val rippleIndication = ripple(color = rippleColor, bounded = false)

    // Pressed items, and clicked items that lost focus, draw above their neighbours
    val zIndexValue = if ((hasClicked && !hasFocus) || isPressed) 1f else 0f
    // Worked case: press Dashboard, then Invoices. Dashboard has hasClicked true but now receives
    // hasFocus true, so it drops to 0f. Invoices is pressed and its own press leaves its hasFocus
    // false, so it gets 1f.
    Box(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = rippleIndication) {
                // hasClicked is set here as well as in the press effect, so a click that never
                // showed as a press still raises the item.
                hasClicked = true
                onItemClick(screen.tabCode)
            }
            .background(getThemeColor().surfaceContainer)
            .zIndex(zIndexValue),
        contentAlignment = Alignment.Center
    ) {
        // This full-size inner box pins the 2dp primary-coloured line to the item's top edge, and
        // only the selected tab shows it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            if (screen.isSelected) {
                UrHorizontalDivider(
                    thickness = 2.dp, color = getThemeColor().primary,
                )
            }
        }

        // The rent tab, compared by its tab code, gets a smaller top padding, a 30dp-wide icon and
        // a larger gap before its title. The other tabs use 4dp, 24dp and 1dp.
        Column(
            modifier = Modifier
                .padding(
                    top = if (screen.tabCode == "RENT_MARKETPLACE") 1.75.dp else 4.dp
                ),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When the badge shows, the icon is wrapped in BadgedBox. Otherwise the identical icon
            // call in the else branch is drawn without a wrapper.
            if (isBadgeVisible(screen)) {
                BadgedBox(badge = {
                    UrBadge(container = getThemeColor().error, content = {
                        UrText(
                            OrsCartItems.cartItemsCount.intValue.toString(),
                            style = getThemeTypo().labelSmall,
                            maxLines = 1,
                            textAlign = TextAlign.Center,
                            color = getThemeColor().onError
                        )
                    })
                }) {
                    // The icon is enabled only for the selected tab, and it is given primary as
                    // its tint and outlineVariant as its disabled colour.
                    UrIcon(
                        painterResource(id = screen.icon),
                        contentDescription = "",
                        modifier = Modifier.size(
                            width = if (screen.tabCode == "RENT_MARKETPLACE") 30.dp else 24.dp,
                            height = 24.dp
                        ),
                        tint = getThemeColor().primary,
                        disabledColor = getThemeColor().outlineVariant,
                        enabled = screen.isSelected
                    )
                }
            } else {
                UrIcon(
                    painterResource(id = screen.icon),
                    contentDescription = "",
                    modifier = Modifier.size(
                        width = if (screen.tabCode == "RENT_MARKETPLACE") 30.dp else 24.dp,
                        height = 24.dp
                    ),
                    tint = getThemeColor().primary,
                    disabledColor = getThemeColor().outlineVariant,
                    enabled = screen.isSelected
                )
            }

            // The title uses the same primary colour for the selected tab and outlineVariant for
            // the others.
            UrText(
                text = screen.title,
                modifier = Modifier.padding(
                    top = if (screen.tabCode == "RENT_MARKETPLACE") 3.dp else 1.dp
                ),
                color = if (screen.isSelected) getThemeColor().primary else getThemeColor().outlineVariant,
                style = getThemeTypo().labelMedium,
            )
        }
    }
}

@Composable
private fun isBadgeVisible(item: NavigationItemData): Boolean {
    // Returns true only for the rent tab, and only while the cart count is non-zero. A zero count
    // hides the badge entirely instead of showing "0".
    return OrsCartItems.cartItemsCount.intValue != 0 && item.tabCode == "RENT_MARKETPLACE"
}

// The tab codes the click handlers receive (the tab names, with "EQUIPMENT" for the equipment list).
private val NavigationItemData.tabCode: String
    get() = if (tab == MainTab.EQUIPMENT_LIST) "EQUIPMENT" else tab.name
