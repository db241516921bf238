package com.elterel.unitedrentals.equipment.extend.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Data structure for the content of the "Extend Equipment" setup screen.
 *
 * Holds the list of equipment being extended, the state for the new return
 * date/time input, and the callbacks for user actions.
 *
 * @property equipments List of [ExtendEquipmentListItem]s shown on the screen.
 * @property rentalStart The original rental start date/time.
 * @property originalReturnDateTime The original planned return date/time.
 * @property selectedTimeText State holding the currently selected return time string.
 * @property selectedDateText State holding the currently selected return date string.
 * @property isSubmitButtonEnabled State controlling the enabled state of the submit button.
 * @property isReturnDateTimePickerEnabled State controlling whether the date/time pickers are enabled.
 * @property onTimePicker Callback for opening the time picker.
 * @property onDatePicker Callback for opening the date picker.
 * @property onSubmitExtendContract Callback for submitting the contract extension.
 */
data class ExtendEquipmentSetupContentData(
    val equipments: SnapshotStateList<ExtendEquipmentListItem>,
    val rentalStart: String,
    val originalReturnDateTime: String,
    val selectedTimeText: MutableState<String>,
    val selectedDateText: MutableState<String>,
    val isSubmitButtonEnabled: MutableState<Boolean>,
    val isReturnDateTimePickerEnabled: MutableState<Boolean>,
    val onTimePicker: () -> Unit,
    val onDatePicker: () -> Unit,
    val onSubmitExtendContract: () -> Unit
)
