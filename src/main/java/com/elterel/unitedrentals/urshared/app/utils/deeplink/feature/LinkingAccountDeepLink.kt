/*
 * Holds one fixed unitedrentals-scheme URI constant; nothing here adds parameters.
 */
package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

object LinkingAccountDeepLink {
    const val LINK_ACCOUNT = "unitedrentals://link_account"
}
