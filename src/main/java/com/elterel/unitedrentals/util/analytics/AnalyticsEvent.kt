/*
 * Enumerates analytics event names, each constant holding its string in eventName. Constants are
 * grouped by region comments per feature, though the Help and Dashboard regions each appear twice
 * and EDIT_PO sits outside any region. The string, not the constant name, is the identifier:
 * renaming a constant leaves eventName untouched, while editing a string changes the value every
 * caller reads.
 */
package com.elterel.unitedrentals.util.analytics

enum class AnalyticsEvent(val eventName: String) {
    //region ACH Payment
    ACH_PAYMENT_ADD_SUCCESS("Payment_Add_Success"),
    ACH_PAYMENT_ADD_FAILED("Payment_Add_Failed"),
    ACH_PAYMENT_ADD_START("Payment_Add_Start"),
    ACH_PAYMENT_ADD_CANCELED("Payment_Add_Canceled"),
    //endregion

    //region Help
    CALL_BRANCH("CallBranch"),
    //endregion

    //region Dashboard
    DASHBOARD_LINK_ACCOUNT("Dashboard_LinkAccount"),
    DASHBOARD_SWITCH("Dashboard_Switch"),
    //endregion

    //region Help
    DIRECTIONS_TO_BRANCH("DirectionsToBranch"),
    //endregion

    //region EAM
    EAM_ACCESS_PINS("Access_Pins"),
    EAM_MANAGE_EAM("Manage_Eam"),
    EAM_EQUIPMENT_SEARCH("Equipment_Search"),
    EAM_PIN_SEARCH("Pin_Search"),
    EAM_VIEW_PIN_DETAILS("View_Pin_Details"),
    EAM_VIEW_INACTIVE_PINS("View_Inactive_Pins"),
    EAM_EQUIPMENT_VIEW_PIN("Equipment_View_Pin"),

    EAM_TURN_ON("eamTurnedOn"),
    EAM_TURN_OFF("eamTurnedOff"),

    EAM_PIN_ACTIVATED("pinActivated"),
    EAM_PIN_DEACTIVATED("pinDeactivated"),
    /**
     * The three pin-creation names differ only in suffix: WithoutEqpAssigned, WithEqpAssigned and
     * AndEamTurnedOn.
     */
    EAM_NEW_PIN_NO_EQ("newPinCreatedWithoutEqpAssigned"),

    EAM_NEW_PIN_EQ_SELECTED("newPinCreatedWithEqpAssigned"),
    EAM_NEW_PIN_EQ_AND_TURN_ON("newPinCreatedAndEamTurnedOn"),

    EAM_PINS_LINKED("pinsLinkedToEqp"),

    EAM_PIN_EDIT("pinEdited"),

    /**
     * EAM_ASSIGN carries eqpLinkedToPin, and EAM_ASSIGN_AND_TURN_ON appends AndEamTurnedOn to that
     * same base.
     */
    EAM_ASSIGN("eqpLinkedToPin"),
    EAM_ASSIGN_AND_TURN_ON("eqpLinkedToPinAndEamTurnedOn"),

    //endregion
    EDIT_PO("EditPO"),

    //region Equipment
    EQUIPMENT_DETAIL_EXTEND("EquipmentDetail_Extend"),
    EQUIPMENT_DETAIL_REQUEST_SERVICE("EquipmentDetail_RequestService"),
    EQUIPMENT_DETAIL_RETURN("EquipmentDetail_Return"),
    EQUIPMENT_DETAIL_LOADED("EquipmentDetail_Loaded"),
    EQUIPMENT_DETAIL_DELIVERY_FEEDBACK("EquipmentDetail_DeliveryFeedback"),
    EQUIPMENT_DETAIL_QUICKACTIONS("EquipmentDetail_QuickActions"),

    EQUIPMENT_LIST_EXTEND("EquipmentList_Extend"),
    /**
     * There is one filter event per filter dimension, and the text after EquipmentList_Filter_
     * names that dimension.
     */
    EQUIPMENT_LIST_FILTER_EQUIPMENT("EquipmentList_Filter_Equipment"),
    EQUIPMENT_LIST_FILTER_JOBSITE("EquipmentList_Filter_Jobsite"),
    EQUIPMENT_LIST_FILTER_STATUS("EquipmentList_Filter_Status"),
    EQUIPMENT_LIST_FILTER_CONTRACT_ID("EquipmentList_Filter_Contract_Id"),
    EQUIPMENT_LIST_FILTER_ORDERED_BY("EquipmentList_Filter_Ordered_By"),
    EQUIPMENT_LIST_FILTER_PURCHASE_ORDER("EquipmentList_Filter_Purchase_Order"),
    EQUIPMENT_LIST_FILTER_SERVICE_REQUEST("EquipmentList_Filter_Service_Request"),
    EQUIPMENT_LIST_RETURN("EquipmentList_Return"),
    EQUIPMENT_LIST_LOADED("EquipmentList_Loaded"),
    EQUIPMENT_LIST_QUICKACTIONS("EquipmentList_QuickActions"),
    //endregion

