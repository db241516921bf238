/*
 * Holds one account's identity, address, status and permissions; only id and name must be given,
 * and every other field has a default.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.entity

import com.elterel.unitedrentals.urshared.profile.entity.URPermission

data class Account(
  val id: AccountId,
  val name: String,
  val email: String = "",
  val address1: String = "",
  val address2: String = "",
  val city: String = "",
  val state: String = "",
  val zip: String = "",
  val country: String = "",
  val status: AccountStatus = AccountStatus.ACTIVE,
  var isDefault: Boolean = false,
  val creditCardAuthorized: Boolean? = null,
  val permissions: List<URPermission> = emptyList(),
  val lastUsed: Long? = null
) {
  /**
   * Worked out from permissions on each read, so an empty permission list gives false.
   */
  val isRestricted: Boolean
    get() = permissions.contains(URPermission.RestrictedAccess)
}
