/*
 * Carries the name, email and user-type flags to the password screen as a Parcelable navigation
 * argument.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NavigatePasswordEvent(
    val name: String,
    val email: String,
    val isUrEmployee: Boolean,
    val isReturningUser: Boolean
) : Parcelable
