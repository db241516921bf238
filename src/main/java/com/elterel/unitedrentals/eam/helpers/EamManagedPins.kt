package com.elterel.unitedrentals.eam.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ErrorDialogData
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.SelectablePinViewData
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.eam.viewdata.toEquipmentViewDataModel
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.util.compose.AppBarActionInfo

/**
 * Handle the managed pins flow
 */
class EamManagedPins(
    private val equipmentStateChangeHelper: EquipmentStateChangeHelper,
    private val analytics: Analytics
) {

    /**
     * The equipment the pins are linked to
     */
    private var equipment: PinnedEquipment? = null

    /**
     * The list of initial pins before entering the manage pins screen
     */
    private var initialPins: List<Pair<String, Boolean>>? = null

    /**
     * The previous screen pin selection status
     */
    private var savedSelectionList: List<SelectablePinViewData>? = null

    /**
     * A flag used to determine whether the current pins in the manage pins screen
     * match the initial pins.
     */
    val isInitialState = mutableStateOf(false)

    /**
     * Determine if Create Pin action in the App Bar is enabled
     */
    private val isCreatePinEnabled: MutableState<Boolean> = mutableStateOf(true)

    /**
     * The Pin view data
     */
    private var pinViewData: PinViewData.SuccessDisplay? = null

    /**
     * The list of "managed" pins, i.e. the ones that are displayed in the manage pin screen
     */
    private val managedPins: SnapshotStateList<SelectablePinViewData> = SnapshotStateList()

    /**
     * Unsaved changes dialog info, null when no dialog is pending
     */
    private val unsavedChangesAction: MutableState<UnsavedChangesInfo?> = mutableStateOf(null)

    /**
     * Flag indicating the screen is refreshing data
     */
    private var isRefreshing: State<Boolean> = mutableStateOf(false)

    fun createManagedPinsViewData(
        title: String,
        appBarAction: () -> Unit,
        onAppBarCreated: (AppBarActionInfo) -> Unit,
        onSaveStart: () -> Unit,
        onSaveDone: (Map<String, Throwable?>) -> Unit,
        onRefresh: () -> Unit,
        onCreateNewPinClicked: () -> Unit,
        errorDialogData: MutableState<ErrorDialogData?>,
        assignPinsError: LiveData<PinViewData?>,
        isRefreshing: State<Boolean>
    ): ManagedPinsViewData {
        // Kept so pin toggles can be ignored while the screen is refreshing.
        this.isRefreshing = isRefreshing
        return ManagedPinsViewData(
            managedPins = managedPins,
            onManagePinsClick = {
                createManagePinAppBarActionInfo(
                    title,
                    appBarAction,
                    onAppBarCreated
                )
            },
            onCreateNewPinClicked = onCreateNewPinClicked,
            onSaveClicked = { saveManagedPins(onSaveStart, onSaveDone) },
            onRefresh = { onRefresh.invoke() },
            onPinClicked = { onPinsStateChanged(it) },
            unsavedChangesAction = unsavedChangesAction,
            isInitialState = isInitialState,
            errorDialogData = errorDialogData,
            assignPinsError = assignPinsError
        )
    }

    fun setPins(pinViewData: PinViewData?, equipment: PinnedEquipment?) {
        // Other pin data is ignored, leaving the current pins and equipment as they were.
        if (pinViewData is PinViewData.SuccessDisplay) {
            this.pinViewData = pinViewData
            this.equipment = equipment
            initPins()
        }
    }

    /**
     * Init all the pins to display to the user, along with the pins they've selected
     */
    private fun initPins() {
        pinViewData?.let {
            // This list instance is the one handed to ManagedPinsViewData, so it is cleared and
            // refilled rather than replaced.
            managedPins.clear()
            initialPins = it.active.mapToPair()
            // getPinsWithSavedSelection sets this back to false when it restores a saved
            // selection.
            isInitialState.value = true
            val pinsAndSelection =
                getPinsWithSavedSelection(it.active.createManagedPins())
            managedPins.addAll(pinsAndSelection)
        }
    }

    fun isEmpty() = managedPins.isEmpty()

    /**
     * Merge the given pins with the pins the user has selected/deselected
     * in the Manage Pins screen.
     *
     * When a saved selection exists, each pin takes its saved selection state (if present)
     * and the saved selection is cleared. Otherwise the pins are copied as they are.
     *
     * @param pinsViewData [List<SelectablePinViewData>] All the pins to show the user
     */
    private fun getPinsWithSavedSelection(
        pinsViewData: List<SelectablePinViewData>
    ): List<SelectablePinViewData> {
        // No saved selection -> first time, brand new creation
        return savedSelectionList?.let { savedSelectionList ->
            val pinsWithSavedSelection = pinsViewData.mapNotNull { pinViewData ->
                savedSelectionList.firstOrNull {
                    it.pin.code == pinViewData.pin.code
                }?.let {
                    pinViewData.copy(isSelected = it.isSelected)
                } ?: pinViewData.copy()
            }
            // A saved selection is kept only when it differed from the initial pins, so restoring
            // it means the screen no longer matches them.
            isInitialState.value = false
            // The saved selection is applied once; later loads start again from the loaded data.
            this.savedSelectionList = null
            return@let pinsWithSavedSelection
        } ?: pinsViewData.map { it.copy() }
    }

    /**
     * Save the current screen pin selection to memory
     */
    fun onRefresh() {
        // Only a changed selection is kept; an unchanged one is simply reloaded.
        if (!matchesInitialPins()) {
            savedSelectionList = managedPins.toList()
        }
    }

    /**
     * Verify if the current pin selection has been modified by the user.
     * If there are changes, a dialog is shown, otherwise the action is executed
     *
     * @param continueAction, Action to execute, if there are no pin differences
     */
    fun verifyUnsavedChanges(continueAction: () -> Unit) {
        try {
            // With no pins loaded there is nothing to lose, so the catch below runs the action at
            // once.
            if (initialPins == null) throw NoSuchElementException()
            if (!matchesInitialPins()) {
                unsavedChangesAction.value = UnsavedChangesInfo { isConfirmed ->
                    if (isConfirmed) {
                        unsavedChangesAction.value = null
                        continueAction()
                        // Rebuilds the managed pins from the last loaded data, dropping the user's
                        // edits.
                        initPins()
                    } else {
                        unsavedChangesAction.value = null
                    }
                }
            } else {
                continueAction()
            }
        } catch (e: NoSuchElementException) {
            continueAction()
        }
    }

    private fun createManagePinAppBarActionInfo(
        title: String,
        onAction: () -> Unit,
        onAppBarCreated: (AppBarActionInfo) -> Unit
    ) {
        onAppBarCreated(
            AppBarActionInfo(
                title.uppercase(),
                { verifyUnsavedChanges(onAction) },
                isCreatePinEnabled
            )
        )
    }

    fun saveManagedPins(onStartSaving: () -> Unit, onDone: (Map<String, Throwable?>) -> Unit) {
        // Logged on every save attempt, even when nothing is updated.
        analytics.eam.pinsLinked()
        onStartSaving()
        // onStartSaving has already run; when pinsToUpdate is null, no update starts and onDone is
        // not called.
        pinsToUpdate()?.let {
            equipmentStateChangeHelper.updatePinsOnEquipment(it, onDone)
        }
    }

    fun disableCreatePinAction() {
        isCreatePinEnabled.value = false
    }

    fun enableCreatePinAction() {
        isCreatePinEnabled.value = true
    }

    private fun onPinsStateChanged(pinCode: String) {
        // Toggles are ignored while refreshing, but isInitialState is still recomputed.
        if (!isRefreshing.value) {
            // first throws NoSuchElementException if no managed pin has this code.
            managedPins.first { it.pin.code == pinCode }.let {
                it.isSelected.value = !it.isSelected.value
            }
        }
        isInitialState.value = matchesInitialPins()
    }

    /**
     * Compile the list of pins to update for the provided equipment
     * It takes into account the initial pins selection (since we can select or remove connected
     * pins from an equipment
     *
     * @return The list of pins with the new equipment VM to which they will be linked
     */
    private fun pinsToUpdate(): List<Pair<PinViewDataModel, EquipmentViewDataModel>>? {
        val updatedPins = mutableListOf<Pair<PinViewDataModel, Boolean>>()
        // When initialPins is null both lists are empty, so every selected pin is linked and every
        // unselected pin is unlinked.
        val initialSelectedPins =
            initialPins?.filter { it.second }?.map { it.first } ?: emptyList()
        val initialDeselectedPins =
            initialPins?.filter { !it.second }?.map { it.first } ?: emptyList()

        for (managedPin in managedPins) {
            // True for a pin that is selected now but was not selected initially; it is linked.
            val isOldPinAndWasInInitialPins =
                managedPin.isSelected.value && !initialSelectedPins.contains(managedPin.pin.code)
            // Negated below: a pin that is unselected now and was not initially unselected is
            // unlinked. Example: initial A on, B off; now A off, B on gives (B, true) and (A,
            // false).
            val isOldPinAndHasBeenDeselected =
                managedPin.isSelected.value || initialDeselectedPins.contains(managedPin.pin.code)
            if (isOldPinAndWasInInitialPins) {
                updatedPins.add(Pair(managedPin.pin, true))
            }
            if (!isOldPinAndHasBeenDeselected) {
                updatedPins.add(Pair(managedPin.pin, false))
            }
        }

        // Without equipment there is nothing to link to, so null is returned.
        equipment?.let {
            return createListOfPinsToUpdate(updatedPins, it)
        }
        return null
    }

    private fun matchesInitialPins(): Boolean {
        // Compares the code/selection pairs of the current pins with the snapshot taken in
        // initPins.
        return initialPins == managedPins.mapToPair()
    }

    private fun createListOfPinsToUpdate(
        pinsToUpdate: List<Pair<PinViewDataModel, Boolean>>,
        eamEquipment: PinnedEquipment
    ): List<Pair<PinViewDataModel, EquipmentViewDataModel>> {
        return pinsToUpdate.map {
            Pair(it.first, eamEquipment.toEquipmentViewDataModel(it.second))
        }
    }

    /**
     * Each pin gets its own MutableState, so toggling does not change the state held by
     * pinViewData. The sort is stable: selected pins come first, each group keeping its order.
     */
    private fun List<SelectablePinViewData>.createManagedPins() =
        map { SelectablePinViewData(it.pin, mutableStateOf(it.isSelected.value)) }
            .sortedByDescending { it.isSelected.value }
}
