/*
 * Outcome of a successful link; failures are thrown as exceptions instead.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.enitity

sealed class LinkResult {
    data object Success : LinkResult()
}
