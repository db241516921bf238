/*
 * Holds one fixed unitedrentals-scheme URI constant, with no builder or parameters.
 */
package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

object OrsDeepLink {
    const val RENT_TAB = "unitedrentals://rent_tab"
}
