/*
 * Holds one shared constant, DEFAULT, so callers reference it by name.
 */
package com.elterel.unitedrentals.ui.shared

object LazyListStateKeys {
    const val DEFAULT = ""
}
