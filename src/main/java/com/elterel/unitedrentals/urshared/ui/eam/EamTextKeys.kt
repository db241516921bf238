/*
 * Holds the string keys that EAM screens pass to a text lookup, grouped by screen, each a
 * compile-time constant. Because const val values are inlined into callers, a changed value
 * reaches other modules only after they are recompiled. Two constants sharing a value would fetch
 * the same text, so every value here is distinct.
 */
package com.elterel.unitedrentals.urshared.ui.eam

/**
 * Localization keys for EAM-related UI strings.
 */
object EamTextKeys {

    // Shared / Equipment text keys

    const val EQUIPMENT_LIST_EMPTY_SEARCH_CRITERIA = "eam_equipments_list_empty_state_search_criteria_message"
    /**
     * Unlike most keys here, these three values carry no eam_ prefix.
     */
    const val EQUIPMENT_TAB_BAR = "equipment_tab_bar"
    const val REFRESH = "refresh"
    const val PLEASE_WAIT = "please_wait"

    // Create/Edit Pin text keys

    const val CREATE_EDIT_CELL_FIELD_TITLE = "eam_create_edit_pin_cell_field_title"
    /**
     * The editing-pin title and the view edit title below are separate keys, so each can be worded
     * independently.
     */
    const val CREATE_EDIT_EDITING_PIN_TITLE = "eam_create_edit_pin_view_edit_editing_pin_title"
    const val CREATE_EDIT_VIEW_CREATE_TITLE = "eam_create_edit_pin_view_create_title"
    const val CREATE_EDIT_VIEW_EDIT_TITLE = "eam_create_edit_pin_view_edit_title"
    const val CREATE_EDIT_EQUIPMENT_LIST_BUTTON = "eam_create_edit_pin_equipment_list_button_title"
    const val CREATE_EDIT_HEADER_SUBTITLE = "eam_create_edit_pin_header_subtitle"
    const val CREATE_EDIT_METADATA_SECTION_TITLE = "eam_create_edit_pin_metadata_section_title"
    const val CREATE_EDIT_NOTE_FIELD_TITLE = "eam_create_edit_pin_note_field_title"
    const val CREATE_EDIT_OPERATOR_FIELD_TITLE = "eam_create_edit_pin_operator_field_title"
    const val CREATE_EDIT_PIN_FIELD_TITLE = "eam_create_edit_pin_pin_field_title"

    // Manage Pins text keys

    const val MANAGE_PINS_CREATE_NEW_BUTTON = "eam_manage_pins_create_new_button_title"
    const val MANAGE_PINS_VIEW_TITLE = "eam_manage_pins_view_title"

    // Pin Details text keys

    const val PIN_DETAILS_EMAIL_FIELD_TITLE = "eam_pin_details_email_field_title"
    /**
     * Active and inactive status text use separate keys next to the single status title key.
     */
    const val PIN_DETAILS_STATUS_ACTIVE = "eam_pin_details_header_status_type_active"
    const val PIN_DETAILS_STATUS_INACTIVE = "eam_pin_details_header_status_type_inactive"
    const val PIN_DETAILS_STATUS_TITLE = "eam_pin_details_header_status_title"
    const val PIN_DETAILS_TITLE = "eam_pin_details_title"

    // Pins List text keys

    const val EDIT = "edit"
    /**
     * The equipment-path variants of the active header and empty-state keys sit beside their plain
     * counterparts.
     */
    const val PINS_LIST_ACTIVE_HEADER_EQUIPMENT_PATH_TITLE = "eam_pins_list_active_header_equipment_path_title"
    const val PINS_LIST_ACTIVE_HEADER_TITLE = "eam_pins_list_active_header_title"
    const val PINS_LIST_ACTIVE_TITLE = "eam_pins_list_active_title"
    const val PINS_LIST_EMPTY_ACTIVE_EQUIPMENT_PATH_TITLE = "eam_pins_list_empty_state_active_equipment_path_title"
    const val PINS_LIST_EMPTY_ACTIVE_TITLE = "eam_pins_list_empty_state_active_title"
    const val PINS_LIST_EMPTY_SEARCH_CRITERIA = "eam_pins_list_empty_state_search_criteria_message"
    /**
     * The value contains active_inactive even though the constant name says only inactive, so
     * search by the value when tracing this entry.
     */
    const val PINS_LIST_INACTIVE_BUTTON = "eam_pins_list_active_inactive_pins_list_button_title"
    const val PINS_LIST_INACTIVE_HEADER_TITLE = "eam_pins_list_inactive_header_title"
    const val PINS_LIST_INACTIVE_TITLE = "eam_pins_list_inactive_title"
    /**
     * This value ends in _label, while the other button keys here end in _button_title.
     */
    const val PINS_LIST_MANAGE_BUTTON = "eam_pins_list_manage_pins_button_label"
    const val PINS_LIST_SEARCH_PLACEHOLDER = "eam_pins_list_search_placeholder"
    const val PINS_LIST_TOGGLE_TITLE = "eam_pins_list_toggle_title"
}
