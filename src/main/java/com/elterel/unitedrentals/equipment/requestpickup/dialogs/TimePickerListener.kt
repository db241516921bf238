package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import org.threeten.bp.LocalTime

/**
 * getSelectedTime may return null, so callers must handle the case where no time has been picked
 * yet.
 */
interface TimePickerListener {

    /**
     * Invoked when the user taps the positive button.
     * The [selectedTimePair] is a [Pair] with the first value being hours and second
     * being minutes in
     * the selected time.
     */
    fun onPositiveButtonClick(selectedTimePair: Pair<Int, Int>)

    /**
     * Fetch the selected time from the material picker.
     */
    fun getSelectedTime(): LocalTime?

    /**
     * Show the Time picker dialog.
     */
    fun showTimePicker()
}