    //region Error
    ERROR_EMPTY_COORDINATES("Error_Empty_Coordinates"),
    ERROR_SYSTEM("Error_System"),
    //endregion

    //region Extend
    EXTEND_STARTED("Extend_Started"),
    EXTEND_CONFIRMED("Extend_Confirmed"),
    EXTEND_UPDATE_CONTRACT("Extend_UpdateContract"),
    //endregion

    //region Help and FAQ
    HELP_CALL("Help_Call"),
    HELP_FEEDBACK("Help_Feedback"),
    //endregion

    //region Dashboard
    MY_EQUIPMENT_EQUIPMENT_DUE("MyEquipment_EquipmentDue"),
    MY_EQUIPMENT_ON_RENT("MyEquipment_OnRent"),
    MY_EQUIPMENT_PICKUP_REQUESTED("MyEquipment_PickupRequested"),
    MY_EQUIPMENT_RESERVED("MyEquipment_Reserved"),
    MY_EQUIPMENT_SERVICE_REQUESTED("MyEquipment_ServiceRequested"),
    //endregion

    //region Network
    NETWORK_ERROR("Network_Error"),
    //endregion

    //region Link Account
    LINK_ACCOUNT_STARTED("LinkAccount_Started"),
    LINK_ACCOUNT_SUBMITTED("LinkAccount_Submitted"),
    LINK_ACCOUNT_FAILED("LinkAccount_Failed"),
    //endregion

    //region Quick Actions
    QUICKACTIONS_LOADED("QuickActions_Loaded"),
    //endregion

    //region Permission
    PERMISSION_LOCATION_GRANTED("Permission_Location_Granted"),
    PERMISSION_LOCATION_SKIPPED("Permission_Location_Skipped"),
    PERMISSION_NOTIFICATION_GRANTED("Permission_Notification_Granted"),
    PERMISSION_NOTIFICATION_SKIPPED("Permission_Notification_Skipped"),
    //endregion

    //region Rating
    RATING_MAYBE_LATER("Rating_MaybeLater"),
    RATING_YES("Rating_Yes"),
    RATING_IN_APP_ERROR("Rating_InAppReviewError"),
    //endregion

    //region Rent
    RENT_ANOTHER_ACTION("RentAnotherOne_QuickAction"),
    RENT_ANOTHER_WEB_ACTION("Rent_Another_Web"),
    RENT_ANOTHER_CALL_ACTION("Rent_Another_Call"),
    //endregion

    //region Return
    RETURN_STARTED("Return_Started"),
    RETURN_TIME_SELECTED("ReturnTime_Selected"),
    RETURN_SUBMITTED("Return_Submitted"),
    RETURN_EQUIPMENT_SELECT("ReturnEquipment_Select"),
    /**
     * RETURN_RATE_SELECTED carries RateCalendar_Selected, so searching by the string will not turn
     * up the constant name.
     */
    RETURN_RATE_SELECTED("RateCalendar_Selected"),
    RETURN_CONFIRMED("Return_Confirmed"),
    RETURN_REQUEST_PICK("Return_RequestPick"),
    //endregion

    //region Search
    SEARCH_CATALOG("SearchCatalog"),
    //endregion

    //region ServiceRequest
    SERVICE_REQUEST_STARTED("ServiceRequest_Started"),
    SERVICE_REQUEST_CONFIRMED("ServiceRequest_Confirmed"),
    SERVICE_REQUEST_SUBMITTED("ServiceRequest_Submitted"),
    SERVICE_REQUEST_VIEWED("ServiceRequest_Viewed"),
    //endregion

