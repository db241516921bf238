/*
 * Typed wrapper around an account id string, compared by value.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.entity

data class AccountId(val value: String)
