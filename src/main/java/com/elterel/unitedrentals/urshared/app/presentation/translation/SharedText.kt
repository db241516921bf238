/*
 * Holds the string keys used to look up translated text, as one singleton object of compile-time
 * constants with no state or methods. Each value is a lowercase snake_case key; most constant
 * names are the same text in upper case, but several are not, so search translation files by the
 * value. The constants are grouped under comment headings by screen or feature, with a final block
 * that has no heading. Because they are const val, each literal is copied into the calling code
 * when it compiles, so changing a value needs every module that reads it to be rebuilt.
 */
package com.elterel.unitedrentals.urshared.app.presentation.translation

/**
 * Object which contains all shared keys used for translation.
 */
object SharedText {
    /* Keys */
    const val ACTIONABLE_ITEMS = "actionable_items"
    const val ALERTS = "alerts"
    const val ALL_RESERVATIONS = "all_reservations"
    const val AMOUNT = "amount"
    const val CANCEL = "cancel"
    const val CLEAR_ALL = "clear_all"
    const val CONTRACTS = "contracts"
    /**
     * Singular and plural wording get separate keys here and in the pairs that follow (day/days,
     * item/items, reservation/reservations, unpaid invoice/invoices); this object holds no count,
     * so nothing in it chooses between the two forms.
     */
    const val CONTRACT_AFFECTED = "contract_affected"
    const val CONTRACTS_AFFECTED = "contracts_affected"
    const val CONTRACT_NEEDS_ATTENTION = "contract_needs_attention"
    const val CONTRACTS_NEED_ATTENTION = "contracts_need_attention"
    const val DAY = "day"
    const val DAYS = "days"
    /**
     * DAYS_OLD and DAYS_WITHOUT_USE are distinct keys from DAY and DAYS, so a change to the plain
     * day wording does not carry over to these phrases.
     */
    const val DAYS_OLD = "days_old"
    const val DAYS_WITHOUT_USE = "days_without_use"
    const val DELAYED_ARRIVAL = "delayed_arrival"
    /**
     * This block is not kept in strict alphabetical order (this key sits among the delivery keys),
     * so find entries by name or value rather than by position.
     */
    const val ALLOWED_HOURS = "allowed_hours"
    const val DELIVERY_ARRIVED = "delivery_arrived"
    const val DELIVERY_EN_ROUTE = "delivery_en_route"
    const val DIRECTIONS_TO_BRANCH = "directions_to_branch"
    const val DUE_SOON = "due_soon"
    const val DUE_IN = "due_in"
    const val DUE_TODAY = "due_today"
    const val ENDS = "ends"
    const val EQUIPMENT_ALERTS = "equipment_alerts"
    const val EQUIPMENT_DETAILS = "equipment_details"
    const val EQUIPMENT_NAME = "equipment_name"
    const val HIRE_EQUIPMENT = "hire_equipment"
    /**
     * These four closed-invoice empty-state keys (filtered, found title, message, title) mirror
     * the open-invoice set further down one for one; a variant added to one set and not the other
     * leaves them out of step.
     */
    const val INVOICES_NO_CLOSED_INVOICES_FILTERED = "invoices_no_closed_invoices_filtered"
    const val INVOICES_NO_CLOSED_INVOICES_FOUND_TITLE = "invoices_no_closed_invoices_found_title"
    const val INVOICES_NO_CLOSED_INVOICES_MESSAGE = "invoices_no_closed_invoices_message"
    const val INVOICES_NO_CLOSED_INVOICES_TITLE = "invoices_no_closed_invoices_title"
    /**
     * The key value is empty_screen_message, with no mention of equipment, so a search for the
     * constant name will not find it in translation files.
     */
    const val EMPTY_EQUIPMENTS_SCREEN_MESSAGE = "empty_screen_message"
    /**
     * The value empty_state_view_title shares no words with the constant name apart from the title
     * suffix.
     */
    const val EMPTY_EQUIPMENTS_SCREEN_TITLE = "empty_state_view_title"
    /**
     * Every permission value in this group carries the invoice_no_invoices_view_permission prefix
     * that the constant names shorten to INVOICE_NO_PERMISSION; this title key also ends in
     * manage_permission_title.
     */
    const val INVOICE_NO_PERMISSION_TITLE = "invoice_no_invoices_view_permission_manage_permission_title"
    const val INVOICE_NO_PERMISSION_MANAGE = "invoice_no_invoices_view_permission_manage_permission"
    /**
     * Each permission message from here on is split over a PART1 and a PART2 key whose values
     * differ only in the part1/part2 suffix; each half is its own key with its own entry.
     */
    const val INVOICE_NO_PERMISSION_PAY_MULTIPLE_PART1 = "invoice_no_invoices_view_permission_pay_multiple_invoices_part1"
    const val INVOICE_NO_PERMISSION_PAY_MULTIPLE_PART2 = "invoice_no_invoices_view_permission_pay_multiple_invoices_part2"
    const val INVOICE_NO_PERMISSION_ADD_PAYMENT_PART1 = "invoice_no_invoices_view_permission_add_payment_part1"
    const val INVOICE_NO_PERMISSION_ADD_PAYMENT_PART2 = "invoice_no_invoices_view_permission_add_payment_part2"
    const val INVOICE_NO_PERMISSION_PAY_AN_INVOICE_PART1 = "invoice_no_invoices_view_permission_pay_an_invoice_part1"
    const val INVOICE_NO_PERMISSION_PAY_AN_INVOICE_PART2 = "invoice_no_invoices_view_permission_pay_an_invoice_part2"
    const val INVOICE_NO_PERMISSION_FILTER_AND_SORT_PART1 = "invoice_no_invoices_view_permission_filter_and_sort_part1"
    const val INVOICE_NO_PERMISSION_FILTER_AND_SORT_PART2 = "invoice_no_invoices_view_permission_filter_and_sort_part2"
    /**
     * The share pair's values name share_invoice_details, while the constant names keep only
     * SHARE.
     */
    const val INVOICE_NO_PERMISSION_SHARE_PART1 = "invoice_no_invoices_view_permission_share_invoice_details_part1"
    const val INVOICE_NO_PERMISSION_SHARE_PART2 = "invoice_no_invoices_view_permission_share_invoice_details_part2"
    const val INVOICES_NO_OPEN_INVOICES_FILTERED = "invoices_no_open_invoices_filtered"
    const val INVOICES_NO_OPEN_INVOICES_FOUND_TITLE = "invoices_no_open_invoices_found_title"
    const val INVOICES_NO_OPEN_INVOICES_MESSAGE = "invoices_no_open_invoices_message"
    const val INVOICES_NO_OPEN_INVOICES_TITLE = "invoices_no_open_invoices_title"
    const val INVOICES_UNPAID = "invoices_unpaid"
    /**
     * Two numbered loading messages exist as separate keys; the number is part of the key text,
     * and nothing here orders or picks between them.
     */
    const val LOADING_INVOICES_1 = "loading_invoices_1"
    const val LOADING_INVOICES_2 = "loading_invoices_2"
    const val INVOICE_AMOUNT = "invoice_amount"
    const val INVOICE_DATE = "invoice_date"
    /**
     * Like every entry, this holds the key that names the prefix text, not the prefix itself.
     */
    const val INVOICE_NUMBER_PREFIX = "invoice_number_prefix"
    const val INVOICE_DETAILS = "invoice_details"
    /**
     * Six invoice status keys cover open, partial paid and paid, with in_progress variants for
     * open and partial paid plus a standalone in_progress key.
     */
    const val INVOICE_STATUS_IN_PROGRESS = "invoice_status_in_progress"
    const val INVOICE_STATUS_OPEN = "invoice_status_open"
    const val INVOICE_STATUS_OPEN_IN_PROGRESS = "invoice_status_open_in_progress"
    const val INVOICE_STATUS_PAID = "invoice_status_paid"
    const val INVOICE_STATUS_PARTIAL_PAID = "invoice_status_partial_paid"
    const val INVOICE_STATUS_PARTIAL_PAID_IN_PROGRESS = "invoice_status_partial_paid_in_progress"
    const val INVOICE_TYPE = "invoice_type"
    /**
     * Despite the word limit, the value is a text key and not a number; the object supplies no
     * numeric limit.
     */
    const val INVOICE_LIST_CLOSED_INVOICES_VIEW_LIMIT = "invoice_list_closed_invoices_view_limit"
    const val ITEM = "item"
    const val ITEMS = "items"
    const val ITEMS_NEED_ATTENTION = "items_need_attention"
    const val ITEMS_WITH_MISSING_PURCHASE_ORDERS = "items_with_missing_purchase_orders"
    /**
     * MISSING_PO, MISSING_PURCHASE_ORDER and MISSING_PO_COUNT_LABEL have three different values,
     * so short, long and counted wording can be translated apart.
     */
    const val MISSING_PO = "missing_po"
    const val MISSING_PURCHASE_ORDER = "missing_purchase_order"
    const val MISSING_PO_COUNT_LABEL = "missing_po_count_label"
    const val NO_EQUIPMENT_ALERTS = "no_equipment_alerts"
    const val NO_EQUIPMENT_FOUND = "no_equipment_found"
    const val NO_LINKED_ACCOUNT_INVOICES_MESSAGE_DESCRIPTION = "no_linked_account_invoices_message_description"
    const val NO_LINKED_ACCOUNT_INVOICES_MESSAGE_TITLE = "no_linked_account_invoices_message_title"
    const val NO_EQUIPMENT_NEEDS_ATTENTION = "no_equipment_needs_attention"
    const val NO_MISSING_PO_ITEMS = "no_missing_po_items"
    const val REPORT_ISSUE = "report_issue"
    const val REQUESTER = "requester"
    const val NO_ACTIONABLE_ITEMS = "no_actionable_items"
    const val NO_ALERTS = "no_alerts"
    const val NO_UNPAID_INVOICES = "no_unpaid_invoices"
    /**
     * Outstanding balance, original invoice balance and balance due are three separate keys with
     * separate values.
     */
    const val OUTSTANDING_BALANCE = "outstanding_balance"
    const val ORIGINAL_INVOICE_BALANCE = "original_invoice_balance"
    const val NO_UPCOMING_RESERVATIONS = "no_upcoming_reservations"
    const val ON_OR_BEFORE = "on_or_before"
    const val ON_RENT = "on_rent"
    const val ON_RENT_EST_RETURN = "on_rent_est_return"
    const val OR_AFTER = "or_after"
    const val ORDERED_BY = "ordered_by"
    const val PICKUP_REQUESTED = "pickup_requested"
    const val QUANTITY_ON_RENT = "quantity_on_rent"
    const val READY_FOR_VERIFICATION = "ready_for_verification"
    const val RESERVATIONS = "reservations"
    const val RESERVATION = "reservation"
    const val RESERVED_FOR_BRANCH_PICKUP = "reserved_for_branch_pickup"
    const val RESERVED_FOR_DELIVERY = "reserved_for_delivery"
    const val SEE_ALL_RESERVATIONS = "see_all_reservations"
    const val SEE_ALL_UPCOMING_EQUIPMENT = "see_all_upcoming_equipment"
    const val SERVICE_REQUESTS = "service_requests"
    const val STATE = "state"
    const val SWITCH_RENTAL_ACCOUNT = "switch_rental_account"
    const val TODAY = "today"
    const val YESTERDAY = "yesterday"
    const val UNPAID_INVOICE = "unpaid_invoice"
    const val UNPAID_INVOICES = "unpaid_invoices"
    const val UPCOMING_EQUIPMENT = "upcoming_equipment"
    /**
     * The value is equipment_detail_button_view_contract, which ties this key to an equipment
     * detail button although the constant name does not.
     */
    const val VIEW_CONTRACT = "equipment_detail_button_view_contract"
    const val BALANCE_DUE = "balance_due"
    const val RESERVATION_DETAILS = "reservation_details"
    const val VERIFIED_RESERVATION = "verified_reservation"
    const val WITH_ACTIVE_SIM = "with_active_sim"
    const val RENTAL_DETAILS = "rental_details"
    /**
     * EQUIPMENTS and EQUIPMENT_PLURAL are two different plural keys, and the singular EQUIPMENT
     * key sits in the final block.
     */
    const val EQUIPMENTS = "equipments"
    const val EQUIPMENT_PLURAL = "equipment_plural"
    const val VALUE_UNAVAILABLE = "value_unavailable"
    const val PICKUP_REQUESTS = "pickup_requests"
    const val SERVICE_REQUEST = "service_request"
    const val YOU_DONT_HAVE_CONTRACTS = "you_dont_have_contracts"
    const val YOUR_BRANCHES = "your_branches"
    const val CLOSED = "closed"
    const val PICKUP_AT_BRANCH = "pickup_at_branch"
    const val CALL_BRANCH = "call_branch"
    /**
     * Country, zip code, address and city are separate address-field keys, not one combined
     * string.
     */
    const val COUNTRY = "country"
    const val ZIP_CODE = "zip_code"
    const val ADDRESS = "address"
    const val CITY = "city"
    const val YOU_DONT_HAVE_JOBSITES = "you_dont_have_jobsites"
    /**
     * The GPS keys here pair with GPS_NOT_CAPABLE_SHOWING_JOBSITE_LOCATION in the final block,
     * which has its own value.
     */
    const val GPS_LAST_REPORTED = "gps_last_reported"
    const val GPS_NOT_AVAILABLE = "gps_not_available"
    /**
     * Surcharge and sales tax wording for credit card payments use separate keys.
     */
    const val CREDIT_CARD_SURCHARGE = "credit_card_surcharge"
    const val CREDIT_CARD_SALES_TAX = "credit_card_sales_tax"
    const val SEE_MORE = "see_more"
    const val DURATION = "duration"
    const val UPCOMING = "upcoming"
    const val PENDING = "pending"
    const val PO_ABBR = "po_abbr"
    /**
     * The constant named PURCHASE_ORDER_ABBR maps to po_short_abbr, while PO_ABBR maps to po_abbr,
     * so the longer constant name is the one whose value is marked short.
     */
    const val PURCHASE_ORDER_ABBR = "po_short_abbr"
    /**
     * The abbreviated and full reservation number labels are distinct keys.
     */
    const val RESERVATION_NUMBER_ABBR = "reservation_number_abbr"
    const val RESERVATION_NUMBER = "reservation_number"
    const val VIEW_DETAILS = "view_details"
    const val AT = "at"
    const val DELIVERY_ADDRESS = "delivery_address"
    const val VIEW_AND_RESOLVE_ALERTS = "view_and_resolve_alerts"
    const val SEE_ALL_ALERTS = "see_all_alerts"
    const val TOTAL = "total"

