/*
 * Settings for a single-date picker, passed to materialDatePicker. selectDate is the preselected
 * day and is also the second choice for where the calendar opens, after openAt and before
 * startDate. Null bounds fall back to wide defaults.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.content.DialogInterface

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

data class DatePickerData(
    override val title: String,
    val selectDate: Long?,
    override val startDate: Long?,
    override val endDate: Long?,
    override val openAt: Long? = null,
    val positiveButtonListener: MaterialPickerOnPositiveButtonClickListener<Long>,
    override val onDismiss: ((DialogInterface) -> Unit)? = null,
    override val onCancel: ((DialogInterface) -> Unit)? = null,
    override val selectRangeEndDate: Long? = null
) : DatePickerCommonData
