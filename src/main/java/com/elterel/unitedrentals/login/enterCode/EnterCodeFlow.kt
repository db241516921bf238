/*
 * Five modes the code-entry step can run in, including a disabled one.
 */
package com.elterel.unitedrentals.login.enterCode

enum class EnterCodeFlow {
    ResetPassword,
    ConfirmProfile,
    EnterProfile,
    UnitedAcademy,
    Disabled
}
