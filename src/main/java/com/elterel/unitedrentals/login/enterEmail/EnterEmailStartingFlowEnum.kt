/*
 * Selects which of two modes the enter-email screen starts in.
 */
package com.elterel.unitedrentals.login.enterEmail

enum class EnterEmailStartingFlowEnum {
    LinkRentalAccount,
    BackToEmail
}
