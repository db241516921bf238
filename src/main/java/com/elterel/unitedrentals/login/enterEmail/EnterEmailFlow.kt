/*
 * Six flow constants; their declaration order fixes each ordinal and the order of values().
 */
package com.elterel.unitedrentals.login.enterEmail

enum class EnterEmailFlow {
    EnterPassword,
    EnterCode,
    UnitedAcademy,
    UnitedRentalEmployee,
    Disabled,
    VerificationKeyAuth
}