    /**
     * Equipment tab keys
     */
    const val EQUIPMENT_STATUS_CARDS = "equipment_status_cards"
    /**
     * UNKNOWN_JOBSITE is separate from the general UNKNOWN key, so each can carry its own text.
     */
    const val UNKNOWN_JOBSITE = "unknown_jobsite"
    const val SERVICE_REQUESTED = "service_requested"
    /**
     * These empty-state keys follow the same you_dont_have pattern as the contract and jobsite
     * keys in the first block.
     */
    const val YOU_DONT_HAVE_BRANCHES = "you_dont_have_branches"
    const val YOU_DONT_HAVE_SERVICE_REQUESTED = "you_dont_have_service_requested"
    const val YOU_DONT_HAVE_PICKUP_REQUESTED = "you_dont_have_pickup_requested"

    /**
     * Terms of use keys:
     */
    const val TERMS_OF_USE_TITLE = "terms_of_use_title"
    const val TERMS_OF_USE_MAIN_HEADER = "terms_of_use_main_header"
    /**
     * A separate header key exists for new users next to the main header key.
     */
    const val TERMS_OF_USE_MAIN_HEADER_NEW_USER = "terms_of_use_main_header_new_user"
    const val TERMS_OF_USE_BODY = "terms_of_use_body"
    /**
     * Accept, decline and view button labels each have their own key.
     */
    const val TERMS_OF_USE_ACCEPT_BUTTON = "terms_of_use_accept_button"
    const val TERMS_OF_USE_DECLINE_BUTTON = "terms_of_use_decline_button"
    const val TERMS_OF_USE_VIEW_BUTTON = "terms_of_use_view_button"

