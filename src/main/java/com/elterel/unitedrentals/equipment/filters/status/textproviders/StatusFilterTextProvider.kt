/*
 * Exposes the quantity-status disclaimer text, read from Android resources through the given
 * Context each time it is accessed.
 */
package com.elterel.unitedrentals.equipment.filters.status.textproviders

import android.content.Context
import com.elterel.unitedrentals.R

class StatusFilterTextProvider(
    private val context: Context
) {
    val remark get() = context.getString(R.string.quantity_status_disclaimer)
}
