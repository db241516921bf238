package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.ui.da.ViewParams

/**
 * Full form state. In edit mode the PIN code is not validated, so editedPinCode identifies the
 * PIN.
 */
data class EamPinFormState(
    val editMode: Boolean,
    /** PIN being edited; distinct from [EamPinFormValues.pinCode]. */
    val editedPinCode: String? = null,
    val values: EamPinFormValues = EamPinFormValues(),
    val validation: EamPinFormValidation = EamPinFormValidation(),
    val isSubmitEnabled: Boolean = false,
    val hasUnsavedChanges: Boolean = false,
    val isSubmitting: Boolean = false,
    val selectedEquipmentCount: Int = 0,
    /** Shows the equipment assignment block on the form. */
    val isEquipmentAssignmentVisible: Boolean = false
) : ViewParams