    /**
     * Error Snackbar keys
     */
    const val ERROR_MESSAGE_GENERIC = "error_message_generic"
    /**
     * Generic, no internet, server error and timeout messages are four separate keys, with
     * TRY_AGAIN as a shared action label.
     */
    const val ERROR_MESSAGE_NO_INTERNET = "error_message_no_internet"
    const val ERROR_MESSAGE_SERVER_ERROR = "error_message_server_error"
    const val ERROR_MESSAGE_TIMEOUT = "error_message_timeout"
    const val TRY_AGAIN = "try_again"

    /**
     * Link a Rental Account screen keys
     */
    const val LINK_A_RENTAL_ACCOUNT = "link_a_rental_account"
    /**
     * Only the key is stored here; any address text comes from the translation, not from this
     * object.
     */
    const val SUPPORT_EMAIL = "support_email"
    /**
     * The link account title and message form a title and body pair.
     */
    const val LINK_ACCOUNT_TITLE = "link_account_title"
    const val LINK_ACCOUNT_MESSAGE = "link_account_message"

    /**
     * Reservation Item Detail Keys
     */
    const val VERIFY_RESERVATION = "verify_reservation"
    const val RENTAL_BRANCH = "rental_branch"
    const val REQUEST_PICKUP = "request_pickup"
    /**
     * The value names a verification_required_note under transactional_details_verify, though the
     * constant name says available.
     */
    const val RESERVATION_VERIFICATION_AVAILABLE_MESSAGE = "transactional_details_verify_verification_required_note"
    const val EXTEND_RENTAL = "extend_rental"
    /**
     * The delivery status unavailable title and its message are separate keys.
     */
    const val DELIVERY_STATUS_UNAVAILABLE = "delivery_status_unavailable"
    const val DELIVERY_STATUS_UNAVAILABLE_MESSAGE = "delivery_status_unavailable_message"

