package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import androidx.core.util.Pair

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.toLastHourOfDayMillisUTC
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC

import org.threeten.bp.LocalDate

/**
 * This function helps to simplify the creation of MaterialPickerDialog
 * Sets the Material datepicker as builder parameters
 */
fun materialDatePicker(data: DatePickerData): MaterialDatePicker<Long> {
  // The selected date is passed in so the calendar opens on it when openAt is null.
  val constraints = getConstraints(data, data.selectDate)
  // An empty title becomes null so the builder falls back to its own title.
  val datePicker =
    MaterialDatePicker.Builder.datePicker()
      .setTitleText(data.title.ifEmpty { null })
      .setSelection(data.selectDate)
      .setCalendarConstraints(constraints)
      .build()

  datePicker.addOnPositiveButtonClickListener(data.positiveButtonListener)
  data.onDismiss?.let {
    datePicker.addOnDismissListener { dialog ->
      it(dialog)
    }
  }
  data.onCancel?.let {
    datePicker.addOnCancelListener { dialog ->
      it(dialog)
    }
  }

  return datePicker
}

private fun getConstraints(data: DatePickerCommonData, selectDate: Long?): CalendarConstraints {
  // default max and min date, overridden by the data's end and start dates
  var maxDate = LocalDate.of(2039, 12, 31).toLastHourOfDayMillisUTC()
  // Default bounds run from 1900-01-01 at the start of the day to 2039-12-31 at its last hour, in
  // UTC millis.
  var minDate = LocalDate.of(1900, 1, 1).toStartOfDayMillisUTC()
  // Each caller bound replaces its default on its own, so one may be set while the other keeps its
  // default.
  data.endDate?.let { maxDate = it }
  data.startDate?.let { minDate = it }
  // open the calendar on the requested, selected or start date, else today.
  val openDate =
    when {
      // openAt wins even over a selected date. The !! is needed because interface properties are
      // not smart-cast after the null check.
      data.openAt != null -> data.openAt!!
      selectDate != null -> selectDate
      data.startDate != null -> data.startDate!!
      else -> LocalDate.now().toStartOfDayMillisUTC()
    }

  // The same min and max go to the validator and to the visible start and end.
  return CalendarConstraints.Builder()
    .setValidator(
      RangeDateValidator(
        minDate,
        maxDate,
      ),
    )
    .setStart(minDate)
    .setEnd(maxDate)
    .setOpenAt(openDate.coerceIn(minDate, maxDate))
    .build()
}

/**
 * This function helps to simplify the creation of MaterialPickerDialog
 * Sets the Material daterange picker as builder parameters
 */
fun materialDateRangePicker(data: DateRangePickerData): MaterialDatePicker<Pair<Long, Long>> {
  // The range picker passes no selected date, so it opens at openAt, startDate or today.
  val constraints = getConstraints(data, null)
  val dateRangePicker =
    MaterialDatePicker.Builder.dateRangePicker()
      .setTheme(R.style.Widget_AppTheme_MaterialDateRangePicker)
      .setTitleText(data.title.ifEmpty { null })
      .setSelection(
        Pair(data.selectRangeStartDate, data.selectRangeEndDate),
      )
      .setCalendarConstraints(constraints)
      .build()

  dateRangePicker.addOnPositiveButtonClickListener(data.positiveButtonListener)
  data.onDismiss?.let {
    // Dismiss runs whenever the dialog closes, including after a cancel.
    dateRangePicker.addOnDismissListener { dialog ->
      it(dialog)
    }
  }
  data.onCancel?.let {
    dateRangePicker.addOnCancelListener { dialog ->
      it(dialog)
    }
  }
  return dateRangePicker
}
