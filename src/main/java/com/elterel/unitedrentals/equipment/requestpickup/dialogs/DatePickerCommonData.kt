/*
 * Shared picker settings; getConstraints turns the start and end dates into calendar bounds and
 * picks the opening date from them.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.content.DialogInterface

interface DatePickerCommonData {
    val title: String
    val startDate: Long?
    val endDate: Long?
    val openAt: Long?
    val selectRangeEndDate: Long?
    val onDismiss: ((DialogInterface) -> Unit)?
    val onCancel: ((DialogInterface) -> Unit)?
}
