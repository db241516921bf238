package com.elterel.unitedrentals.entities.base

/**
 * Case is ignored, so lower- or mixed-case input matches the stored code.
 */
fun isCanadianProvinceCode(code: String): Boolean =
    CanadianProvince.values().any { it.provinceCode.equals(code, ignoreCase = true) }

fun isCanadianProvinceName(name: String): Boolean =
    CanadianProvince.values().any { it.provinceName.equals(name, ignoreCase = true) }
