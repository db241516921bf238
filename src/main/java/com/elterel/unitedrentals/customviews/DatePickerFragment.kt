/*
 * Shows a date-picker dialog set up from the fragment arguments and reports the picked date to the
 * hosting activity. onCreateDialog reads a required lower limit, an optional upper limit held as a
 * formatted string, and an optional initial date. It then builds the dialog and bounds its picker
 * between the limits.
 */
package com.elterel.unitedrentals.customviews

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.toDate
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class DatePickerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The lower limit is required: the cast throws if the arguments or this entry are missing.
        val lowerDateSelectionLimit = arguments?.getSerializable(LOWER_DATE_SELECTION_LIMIT) as LocalDate
        val upperDateSelectionLimit = arguments?.getString(UPPER_DATE_SELECTION_LIMIT, "")!!

        val selectedDate: LocalDate = pickSelectedDate(lowerDateSelectionLimit)
        // The hosting activity must implement OnDateSetListener or this cast throws.
        val listener = activity as DatePickerDialog.OnDateSetListener

        // Month.ordinal is zero-based, as the picker expects: March gives 2.
        val dialog = DatePickerDialog(
                requireActivity(),
                listener,
                selectedDate.year,
                selectedDate.month.ordinal,
                selectedDate.dayOfMonth
        )

        dialog.datePicker.minDate = lowerDateSelectionLimit.toDate().time

        // An empty upper limit leaves the picker without a maximum.
        if (upperDateSelectionLimit.isNotEmpty()) {
            val maximumDate = LocalDate.parse(upperDateSelectionLimit, DateTimeFormatter.ofPattern(LocaleAwareDateFormatter.DATE_PICKER_DATE_FORMAT))
            dialog.datePicker.maxDate = maximumDate.toDate().time
        }

        return dialog
    }

    private fun pickSelectedDate(fallbackDate: LocalDate): LocalDate {
        return arguments?.getSerializable(SELECTED_DATE) as LocalDate? ?: fallbackDate
    }

    companion object {
        private const val LOWER_DATE_SELECTION_LIMIT = "LOWER_DATE_SELECTION_LIMIT"
        private const val UPPER_DATE_SELECTION_LIMIT = "UPPER_DATE_SELECTION_LIMIT"
        private const val SELECTED_DATE = "SELECTED_DATE"
    }
}
