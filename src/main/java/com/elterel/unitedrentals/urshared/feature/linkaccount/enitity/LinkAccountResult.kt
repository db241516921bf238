/*
 * Wraps the first status string that LinkAccountRepository reads from a link response.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.enitity

data class LinkAccountResult(val status: String)
