/*
 * Typed wrapper around an account pin string, compared by value.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.enitity

data class AccountPin(val value: String)
