/*
 * Keeps the equipment selection for one pin's equipment list and exposes it to the UI as Compose
 * state through getEquipmentForItemData. setEquipmentForSelectedItem loads the model's list and
 * records which items started selected. Each toggle then updates the counter and sets
 * isSaveEnabled by comparing the current selection with that starting set. Saving either stores
 * the selection for a pin still being created, or sends only the added and removed items to
 * eamModel.assignEquipmentsToPin. If a selected item has isEnabled false, a dialog is shown first,
 * and continueSave resumes the flow with the user's choice.
 */
package com.elterel.unitedrentals.eam.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.eam.EamModel
import com.elterel.unitedrentals.eam.errors.EamBaseErrorFactory
import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.analytics.Analytics

import io.reactivex.rxjava3.disposables.CompositeDisposable

class EquipmentListManager(
    private val eamModel: EamModel,
    private val eamBaseErrorFactory: EamBaseErrorFactory,
    private val analytics: Analytics,
    private val textProvider: EamTextProvider
) {
    /**
     * Null when the list is opened without a pin, and saveEquipmentAssignment then does nothing
     * until continueAssignment sets a pin.
     */
    private var selectedPin: PinViewDataModel? = null
    /**
     * Items that were selected when the list was filled. wasSelectionChanged and the diff in
     * saveEquipmentAssignment both compare against it, and while it is null wasSelectionChanged
     * reports a change.
     */
    private var initialListForItem: List<EquipmentViewDataModel>? = null
    /**
     * Set by the two save entry points. It decides whether continueSave exits or assigns, and it
     * suppresses the analytics event.
     */
    private var isProcessOfNewPinCreation = false

    private val equipmentForItem = mutableStateListOf<EquipmentViewDataModel>()

    /**
     * Copies of the items selected at the last save. reset() does not clear it, so a list reopened
     * without a pin restores it; only resetListForPinCreation clears it.
     */
    private var listOfSelectedEquipments: List<EquipmentViewDataModel>? = null
    val savedSelectedEquipmentsCounter = mutableStateOf("")
    val selectedEquipmentCounter = mutableStateOf("")

    private val unsavedChangesActionState = mutableStateOf<UnsavedChangesInfo?>(null)
    private var forceEquipmentsExit = false
    private val showTurnOnEamForEquipmentDialog = mutableStateOf(false)
    private var turnOnEamOnAllEquipments = false
    /**
     * Whole-list snapshot taken by onRefresh while the selection differs from the baseline. The
     * next fill consumes it once and then nulls it.
     */
    private var savedSelectionList: List<EquipmentViewDataModel>? = null

    private val isSavingInProgress = mutableStateOf(false)
    val isSaveEnabled = mutableStateOf(false)

    val disposable = CompositeDisposable()
    private val submitResultError = mutableStateOf<ReportableErrorViewData?>(null)

    fun setEquipmentForSelectedItem(selectedItem: MutableState<PinViewDataModel?>) {
        selectedPin = selectedItem.value
        reset()
        fillList(selectedItem)
        updateCounter()
    }

    private fun fillList(selectedItem: MutableState<PinViewDataModel?>) {
        // Negating isSelected puts selected items first, because false sorts before true, and the
        // stable sort keeps the model's order within each group.
        var list = eamModel.getEquipmentForItem(selectedItem.value).sortedBy { it.isSelected.not() }

        // Without a pin, the selection made earlier for the new pin overrides the model's selection
        listOfSelectedEquipments?.let { selectedList ->
            if (selectedItem.value == null) {
                // For example, if the model marks A selected and the saved selection holds only B,
                // A becomes unselected, B becomes selected, and the re-sort puts B first.
                list = list.map { equipment ->
                    val selected = selectedList.any { it.equipmentId == equipment.equipmentId }
                    when {
                        equipment.isSelected && selected.not() -> equipment.copy(isSelected = false)
                        equipment.isSelected.not() && selected -> equipment.copy(isSelected = true)
                        else -> equipment
                    }
                }.sortedBy { it.isSelected.not() }
            }
        }

        // The baseline is taken before the refresh snapshot is applied, so a restored selection
        // still counts as an unsaved change.
        initialListForItem = list.filter { it.isSelected }
        equipmentForItem.addAll(getEquipmentsWithSavedSelection(list))
        onSelectionChange()
    }

    fun resetListForPinCreation() {
        listOfSelectedEquipments = null
        savedSelectionList = null
        savedSelectedEquipmentsCounter.value = ""
    }

    /**
     * Leaves selectedPin, initialListForItem, listOfSelectedEquipments and savedSelectionList
     * untouched, so those survive reopening the list.
     */
    private fun reset() {
        unsavedChangesActionState.value = null
        forceEquipmentsExit = false
        isSavingInProgress.value = false
        equipmentForItem.clear()
        isSaveEnabled.value = false
        submitResultError.value = null
    }

    /**
     * onSelectAll selects every item when at least one is unselected, and otherwise unselects all
     * of them. Cancel marks a forced exit so that verifyUnsavedChanges will not prompt afterwards.
     */
    fun getEquipmentForItemData(
        onDone: (EquipmentViewData?) -> Unit
    ): EquipmentListViewData = EquipmentListViewData(
        equipmentForItem = equipmentForItem,
        unsavedChangesActionState = unsavedChangesActionState,
        showTurnOnEamDialog = showTurnOnEamForEquipmentDialog,
        onEquipmentItemClick = {
            equipmentForItem.replaceIsSelectedOnItem(it)
            onSelectionChange()
        },
        onSelectAll = {
            val toSelect = equipmentForItem.all { item -> item.isSelected }.not()
            equipmentForItem.setForAllItems(toSelect)
            onSelectionChange()
        },
        onCancel = { forceEquipmentExit { onDone.invoke(it) } },
        onContinueWithTurningOnEam = { continueSave(it, onDone) },
        isSavingInProgress = isSavingInProgress,
        assignmentError = submitResultError
    )

    private fun onSelectionChange() {
        updateCounter()
        isSaveEnabled.value = wasSelectionChanged()
    }

    private fun getItemSelectedText(): String {
        // Counts the live list, so three selected items give "3 " followed by the label.
        val counter = equipmentForItem.filter { it.isSelected }.count()
        return "$counter ${textProvider.getSelectedLabel()}"
    }

    private fun getSavedItemsSelectedText(): String {
        listOfSelectedEquipments?.let {
            // Uses a non-breaking space, unlike getItemSelectedText, and returns an empty string
            // when nothing is saved.
            return if (it.isNotEmpty()) "${it.size}\u00a0${textProvider.getSelectedLabel()}" else ""
        } ?: return ""
    }

    private fun updateCounter() {
        selectedEquipmentCounter.value = getItemSelectedText()
    }

    private fun existsSelectedItemWithoutEam(): Boolean =
        equipmentForItem.any { equipment -> equipment.isSelected.and(equipment.isEnabled.not()) }

    fun saveEquipmentsSelectedForNewPin(onDone: (EquipmentViewData?) -> Unit) {
        isProcessOfNewPinCreation = true
        // onSave returns false when the enable-EAM dialog is raised, and continueSave later
        // finishes the flow.
        if (onSave()) {
            forceEquipmentExit { onDone(null) }
        }
    }

    fun assignEquipmentsToSelectedPin(onDone: (EquipmentViewData?) -> Unit) {
        isProcessOfNewPinCreation = false
        if (onSave()) {
            saveEquipmentAssignment(onDone, true)
        }
    }

    /**
     * Snapshots copies of the selected items and the saved counter before checking them. It
     * returns true only when no selected item has isEnabled false.
     */
    private fun onSave(): Boolean {
        turnOnEamOnAllEquipments = false
        listOfSelectedEquipments = equipmentForItem.filter { it.isSelected }.map { it.copy() }.toList()
        savedSelectedEquipmentsCounter.value = getSavedItemsSelectedText()
        if (existsSelectedItemWithoutEam()) {
            showTurnOnEamForEquipmentDialog.value = true
        } else {
            return true
        }
        return false
    }

    /**
     * With showError true, failures go to submitResultError and re-enable saving. With showError
     * false, the callback receives them.
     */
    private fun saveEquipmentAssignment(onAssignToPinDone: (EquipmentViewData?) -> Unit, showError: Boolean) {
        isSavingInProgress.value = true
        isSaveEnabled.value = false
        logEventOnAssign()
        selectedPin?.let { pin ->
            listOfSelectedEquipments?.let { list ->
                val equipments = mutableListOf<EquipmentViewDataModel>()
                // Example: with a baseline of {A,B} and a selection of {B,C}, C is sent as
                // selected and A is sent with isSelected false, while B is left out. If the
                // baseline is null, neither loop adds anything.
                list.forEach { selected ->
                    if (initialListForItem?.none { it.equipmentId == selected.equipmentId } == true) {
                        equipments.add(selected)
                    }
                }
                initialListForItem?.forEach { initial ->
                    if (list.none { it.equipmentId == initial.equipmentId }) {
                        equipments.add(initial.copy(isSelected = false))
                    }
                }
                disposable.add(
                    eamModel.assignEquipmentsToPin(pin, equipments).subscribe(
                        { itemDetail ->
                            if (showError && itemDetail is EquipmentViewData.Error) {
                                handleEquipmentAssignmentError(itemDetail.exception)
                            } else {
                                forceEquipmentExit { onAssignToPinDone(itemDetail) }
                            }
                        },
                        { error ->
                            val itemDetail = EquipmentViewData.Error(UrException())
                            if (showError) {
                                handleEquipmentAssignmentError(error)
                            } else {
                                onAssignToPinDone(itemDetail)
                            }
                        }
                    )
                )
            }
        }
    }

    /**
     * The new-pin flow logs no event here.
     */
    private fun logEventOnAssign() =
        when {
            isProcessOfNewPinCreation -> {
            }
            turnOnEamOnAllEquipments -> analytics.eam.assignAndTurnOn()
            else -> analytics.eam.assign()
        }

    /**
     * Restores the save button and lets the error factory fill submitResultError.
     */
    fun handleEquipmentAssignmentError(error: Throwable) {
        isSavingInProgress.value = false
        isSaveEnabled.value = true
        eamBaseErrorFactory.handleCommonViewDataError(error, submitResultError)
    }

    fun finishAssignmentProcess() {
        isSavingInProgress.value = false
    }

    /**
     * withEamTurnOn is the dialog's choice, and saveEquipmentAssignment reads it for analytics.
     */
    private fun continueSave(withEamTurnOn: Boolean, onDone: (EquipmentViewData?) -> Unit) {
        turnOnEamOnAllEquipments = withEamTurnOn
        when {
            isProcessOfNewPinCreation -> forceEquipmentExit { onDone(null) }
            else -> saveEquipmentAssignment(onDone, true)
        }
    }

    /**
     * Keeps the unsaved selection so that the next setEquipmentForSelectedItem reapplies it over
     * the reloaded model list.
     */
    fun onRefresh() {
        isSaveEnabled.value = false
        if (wasSelectionChanged()) {
            savedSelectionList = equipmentForItem.toList()
        }
    }

    /**
     * Returns copies, so the Compose list never shares instances with the model's list. Saved
     * flags are matched by equipmentId, and items without a match keep the model's flag.
     */
    private fun getEquipmentsWithSavedSelection(list: List<EquipmentViewDataModel>) : List<EquipmentViewDataModel> {
        savedSelectionList?.let { savedSelectionList ->
            return list.map {
                val saved = savedSelectionList.firstOrNull { saved -> it.equipmentId == saved.equipmentId }
                return@map saved?.let { selected -> it.copy(isSelected = selected.isSelected) }
                    ?: it.copy()
            }.also { this.savedSelectionList = null }
        } ?: return list.map { it.copy() }
    }

    /**
     * The dialog is shown through unsavedChangesActionState. Its callback clears that state and
     * runs continueAction only when the user chooses to discard.
     */
    fun verifyUnsavedChanges(continueAction: () -> Unit) {
        if (forceEquipmentsExit || wasSelectionChanged().not()) {
            continueAction()
        } else {
            unsavedChangesActionState.value = UnsavedChangesInfo { discard ->
                unsavedChangesActionState.value = null
                if (discard) {
                    continueAction()
                }
            }
        }
    }

    /**
     * Changed when the counts differ, or, when they are equal, when some selected id is missing
     * from the baseline. For example, a baseline of {A,B} and a selection of {A,C} have equal
     * counts, but C is new, so this returns true.
     */
    private fun wasSelectionChanged(): Boolean = when {
        initialListForItem == null -> true
        initialListForItem?.size != equipmentForItem.count { it.isSelected } -> true
        else -> equipmentForItem
            .filter { it.isSelected }
            .any { selected ->
                initialListForItem?.none { initial ->
                    initial.equipmentId == selected.equipmentId
                } == true
            }
    }

    /**
     * The flag lets later verifyUnsavedChanges calls pass without a prompt, and onSuccess always
     * receives null.
     */
    internal fun forceEquipmentExit(onSuccess: (EquipmentViewData?) -> Unit) {
        forceEquipmentsExit = true
        onSuccess(null)
    }

    fun onDestroy() {
        disposable.dispose()
    }

    fun shouldTurnOnEam() = turnOnEamOnAllEquipments

    val listOfSelectedItems get() = listOfSelectedEquipments.orEmpty()

    /**
     * True only in the new-pin flow after a save that kept at least one item.
     */
    fun existsChangesInAssignment() =
        isProcessOfNewPinCreation && listOfSelectedEquipments?.isNotEmpty() == true

    /**
     * Replays the stored selection against a newly created pin, passing errors to the callback
     * instead of showing them.
     */
    fun continueAssignment(
        pin: PinViewDataModel,
        onAssignToPinDone: (EquipmentViewData?) -> Unit
    ) {
        selectedPin = pin
        // With an empty baseline, none() is true for every stored item, so each one is sent as an
        // addition.
        initialListForItem = listOf()
        saveEquipmentAssignment(onAssignToPinDone, false)
    }
}
