/*
 * Builds a StatusFilterListItem from a RentalStatus, pairing its Context-resolved display label
 * with its enum name lowercased in defaultLocale.
 */
package com.elterel.unitedrentals.equipment.filters.status

import android.content.Context
import com.elterel.unitedrentals.equipment.RentalStatus
import com.elterel.unitedrentals.util.defaultLocale

fun RentalStatus.mapToStatusFilterListItem(context: Context): StatusFilterListItem =
    StatusFilterListItem(context.getString(displayLabel), name.lowercase(defaultLocale))
