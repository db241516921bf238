/*
 * Builds a PinViewScreenInfo for each pin screen, with a title from EamTextProvider, and pushes it
 * onto the inherited stack, so each screen opened becomes one back-stack entry. List screens
 * enable search, while detail and edit screens disable it. Create, edit and equipment screens use
 * a CLOSE navigation button. onBack pops the stack, and updateSelectedItem refreshes stacked
 * entries when a pin changes.
 */
package com.elterel.unitedrentals.eam.helpers

import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import com.elterel.unitedrentals.util.compose.AppBarActionInfo
import com.elterel.unitedrentals.util.compose.BaseNavigationHelper
import com.elterel.unitedrentals.util.compose.NavigationButtonType

class NavigationHelper(
    private val textProvider: EamTextProvider
) : BaseNavigationHelper<PinViewScreenInfo>() {

    /**
     * The start screen is only returned here, never pushed. isSearchEnabled is true so the active
     * list reloads.
     */
    override val startingScreenInfo: PinViewScreenInfo
        get() = PinViewScreenInfo(
            screen = PinViewScreen.ACTIVE,
            selectedItem = null,
            title = textProvider.getActivePinsTitle(),
            isSearchEnabled = true
        )

    /**
     * Returns whatever addLast returns, while the other open methods return the built object
     * through apply.
     */
    fun onItemDetailsOpened(selectedItem: PinViewDataModel): PinViewScreenInfo =
        addLast(
            PinViewScreenInfo(
                screen = PinViewScreen.DETAILS,
                selectedItem = selectedItem,
                title = textProvider.getPinDetailsTitle(),
                isSearchEnabled = false
            )
        )

    fun onInactiveListOpened() = PinViewScreenInfo(
        screen = PinViewScreen.DISABLED,
        selectedItem = null,
        title = textProvider.getInactivePinsTitle(),
        isSearchEnabled = true
    ).apply {
        addLast(this)
    }

    fun onManagePinsOpened(appBarActionInfo: AppBarActionInfo) = PinViewScreenInfo(
        screen = PinViewScreen.MANAGE_PINS,
        selectedItem = null,
        title = textProvider.getManagePinsTitle(),
        isSearchEnabled = true,
        actionInfo = appBarActionInfo
    ).apply {
        addLast(this)
    }

    /**
     * The title is empty because alternativeTitle supplies a live MutableState title for the app
     * bar.
     */
    fun onEquipmentListOpened(
        selectedItem: PinViewDataModel?,
        appBarActionInfo: AppBarActionInfo,
        appBarTitle: MutableState<String>
    ) = PinViewScreenInfo(
        screen = PinViewScreen.EQUIPMENTS,
        selectedItem = selectedItem,
        navigationButtonType = NavigationButtonType.CLOSE,
        actionInfo = appBarActionInfo,
        title = "",
        isSearchEnabled = false,
        alternativeTitle = appBarTitle
    ).apply {
        addLast(this)
    }

    fun onCreateNewPinOpened(appBarActionInfo: AppBarActionInfo) = PinViewScreenInfo(
        screen = PinViewScreen.CREATE_PIN,
        selectedItem = null,
        title = textProvider.getCreateANewPinTitle(),
        isSearchEnabled = false,
        navigationButtonType = NavigationButtonType.CLOSE,
        actionInfo = appBarActionInfo
    ).apply {
        addLast(this)
    }

    fun onEditPinOpened(selectedItem: PinViewDataModel, appBarActionInfo: AppBarActionInfo) =
        PinViewScreenInfo(
            screen = PinViewScreen.EDIT_PIN,
            title = textProvider.getEditPinTitle(),
            selectedItem = selectedItem,
            isSearchEnabled = false,
            navigationButtonType = NavigationButtonType.CLOSE,
            actionInfo = appBarActionInfo
        ).apply {
            addLast(this)
        }

    /**
     * Returns null without popping when the stack is already empty, and also returns null after
     * popping its last entry. For example, [DISABLED, DETAILS] pops DETAILS and returns DISABLED.
     */
    override fun onBack(): PinViewScreenInfo? {
        if (stack.isEmpty()) {
            return null
        }
        stack.removeLast()
        return if (stack.isEmpty()) {
            null
        } else {
            stack.last()
        }
    }

    fun updateSelectedItem(newOne: PinViewDataModel) {
        // Every stacked entry whose pin has the same code is replaced by a copy holding the new
        // pin; entries with no selected item are skipped.
        stack.indices.forEach { index ->
            if (stack[index].selectedItem != null && stack[index].selectedItem?.code == newOne.code) {
                stack[index] = stack[index].copy(selectedItem = newOne)
            }
        }
    }
}
