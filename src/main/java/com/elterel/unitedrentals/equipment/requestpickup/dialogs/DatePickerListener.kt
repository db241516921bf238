/*
 * A positive-button listener for single-date pickers that can also open the picker itself.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

interface DatePickerListener : MaterialPickerOnPositiveButtonClickListener<Long> {
    /** Shows the material datepicker dialog */
    fun showDatePicker()
}
