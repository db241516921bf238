/*
 * Derives form data from a pin and recomputes validation, submit enablement and unsaved-change
 * flags after every change. An edit can be submitted only when it differs from the edited pin. In
 * create mode, any non-blank field counts as a change.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.eam.entity.Pin

internal fun Pin?.toFormValues(): EamPinFormValues =
    if (this == null) {
        EamPinFormValues()
    } else {
        EamPinFormValues(
            pinCode = pinCode,
            note = note,
            operatorGroupName = operatorGroupName,
            email = email,
            cellPhone = cellPhone,
        )
    }

internal fun EamPinFormState.revalidated(editedPin: Pin?): EamPinFormState {
    val validation = EamPinFormValidator.validate(values, editMode,)
    val hasUnsavedChanges = hasUnsavedChanges(editedPin)
    return copy(
        validation = validation,
        isSubmitEnabled = !isSubmitting && validation.isValid && submitAllowed(editedPin),
        hasUnsavedChanges = hasUnsavedChanges,
    )
}

/**
 * In create mode this is always true; in edit mode, unchanged values give false, so the submit
 * button stays disabled.
 */
internal fun EamPinFormState.submitAllowed(editedPin: Pin?): Boolean =
    !editMode || hasUnsavedChanges(editedPin)

private fun EamPinFormState.hasUnsavedChanges(editedPin: Pin?): Boolean =
    if (editMode && editedPin != null) {
        // The pin code is not compared. The stored phone is reduced to digits, so "555-1234"
        // matches cellPhoneDigits "5551234".
        values.note != editedPin.note ||
            values.operatorGroupName != editedPin.operatorGroupName ||
            values.email != editedPin.email ||
            values.cellPhoneDigits != editedPin.cellPhone.filter(Char::isDigit)
    } else {
        values.pinCode.isNotBlank() ||
            values.note.isNotBlank() ||
            values.operatorGroupName.isNotBlank() ||
            values.email.isNotBlank() ||
            values.cellPhone.isNotBlank()
    }

/**
 * These two error types mark the pin as not available.
 */
internal fun ErrorType.isPinNotAvailable(): Boolean =
    this == ErrorType.DATA_DUPLICATION || this == ErrorType.CONTACT_EXIST
