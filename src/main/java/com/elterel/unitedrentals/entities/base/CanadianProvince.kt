/*
 * Case-insensitive membership tests against the CanadianProvince entries, one by subdivision code
 * and one by subdivision name.
 */
package com.elterel.unitedrentals.entities.base

import com.elterel.unitedrentals.urshared.app.utils.subdivision.CanadianProvince

fun isCanadianProvinceCode(code: String): Boolean =
    CanadianProvince.entries.any { it.subdivisionCode.equals(code, ignoreCase = true) }

fun isCanadianProvinceName(name: String): Boolean =
    CanadianProvince.entries.any { it.subdivisionName.equals(name, ignoreCase = true) }
