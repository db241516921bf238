/*
 * Kinds of validation error that a single form field can carry.
 */
package com.elterel.unitedrentals.urshared.ui.eam

enum class EamFieldError {
    REQUIRED,
    DIGITS_ONLY,
    INVALID_CHARACTERS,
    INVALID_EMAIL,
    UR_EMAIL_NOT_ALLOWED,
    INVALID_PHONE,
    TOO_LONG,
}
