/*
 * Two account states, with a parser that reads a status string.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.entity

enum class AccountStatus {
  ACTIVE,
  INACTIVE;

  companion object {
    fun fromString(value: String): AccountStatus {
      // Only an exact, case-sensitive "A" is ACTIVE; any other value is INACTIVE.
      return if (value == "A") ACTIVE else INACTIVE
    }
  }
}
