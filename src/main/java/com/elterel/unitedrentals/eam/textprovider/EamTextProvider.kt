/*
 * Supplies the EAM screens with user-facing text by resolving string resources through one held
 * Android Context, so callers get labels and error messages without touching resources themselves.
 * Nothing is cached: each getter looks up its resource when called, so the text follows the
 * context's current locale. Two getters pass an argument into the resource as a format argument.
 */
package com.elterel.unitedrentals.eam.textprovider

import android.content.Context
import com.elterel.unitedrentals.R

/**
 * The Context given here decides which resources and locale every getter reads, for as long as the
 * provider lives.
 */
class EamTextProvider(private val context: Context) {

    fun getServerErrorText(): String = context.getString(R.string.error_message_server_error)

    fun getTimeoutErrorText(): String = context.getString(R.string.error_message_timeout)

    fun getNoInternetConnectionErrorText(): String = context.getString(R.string.onsite_contacts_no_internet_error_message)

    fun getActivePinsTitle(): String = context.getString(R.string.eam_pins_list_active_title)

    fun getInactivePinsTitle(): String = context.getString(R.string.eam_pins_list_inactive_title)

    fun getManagePinsTitle(): String = context.getString(R.string.eam_manage_pins_view_title)

    fun getPinDetailsTitle(): String = context.getString(R.string.eam_pin_details_title)

    /**
     * The pin is inserted unchanged into the title's format placeholder, so a pin of 1234 appears
     * as 1234 in the title.
     */
    fun getEquipmentUsingPinTitle(pin: String): String = context.getString(R.string.eam_pin_equipment_using_pin_title, pin)

    fun getCreateANewPinTitle(): String = context.getString(R.string.eam_create_edit_pin_view_create_title)

    fun getCreateNewTitle(): String = context.getString(R.string.eam_manage_pins_create_new_button_title)

    fun getEditPinTitle(): String = context.getString(R.string.eam_create_edit_pin_view_edit_title)

    fun getDefaultErrorMessage(): String = context.getString(R.string.eam_error_body)

    fun getSaveButtonName(): String = context.getString(R.string.save)

    /**
     * maxLength is passed as an Int format argument, so a limit of 50 is shown as 50; zero or
     * negative values are passed on unchecked.
     */
    fun getMaxLengthWarningMessage(maxLength: Int): String = context.getString(R.string.text_field_max_chars, maxLength)

    fun getInvalidStringInputMessage(): String = context.getString(R.string.validator_disallowed_regex_text)

    fun getRequiredInputMessage(): String = context.getString(R.string.validator_required_field)

    fun getIncorrectPinMessage(): String = context.getString(R.string.eam_create_edit_pin_pin_field_error)

    fun getIncorrectEmailMessage(): String = context.getString(R.string.error_invalid_email)

    fun getEmployeeEmailMessage(): String = context.getString(R.string.validator_disallowed_ur_email_text)

    /**
     * This message comes from the exact-length validator resource, while the next one uses a
     * general invalid-phone resource.
     */
    fun getIncorrectPhoneMessage(): String = context.getString(R.string.validator_exact_phone_number_length)

    fun getIncorrectPhoneMessageGeneral(): String = context.getString(R.string.invalid_phone_error_simple)

    /**
     * From here on, dialog titles and messages are separate strings; callers pair them, and
     * nothing here enforces which pairs belong together.
     */
    fun getErrorDialogPinCreatedAndAssignedTitle(): String = context.getString(R.string.eam_specific_behavior_pin_created_assigned_to_equipment_none_turned_eam_on_title)

    fun getErrorDialogEamStillOffMessage(): String = context.getString(R.string.eam_specific_behavior_assigned_to_equipment_none_turned_eam_on_message)

    fun getErrorDialogAssignedTitle(): String = context.getString(R.string.eam_specific_behavior_assigned_to_equipment_none_turned_eam_on_title)

    fun getErrorDialogPinCreatedOnlyTitle(): String = context.getString(R.string.eam_specific_behavior_pin_created_not_assigned_to_equipment_title)

    fun getErrorDialogNotAssignedMessage(): String = context.getString(R.string.eam_specific_behavior_pin_created_not_assigned_to_equipment_message)

    fun getErrorDialogEamOffForSomeEquipmentsMessage(): String = context.getString(R.string.eam_specific_behavior_assigned_to_equipment_partially_not_turn_on_message)

    fun getErrorDialogAssignedToSomeTitle(): String = context.getString(R.string.eam_pin_assigned_to_some_equipment)

    fun getErrorDialogAssignedToSomeMessage(): String = context.getString(R.string.eam_pin_assignment_partial_assignment_error)

    /**
     * This reads through context.resources, which uses the same resource table as
     * context.getString.
     */
    fun getSelectedLabel(): String = context.resources.getString(R.string.selected_label)
}
