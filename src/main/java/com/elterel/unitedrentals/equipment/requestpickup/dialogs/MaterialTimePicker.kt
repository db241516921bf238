/*
 * Builds a 12-hour Material time picker preset from TimePickerData and forwards the confirmed hour
 * and minute to the data's listener as a Kotlin Pair.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import kotlin.Pair

fun materialTimePicker(
        timeData: TimePickerData,
): MaterialTimePicker {
  val timePicker =
      MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_12H)
              .setHour(timeData.hour)
              .setMinute(timeData.minute)
              .setTitleText(timeData.title)
              .build()

  // The values are read from the picker when the button is pressed, so they reflect the user's
  // edits rather than the preset hour and minute.
  timePicker.addOnPositiveButtonClickListener {
    timeData.positiveButtonListener.onPositiveButtonClick(
        Pair(timePicker.hour, timePicker.minute),
    )
  }

  return timePicker
}
