/*
 * Uses the wrapped string comparator and falls back to natural string order when it reports a tie.
 */
package com.elterel.unitedrentals.invoices.views

import java.util.Comparator

private class ThenByIdComparator(
    private val previous: Comparator<String>
) : Comparator<String> {
    override fun compare(a: String, b: String): Int
        = previous.compare(a, b).takeIf { it != 0 } ?: a.compareTo(b)
}