    //region Sign In
    SIGN_IN_BIOMETRIC_ENABLED("SignIn_Biometric_Enabled"),
    /**
     * Sign-in failure is split by cause into generic, server error, timeout, no connection and
     * unknown, each as its own event name rather than a parameter.
     */
    SIGN_IN_FAILED("SignIn_Failed"),
    SIGN_IN_FAILED_SERVER_ERROR("SignIn_Failed_Server_Error"),
    SIGN_IN_TIMEOUT("SignIn_Timeout"),
    SIGN_IN_FAILED_NO_CONNECTION("SignIn_Failed_No_Connection"),
    SIGN_IN_FAILED_UNKNOWN("SignIn_Failed_Unknown"),
    SIGN_IN_FORGOT_PASSWORD("SignIn_Forgot_Password"),
    SIGN_IN_START("SignIn_Start"),
    SIGN_IN_SUCCESS("SignIn_Success"),
    /**
     * SIGN_IN_SUCCESS_UR_EMPLOYEE is a separate string from SIGN_IN_SUCCESS, not a parameter
     * attached to it.
     */
    SIGN_IN_SUCCESS_UR_EMPLOYEE("SignIn_Success_UREmployee"),
    SIGN_IN_CODE_GENERATED("SignIn_Code_Generated"),
    SIGN_IN_CODE_ENTERED("SignIn_Code_Entered"),
    SIGN_IN_REGISTRATION_CONFIRMED_PROFILE("SignIn_Registration_ConfirmedProfile"),
    SIGN_IN_REGISTRATION_CREATE_PROFILE("SignIn_Registration_CreateProfile"),
    SIGN_IN_ACCOUNT_DISABLED_LOADED("SignIn_AccountDisabled_Loaded"),
    SIGN_IN_UNITED_ACADEMY_NOTICE("SignIn_UnitedAcademyNotice"),
    SIGN_IN_CANCEL_REGISTRATION("SignIn_CancelRegistration"),
    SIGN_IN_SELECT_ACCOUNT_SUCCESS("SignIn_SelectAccount_Success"),
    SIGN_IN_SELECT_ACCOUNT_LOADED("SignIn_SelectAccount_Loaded"),
    SIGN_IN_NO_LINKED_ACCOUNTS_LOADED("SignIn_NoLinkedAccounts_Loaded"),
    SIGN_IN_NO_LINKED_ACCOUNTS_CALL("SignIn_NoLinkedAccounts_Call"),
    //endregion

    //region Sign Out
    SIGN_OUT("SignOut"),
    //endregion

    //region Tab Bar
    TAB_BAR_DASHBOARD("TabBar_Dashboard"),
    TAB_BAR_EQUIPMENT("TabBar_Equipment"),
    TAB_BAR_HELP("TabBar_Help"),
    TAB_BAR_RENT("TabBar_Rent"),
    TAB_BAR_SETTINGS("TabBar_Settings"),
    TAB_BAR_INVOICES("TabBar_Invoices"),
    //endregion

    //region Token
    TOKEN_ACCESS_REFRESH_SUCCESS("Token_Access_Refresh_Success"),
    TOKEN_ACCESS_REFRESH_FAILURE("Token_Access_Refresh_Failure"),
    /**
     * TOKEN_ACCESS_REFRESH_DETAILED carries Token_Access_Refresh_Failure_Detailed; the word
     * Failure appears only in the string, not in the constant name.
     */
    TOKEN_ACCESS_REFRESH_DETAILED("Token_Access_Refresh_Failure_Detailed"),
    TOKEN_FETCH_CACHE_PROFILE_FAILURE("Token_Fetch_Cache_Profile_Failure"),
    //endregion

    //region View Contract
    VIEW_CONTRACT("ViewContract"),
    //endregion

    //region Analytics Requirements
    DASHBOARD_SEARCH_CATALOG("SearchCatalog_dash"),
    DASHBOARD_GET_RENTING("get_renting_dash"),
    EQUIPMENT_GET_RENTING("get_renting_equipment"),
    EQUIPMENT_LINK_ACCOUNT("Equipment_LinkAccount"),

    /**
     * The ORS prefix exists only in these constant names; the strings New_Account_Created,
     * Add_to_cart and Reservation_created carry no such prefix.
     */
    ORS_NEW_ACCOUNT_CREATED("New_Account_Created"),
    ORS_ADD_TO_CART("Add_to_cart"),
    ORS_RESERVATION_CREATED("Reservation_created"),

    TELEMATIC_VIEW("Telematic_View"),
    TELEMATIC_VIEW_ALL("Telematic_View_All"),
    VIEW_ALERT("View_Alert"),

    /**
     * DEEP_LINK_CTA carries Universal_Link_Click, so the constant and the string name this event
     * differently.
     */
    DEEP_LINK_CTA("Universal_Link_Click"),

    //endregion
}
