/*
 * Kinds of link-account failure that a LinkAccountError carries.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.enitity

enum class LinkAccountErrorType {
    WRONG_PIN,
    WRONG_ACCOUNT_ID,
    ACCOUNT_ALREADY_LINKED,
    UNKNOWN
}
