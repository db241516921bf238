/*
 * Two view outcomes: Success, with an email and an optional name and phone, or Error, with a
 * message.
 */
package com.elterel.unitedrentals.login.enterProfileInformation

sealed class EnterProfileInformationViewData {
  data class Success(
    val email: String,
    val name: String?,
    val phone: String?
  ) : EnterProfileInformationViewData()

  data class Error(
    val message: String
  ) : EnterProfileInformationViewData()
}
