/*
 * Two payment method kinds, each carrying the string resource id of its label.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.annotation.StringRes
import com.elterel.unitedrentals.R

enum class AchPadType(@StringRes val resId: Int) { ACH(
    R.string.ach_label), PAD(R.string.pad_label)
}