    /**
     * FAQ Keys
     */
    const val AI_ASSISTANT = "ai_assistant"

    /**
     * Equipment alert keys
     */
    const val EQUIPMENT_ALERTS_NEED_ATTENTION: String = "equipment_alerts_need_attention"
    /**
     * From here to the low power load entry, each alert has a DESCRIPTION key followed by its
     * LABEL key, listed alphabetically, so a new alert type takes two entries to keep the pattern.
     * The explicit String type on these and later constants gives the same type the earlier ones
     * infer.
     */
    const val EQUIPMENT_ALERT_DISCHARGE_PRESSURE_STOP_DESCRIPTION: String = "equipment_alert_discharge_pressure_stop_description"
    const val EQUIPMENT_ALERT_DISCHARGE_PRESSURE_STOP_LABEL: String = "equipment_alert_discharge_pressure_stop_label"
    /**
     * The three DPF entries keep their own keys; the shorter REGEN_IMMINENT and REGEN_INHIBITED
     * keys in the final block have different values and stand apart from these.
     */
    const val EQUIPMENT_ALERT_DPF_DIESEL_FILTER_DESCRIPTION: String = "equipment_alert_dpf_diesel_filter_description"
    const val EQUIPMENT_ALERT_DPF_DIESEL_FILTER_LABEL: String = "equipment_alert_dpf_diesel_filter_label"
    const val EQUIPMENT_ALERT_DPF_REGEN_IMMINENT_DESCRIPTION: String = "equipment_alert_dpf_regen_imminent_description"
    const val EQUIPMENT_ALERT_DPF_REGEN_IMMINENT_LABEL: String = "equipment_alert_dpf_regen_imminent_label"
    const val EQUIPMENT_ALERT_DPF_REGEN_INHIBITED_DESCRIPTION: String = "equipment_alert_dpf_regen_inhibited_description"
    const val EQUIPMENT_ALERT_DPF_REGEN_INHIBITED_LABEL: String = "equipment_alert_dpf_regen_inhibited_label"
    const val EQUIPMENT_ALERT_EMERGENCY_STOP_DESCRIPTION: String = "equipment_alert_emergency_stop_description"
    const val EQUIPMENT_ALERT_EMERGENCY_STOP_LABEL: String = "equipment_alert_emergency_stop_label"
    const val EQUIPMENT_ALERT_EXCESS_USE_DESCRIPTION: String = "equipment_alert_excess_use_description"
    const val EQUIPMENT_ALERT_EXCESS_USE_LABEL: String = "equipment_alert_excess_use_label"
    const val EQUIPMENT_ALERT_FLOW_RATE_STOP_DESCRIPTION: String = "equipment_alert_flow_rate_stop_description"
    const val EQUIPMENT_ALERT_FLOW_RATE_STOP_LABEL: String = "equipment_alert_flow_rate_stop_label"
    const val EQUIPMENT_ALERT_HIGH_ASH_LOAD_DESCRIPTION: String = "equipment_alert_high_ash_load_description"
    const val EQUIPMENT_ALERT_HIGH_ASH_LOAD_LABEL: String = "equipment_alert_high_ash_load_label"
    /**
     * High coolant state and high coolant temp are separate alerts with separate keys.
     */
    const val EQUIPMENT_ALERT_HIGH_COOLANT_STATE_DESCRIPTION: String = "equipment_alert_high_coolant_state_description"
    const val EQUIPMENT_ALERT_HIGH_COOLANT_STATE_LABEL: String = "equipment_alert_high_coolant_state_label"
    const val EQUIPMENT_ALERT_HIGH_COOLANT_TEMP_DESCRIPTION: String = "equipment_alert_high_coolant_temp_description"
    const val EQUIPMENT_ALERT_HIGH_COOLANT_TEMP_LABEL: String = "equipment_alert_high_coolant_temp_label"
    const val EQUIPMENT_ALERT_HIGH_ENGINE_SPEED_DESCRIPTION: String = "equipment_alert_high_engine_speed_description"
    const val EQUIPMENT_ALERT_HIGH_ENGINE_SPEED_LABEL: String = "equipment_alert_high_engine_speed_label"
    /**
     * High and low frequency alerts are separate pairs placed under their own high and low
     * sections, not next to each other.
     */
    const val EQUIPMENT_ALERT_HIGH_FREQUENCY_DESCRIPTION: String = "equipment_alert_high_frequency_description"
    const val EQUIPMENT_ALERT_HIGH_FREQUENCY_LABEL: String = "equipment_alert_high_frequency_label"
    const val EQUIPMENT_ALERT_HIGH_SOOT_LOAD_DESCRIPTION: String = "equipment_alert_high_soot_load_description"
    const val EQUIPMENT_ALERT_HIGH_SOOT_LOAD_LABEL: String = "equipment_alert_high_soot_load_label"
    const val EQUIPMENT_ALERT_INACTIVITY_DESCRIPTION: String = "equipment_alert_inactivity_description"
    const val EQUIPMENT_ALERT_INACTIVITY_LABEL: String = "equipment_alert_inactivity_label"
    const val EQUIPMENT_ALERT_LOW_BATTERY_DESCRIPTION: String = "equipment_alert_low_battery_description"
    const val EQUIPMENT_ALERT_LOW_BATTERY_LABEL: String = "equipment_alert_low_battery_label"
    const val EQUIPMENT_ALERT_LOW_DEF_LEVEL_DESCRIPTION: String = "equipment_alert_low_def_level_description"
    const val EQUIPMENT_ALERT_LOW_DEF_LEVEL_LABEL: String = "equipment_alert_low_def_level_label"
    const val EQUIPMENT_ALERT_LOW_FREQUENCY_DESCRIPTION: String = "equipment_alert_low_frequency_description"
    const val EQUIPMENT_ALERT_LOW_FREQUENCY_LABEL: String = "equipment_alert_low_frequency_label"
    const val EQUIPMENT_ALERT_LOW_FUEL_DESCRIPTION: String = "equipment_alert_low_fuel_description"
    const val EQUIPMENT_ALERT_LOW_FUEL_LABEL: String = "equipment_alert_low_fuel_label"
    const val EQUIPMENT_ALERT_LOW_OIL_PRESSURE_DESCRIPTION: String = "equipment_alert_low_oil_pressure_description"
    const val EQUIPMENT_ALERT_LOW_OIL_PRESSURE_LABEL: String = "equipment_alert_low_oil_pressure_label"
    const val EQUIPMENT_ALERT_LOW_POWER_LOAD_DESCRIPTION: String = "equipment_alert_low_power_load_description"
    const val EQUIPMENT_ALERT_LOW_POWER_LOAD_LABEL: String = "equipment_alert_low_power_load_label"

