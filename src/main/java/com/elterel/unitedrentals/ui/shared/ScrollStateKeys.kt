/*
 * Groups scroll-state key constants in one object; DEFAULT is the only entry.
 */
package com.elterel.unitedrentals.ui.shared

object ScrollStateKeys {
    const val DEFAULT = ""
}
