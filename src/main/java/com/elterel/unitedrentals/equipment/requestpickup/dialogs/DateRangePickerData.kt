/*
 * Settings for materialDateRangePicker: the two selectRange values become the preselected Pair,
 * and the listener receives the chosen start and end as a Pair. Unlike single-date settings, the
 * selection never affects where the calendar opens: it uses openAt, then startDate, then today.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.content.DialogInterface

import androidx.core.util.Pair

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

data class DateRangePickerData(
    override val title: String,
    val selectRangeStartDate: Long?,
    override val selectRangeEndDate: Long?,
    override val startDate: Long?,
    override val endDate: Long?,
    override val openAt: Long? = null,
    val positiveButtonListener: MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>,
    override val onDismiss: ((DialogInterface) -> Unit )? = null,
    override val onCancel: ((DialogInterface) -> Unit )? = null,
) : DatePickerCommonData
