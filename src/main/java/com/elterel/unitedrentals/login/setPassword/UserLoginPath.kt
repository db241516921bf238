/*
 * Lists sign-in paths and parameter keys, each paired with a string in path. The enum is
 * Serializable so a value can be stored as a serialized extra.
 */
package com.elterel.unitedrentals.login.setPassword

import java.io.Serializable

enum class UserLoginPath(val path: String) : Serializable {
    SIGN_IN_PARAMETER_NAME("SignInPath"),
    SIGN_IN_START_ACTIVE_PASSWORD_PARAMETER_NAME("ActivePassword"),
    SIGN_IN_SUCCESS_BIOMETRIC_PARAMETER_NAME("Biometric"),
    ACTIVE_PASSWORD("active_password"),
    RESET_PASSWORD("reset_password"),
    CONFIRM_PROFILE("confirm_profile"),
    NO_PROFILE("no_profile"),
    DISABLED_PROFILE("disabled_profile")
}