    /**
     * The keys from here on have no group heading and are arranged largely in alphabetical order
     * of constant name.
     */
    const val ACCOUNT: String = "account"
    const val ACROSS: String = "across"
    const val ADD_FAVORITES_BY_SELECTING_THE_STARS: String = "add_favorites_by_selecting_the_stars"
    const val APPROVER: String = "approver"
    const val ARRIVING_EARLY: String = "arriving_early"
    const val ARRIVING_ON_TIME: String = "arriving_on_time"
    /**
     * The distance format key sits beside one abbreviation key for kilometers and one for miles,
     * so each unit has its own abbreviation key.
     */
    const val BRANCH_LOCATOR_DETAILS_BRANCH_DISTANCE_AWAY_FORMAT: String = "branch_locator_details_branch_distance_away_format"
    const val BRANCH_LOCATOR_DETAILS_BRANCH_KILOMETERS_ABBREV: String = "branch_locator_details_branch_kilometers_abbrev"
    const val BRANCH_LOCATOR_DETAILS_BRANCH_MILES_ABBREV: String = "branch_locator_details_branch_miles_abbrev"
    const val BRANCH_PICKUP: String = "branch_pickup"
    const val CAT_CLASS: String = "cat_class"
    const val CLEAR: String = "clear"
    const val CONTRACT: String = "contract"
    const val CONTRACT_ID: String = "contract_id"
    const val CREDITS: String = "credits"
    const val CREDITS_APPLIED: String = "credits_applied"
    const val CURRENTLY_SELECTED: String = "currently_selected"
    /**
     * Five consecutive day-range keys, 0 to 30 through 121 and over, are listed in numeric order;
     * the ranges exist only in the key text, and nothing here maps a day count to a range.
     */
    const val DAYS_0_30: String = "days_0_30"
    const val DAYS_31_60: String = "days_31_60"
    const val DAYS_61_90: String = "days_61_90"
    const val DAYS_91_120: String = "days_91_120"
    const val DAYS_121_PLUS: String = "days_121_plus"
    const val DELIVERED: String = "delivered"
    const val EDIT_PO: String = "edit_po"
    const val EQUIPMENT: String = "equipment"
    const val EQUIPMENT_ID: String = "equipment_id"
    const val EST_RETURN: String = "est_return"
    const val FAVORITES: String = "favorites"
    const val FILTERS: String = "filters"
    const val GPS_NOT_CAPABLE_SHOWING_JOBSITE_LOCATION: String = "gps_not_capable_showing_jobsite_location"
    const val INVOICES: String = "invoices"
    const val JOBSITE: String = "jobsite"
    const val JOBSITES: String = "jobsites"
    /**
     * Despite the ID in its name, this is a translation key string like its neighbours; this
     * object gives it no other role.
     */
    const val JOBSITE_FILTER_ITEM_ID: String = "jobsite_filter_item_id"
    const val LENIENCY: String = "leniency"
    const val LOCATING_YOUR_EQUIPMENT: String = "locating_your_equipment"
    /**
     * MAX and MIN are text keys, not numeric bounds.
     */
    const val MAX: String = "max"
    const val MIN: String = "min"
    const val MODIFY_OR_CLEAR_THE_FILTERS_ABOVE: String = "modify_or_clear_the_filters_above"
    /**
     * Three empty-result keys separate no favorites, no matching accounts and no matching
     * favorites, with NO_RESULTS_FOUND below as a fourth, more general one.
     */
    const val NO_ACCOUNTS_HAVE_BEEN_FAVORITED: String = "no_accounts_have_been_favorited"
    const val NO_ACCOUNTS_MATCH_YOUR_CRITERIA: String = "no_accounts_match_your_criteria"
    const val NO_FAVORITES_MATCH_YOUR_CRITERIA: String = "no_favorites_match_your_criteria"
    const val NO_RESULTS_FOUND: String = "no_results_found"
    const val OPEN: String = "open"
    const val OVERDUE: String = "overdue"
    const val PAST_DUE: String = "past_due"
    const val PAYMENT_AMOUNT: String = "payment_amount"
    const val PICKED_UP_AT_BRANCH: String = "picked_up_at_branch"
    const val PICKUP_IN_PROGRESS: String = "pickup_in_progress"
    const val PICKUP_TICKET: String = "pickup_ticket"
    const val POS: String = "pos"
    const val PULL_TO_REFRESH: String = "pull_to_refresh"
    const val PURCHASE_ORDER: String = "purchase_order"
    const val QUANTITY: String = "quantity"
    const val QUANTITY_ON_PICKUP: String = "quantity_on_pickup"
    const val QUICK_ACTIONS: String = "quick_actions"
    const val RECENTLY_USED: String = "recently_used"
    const val REFRESH: String = "refresh"
    /**
     * The three regen level keys follow alphabetical order (high, low, mid), so their order here
     * is not low to high.
     */
    const val REGEN_IMMINENT: String = "regen_imminent"
    const val REGEN_INHIBITED: String = "regen_inhibited"
    const val REGEN_LEVEL_HIGH: String = "regen_level_high"
    const val REGEN_LEVEL_LOW: String = "regen_level_low"
    const val REGEN_LEVEL_MID: String = "regen_level_mid"
    const val RENTALS: String = "rentals"
    const val RENTAL_START: String = "rental_start"
    const val RENT_EQUIPMENT: String = "rent_equipment"
    const val SEARCH_FOR_AN_ACCOUNT: String = "search_for_an_account"
    const val SEE_ALL_CONTRACTS: String = "see_all_contracts"
    const val SELECT_MULTIPLE: String = "select_multiple"
    const val SERVICE_TICKET: String = "service_ticket"
    const val SMART_BRIEFING: String = "smart_briefing"
    /**
     * SMART_BRIEFING_EDIT_PO has a different value from EDIT_PO, so its wording can differ from
     * the plain edit action.
     */
    const val SMART_BRIEFING_EDIT_PO: String = "smart_briefing_edit_po"
    const val SMART_BRIEFING_PICKUP_IN_PROGRESS_WARNING: String = "smart_briefing_pickup_in_progress_warning"
    const val SMART_BRIEFING_SEARCH_PLACEHOLDER: String = "smart_briefing_search_placeholder"
    /**
     * Sorting by name and by recently used each have a key, and RECENTLY_USED above is a separate
     * key.
     */
    const val SORT_BY_NAME: String = "sort_by_name"
    const val SORT_RECENTLY_USED: String = "sort_recently_used"
    const val STATUS: String = "status"
    const val TRY_NEW_SEARCH_AND_FILTER: String = "try_new_search_and_filter"
    const val TYPE: String = "type"
    const val UNKNOWN: String = "unknown"
    const val USE_THE_FILTERS_TO_START_YOUR_SEARCH: String = "use_the_filters_to_start_your_search"
    const val VERIFICATION_REQUIRED: String = "verification_required"
    /**
     * The x prefix is part of the key value, which keeps it distinct from CLEAR and CLEAR_ALL.
     */
    const val X_CLEAR_FILTERS: String = "x_clear_filters"
}
