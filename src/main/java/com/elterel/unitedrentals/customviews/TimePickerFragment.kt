package com.elterel.unitedrentals.customviews

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import org.threeten.bp.LocalTime

class TimePickerFragment : DialogFragment() {
    companion object {
        private const val SELECTED_TIME = "SELECTED_TIME"

        /**
         * Keeping the time in the arguments lets it survive the fragment being recreated.
         */
        fun getInstance(selectedTime: LocalTime) =
            TimePickerFragment().apply {
                arguments = bundleOf(SELECTED_TIME to selectedTime)
            }
    }

    /**
     * The host activity must implement TimePickerDialog.OnTimeSetListener, or the cast below
     * throws ClassCastException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the selected time, or the current time, as the default values for the picker
        val time = (arguments?.getSerializable(SELECTED_TIME) as LocalTime?) ?: LocalTime.now()

        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(
            activity,
            activity as TimePickerDialog.OnTimeSetListener,
            time.hour, time.minute,
            DateFormat.is24HourFormat(activity)
        )
    }
}
