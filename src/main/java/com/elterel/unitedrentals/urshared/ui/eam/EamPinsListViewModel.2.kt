package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.eam.entity.Pin

internal fun List<Pin>.filterBySearch(query: String): List<Pin> {
    // A blank query returns the same list unfiltered.
    if (query.isBlank()) return this

    val lowercasedQuery = query.lowercase()
    // Fields are joined with no separator, so a query can match across two fields, e.g. pin code
    // "12" and note "34" match "234".
    return filter { pin ->
        listOf(pin.pinCode, pin.note, pin.operatorGroupName, pin.email, pin.cellPhone)
            .joinToString(separator = "")
            .lowercase()
            .contains(lowercasedQuery)
    }
}

/**
 * Only an exact "Y" is true; null, "y" and "N" all give false.
 */
internal fun String?.toBooleanState(): Boolean = this == "Y"

internal fun Throwable.asUrException(): UrException = (this as? Exception)?.toUrException() ?: UrException(ErrorType.UNKNOWN, this)
