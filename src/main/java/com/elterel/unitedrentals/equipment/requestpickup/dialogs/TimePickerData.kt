/*
 * Bundles a time picker's title, starting hour and minute, and positive-button listener.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

data class TimePickerData(
    val title : String,
    val hour : Int,
    val minute : Int,
    val positiveButtonListener : TimePickerListener
)
