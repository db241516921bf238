/*
 * Gives the region enums' companions shared lookups that scan subdivisions in order and return the
 * first entry whose code or name matches. The other helpers build on fromCode and fromName.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

interface SubdivisionCompanion<T : Subdivision> {
    val subdivisions: List<T>

    fun fromCode(code: String): T? {
        return subdivisions.firstOrNull { it.matchesCode(code) }
    }

    fun fromName(name: String): T? {
        return subdivisions.firstOrNull { it.matchesName(name) }
    }

    fun getNameByCode(code: String): String? {
        return fromCode(code)?.subdivisionName
    }

    fun getCodeByName(name: String): String? {
        return fromName(name)?.subdivisionCode
    }

    fun isValidCode(code: String): Boolean {
        return fromCode(code) != null
    }

    fun isValidName(name: String): Boolean {
        return fromName(name) != null
    }

    /**
     * Unlike fromCode, this compares only the primary code, so passing an alternative code returns
     * null.
     */
    fun getAlternativeCode(primaryCode: String): String? {
        return subdivisions.find { it.subdivisionCode.equals(primaryCode, ignoreCase = true) }?.alternativeCode
    }
}
