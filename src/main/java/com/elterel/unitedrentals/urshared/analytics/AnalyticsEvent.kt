/*
 * Defines the fixed set of analytics event identifiers, where each enum constant carries exactly
 * one piece of data: the text in eventName. The constant's own name and its eventName are
 * different strings. For example, EAM_ASSIGN has the eventName eqpLinkedToPin, so the two must not
 * be swapped. The section comments group the constants by feature but have no effect at runtime.
 * Only declaration order matters, because it sets ordinal and compareTo.
 */
package com.elterel.unitedrentals.urshared.analytics

/**
 * eventName is a val fixed per constant, and nothing checks that two constants hold different
 * strings, so search this list for the same text before adding one. The strings mix styles
 * (Title_Underscore, camelCase, lower snake case), so copy them exactly: a changed letter or
 * underscore gives a different string.
 */
enum class AnalyticsEvent(val eventName :String) {
  /**
   * DEMO is the only all-capitals string in the list and carries no feature prefix.
   */
  ANALYTICS_DEMO("DEMO"),

  ACH_PAYMENT_ADD_CANCELED("Payment_Add_Canceled"),
  ACH_PAYMENT_ADD_FAILED("Payment_Add_Failed"),
  ACH_PAYMENT_ADD_START("Payment_Add_Start"),
  ACH_PAYMENT_ADD_SUCCESS("Payment_Add_Success"),
  BL_CALL_BRANCH_TAPPED("BL_Call_Branch_Tapped"),
  BL_DIRECTION_BRANCH_TAPPED("BL_Direction_Branch_Tapped"),
  BL_OPEN("BL_Open"),
  BL_OPEN_SEARCH("BL_Open_Search"),
  BL_SELECT_BRANCH_DETAILS("BL_Select_Branch_Details"),
  BL_SELECT_SEARCHED_BRANCH("BL_Select_Searched_Branch"),
  BL_SELECT_SEARCHED_RESULT("BL_Select_Searched_Result"),
  CALL_BRANCH("CallBranch"),
  DASHBOARD_LINK_ACCOUNT("Dashboard_LinkAccount"),
  ACCOUNT_SWITCH("Account_Switch"),
  DEEPLINK_LINK_CLICK("DeepLink_Link_Click"),
  DIRECTIONS_TO_BRANCH("DirectionsToBranch"),

  //EAM
  EAM_ACCESS_PINS("Access_Pins"),
  /**
   * From here the EAM strings switch between Title_Underscore style and camelCase such as
   * eqpLinkedToPin; keep each string as written rather than deriving it from the constant name.
   */
  EAM_ASSIGN("eqpLinkedToPin"),
  EAM_ASSIGN_AND_TURN_ON("eqpLinkedToPinAndEamTurnedOn"),
  EAM_EQUIPMENT_SEARCH("Equipment_Search"),
  EAM_EQUIPMENT_VIEW_PIN("Equipment_View_Pin"),
  EAM_MANAGE_EAM("Manage_Eam"),
  EAM_NEW_PIN_EQ_AND_TURN_ON("newPinCreatedAndEamTurnedOn"),
  EAM_NEW_PIN_EQ_SELECTED("newPinCreatedWithEqpAssigned"),
  EAM_NEW_PIN_NO_EQ("newPinCreatedWithoutEqpAssigned"),
  EAM_PINS_LINKED("pinsLinkedToEqp"),
  EAM_PIN_ACTIVATED("pinActivated"),
  EAM_PIN_DEACTIVATED("pinDeactivated"),
  EAM_PIN_EDIT("pinEdited"),
  EAM_PIN_SEARCH("Pin_Search"),
  EAM_TURN_OFF("eamTurnedOff"),
  EAM_TURN_ON("eamTurnedOn"),
  EAM_VIEW_INACTIVE_PINS("View_Inactive_Pins"),
  EAM_VIEW_PIN_DETAILS("View_Pin_Details"),

  EDIT_PO("EditPO"),
  EDIT_PO_SAVED("EditPO_Saved"),
  EDIT_PO_FAILED("EditPO_Failed"),
  EDIT_PO_CLOSED("EditPO_Closed"),
  EQUIPMENT_DETAIL_DELIVERY_FEEDBACK("EquipmentDetail_DeliveryFeedback"),
  EQUIPMENT_DETAIL_LOADED("EquipmentDetail_Loaded"),
  EQUIPMENT_DETAIL_QUICKACTIONS("EquipmentDetail_QuickActions"),
  /**
   * This string is lower snake case, unlike the other equipment entries around it.
   */
  EQUIPMENT_GET_RENTING("get_renting_equipment"),
  EQUIPMENT_LINK_ACCOUNT("Equipment_LinkAccount"),
  EQUIPMENT_LIST_FILTER_CONTRACT_ID("EquipmentList_Filter_Contract_Id"),
  EQUIPMENT_LIST_FILTER_EQUIPMENT("EquipmentList_Filter_Equipment"),
  EQUIPMENT_LIST_FILTER_JOBSITE("EquipmentList_Filter_Jobsite"),
  EQUIPMENT_LIST_FILTER_ORDERED_BY("EquipmentList_Filter_Ordered_By"),
  EQUIPMENT_LIST_FILTER_PURCHASE_ORDER("EquipmentList_Filter_Purchase_Order"),
  EQUIPMENT_LIST_FILTER_SERVICE_REQUEST("EquipmentList_Filter_Service_Request"),
  EQUIPMENT_LIST_FILTER_STATUS("EquipmentList_Filter_Status"),
  EQUIPMENT_LIST_LOADED("EquipmentList_Loaded"),
  EQUIPMENT_LIST_QUICKACTIONS("EquipmentList_QuickActions"),

  //Error
  ERROR_EMPTY_COORDINATES("Error_Empty_Coordinates"),
  ERROR_SYSTEM("Error_System"),

  EXTEND_CONFIRMED("Extend_Confirmed"),
  EXTEND_STARTED("Extend_Started"),

  HELP_CALL("Help_Call"),
  HELP_FEEDBACK("Help_Feedback"),
  HELP_EMAIL("Help_Email"),
  INVOICE_DETAIL_LOADED("InvoiceDetail_Loaded"),
  /**
   * The constant says CLOSE while the string says Closed; INVOICE_LIST_CLOSE_SORT does the same,
   * so take the text from the string, not from the constant name.
   */
  INVOICE_LIST_CLOSE_FILTER("InvoiceList_Closed_Filter"),
  INVOICE_LIST_CLOSE_SORT("InvoiceList_Closed_Sort"),
  INVOICE_LIST_OPEN_FILTER("InvoiceList_Open_Filter"),
  INVOICE_LIST_OPEN_SORT("InvoiceList_Open_Sort"),
  /**
   * The string drops the Invoice prefix and reads Payment_Submitted, which is close to but
   * distinct from Payment_Success below and Payment_Add_Success above.
   */
  INVOICE_PAYMENT_SUBMITTED("Payment_Submitted"),
  INVOICE_PAY_STARTED("Invoice_Pay_Started"),
  INVOICE_SHARE("Share_Invoice"),

  //Link account events
  LINK_ACCOUNT_FAILED("LinkAccount_Failed"),
  LINK_ACCOUNT_STARTED("LinkAccount_Started"),
  LINK_ACCOUNT_SUBMITTED("LinkAccount_Submitted"),

  MY_EQUIPMENT_EQUIPMENT_DUE("MyEquipment_EquipmentDue"),
  MY_EQUIPMENT_ON_RENT("MyEquipment_OnRent"),
  MY_EQUIPMENT_PICKUP_REQUESTED("MyEquipment_PickupRequested"),
  MY_EQUIPMENT_RESERVED("MyEquipment_Reserved"),
  MY_EQUIPMENT_SERVICE_REQUESTED("MyEquipment_ServiceRequested"),
  NETWORK_ERROR("Network_Error"),
  /**
   * The ORS_ prefix appears only in the constant names; none of the four strings in this group
   * carries it.
   */
  ORS_ADD_TO_CART("Add_to_cart"),
  ORS_NEW_ACCOUNT_CREATED("New_Account_Created"),
  ORS_RESERVATION_CREATED("Reservation_created"),
  ORS_IS_APP_CUSTOMER("App_Customer"),

  PAYMENT_FAILED("Payment_Failed"),
  PAYMENT_SUCCESS("Payment_Success"),
  REFRESH_TOKEN_FAILED("Refresh_Token_Failed"),
  RENT_ANOTHER_CALL_ACTION("Rent_Another_Call"),
  RENT_ANOTHER_WEB_ACTION("Rent_Another_Web"),

  //Return equipment
  RETURN_CONFIRMED("Return_Confirmed"),
  RETURN_EQUIPMENT_SELECT("ReturnEquipment_Select"),
  /**
   * This sits under return equipment, yet its string is RateCalendar_Selected, which is spelled
   * differently from VIEW_RATE_CALENDAR's Rate_Calendar_View further down.
   */
  RETURN_RATE_SELECTED("RateCalendar_Selected"),
  RETURN_STARTED("Return_Started"),
  RETURN_SUBMITTED("Return_Submitted"),
  SEARCH_CATALOG("SearchCatalog"),

  //Service Requests
  SERVICE_REQUEST_CONFIRMED("ServiceRequest_Confirmed"),
  SERVICE_REQUEST_STARTED("ServiceRequest_Started"),
  SERVICE_REQUEST_SUBMITTED("ServiceRequest_Submitted"),
  SERVICE_REQUEST_VIEWED("ServiceRequest_Viewed"),

  //Sign in
  SIGN_IN_ACCOUNT_DISABLED_LOADED("SignIn_AccountDisabled_Loaded"),
  SIGN_IN_CANCEL_REGISTRATION("SignIn_CancelRegistration"),
  SIGN_IN_CODE_ENTERED("SignIn_Code_Entered"),
  SIGN_IN_CODE_GENERATED("SignIn_Code_Generated"),
  SIGN_IN_FAILED("SignIn_Failed"),
  SIGN_IN_FAILED_NO_CONNECTION("SignIn_Failed_No_Connection"),
  SIGN_IN_FAILED_SERVER_ERROR("SignIn_Failed_Server_Error"),
  SIGN_IN_FAILED_UNKNOWN("SignIn_Failed_Unknown"),
  SIGN_IN_FORGOT_PASSWORD("SignIn_Forgot_Password"),
  SIGN_IN_NO_LINKED_ACCOUNTS_CALL("SignIn_NoLinkedAccounts_Call"),
  SIGN_IN_NO_LINKED_ACCOUNTS_LOADED("SignIn_NoLinkedAccounts_Loaded"),
  SIGN_IN_REGISTRATION_CONFIRMED_PROFILE("SignIn_Registration_ConfirmedProfile"),
  SIGN_IN_REGISTRATION_CREATE_PROFILE("SignIn_Registration_CreateProfile"),
  SIGN_IN_SELECT_ACCOUNT_LOADED("SignIn_SelectAccount_Loaded"),
  SIGN_IN_SELECT_ACCOUNT_SUCCESS("SignIn_SelectAccount_Success"),
  SIGN_IN_START("SignIn_Start"),
  SIGN_IN_SUCCESS("SignIn_Success"),
  SIGN_IN_SUCCESS_UR_EMPLOYEE("SignIn_Success_UREmployee"),
  SIGN_IN_TIMEOUT("SignIn_Timeout"),
  SIGN_IN_UNITED_ACADEMY_NOTICE("SignIn_UnitedAcademyNotice"),

  //Sign out
  SIGN_OUT("SignOut"),

  /**
   * The string carries a numeric suffix that the constant name lacks.
   */
  AUTOMATIC_SIGN_OUT("Automatic_SignOut_403"),

  //Tab bar
  TAB_BAR_DASHBOARD("TabBar_Dashboard"),
  TAB_BAR_EQUIPMENT("TabBar_Equipment"),
  TAB_BAR_INVOICES("TabBar_Invoices"),
  TAB_BAR_RENT("TabBar_Rent"),
  TAB_BAR_SETTINGS("TabBar_Settings"),

  //Telematic
  TELEMATIC_VIEW("Telematic_View"),
  TELEMATIC_VIEW_ALL("Telematic_View_All"),
  /**
   * The detailed and plain refresh-failure events are separate strings that the enum does not
   * link, and REFRESH_TOKEN_FAILED above is a third distinct string.
   */
  TOKEN_ACCESS_REFRESH_FAILURE_DETAILED("Token_Access_Refresh_Failure_Detailed"),
  TOKEN_ACCESS_REFRESH_FAILURE("Token_Access_Refresh_Failure"),
  TOKEN_ACCESS_REFRESH_SUCCESS("Token_Access_Refresh_Success"),
  TOKEN_FETCH_CACHE_PROFILE_FAILURE("Token_Fetch_Cache_Profile_Failure"),

  //App events
  UNIVERSAL_LINK_CLICK("Universal_Link_Click"),

  // Dashboard
  VIEW_ALERT("View_Alert"),

  // Rent Tab,
  VIEW_CONTRACT("ViewContract"),
  VIEW_SIGNED_CONTRACT("ViewSignedContract"),
  // Sign in
  SIGN_IN_BIOMETRIC_ENABLED("SignIn_Biometric_Enabled"),

  VIEW_CONDITION_REPORT("ViewConditionReport"),

  //Light Tower
  REMOTE_LIGHT_TOWER_OPEN("Remote_Light_Tower_Open"),
  LT_POWER_ON_START("LT_Power_On_Start"),
  LT_POWER_ON_SUCCESS("LT_Power_On_Success"),
  LT_POWER_ON_FAILED("LT_Power_On_Failed"),
  LT_POWER_OFF_START("LT_Power_Off_Start"),
  LT_POWER_OFF_SUCCESS("LT_Power_Off_Success"),
  LT_POWER_OFF_FAILED("LT_Power_Off_Failed"),

  VERIFY_ORDER_SUBMITTED("Verify_Submitted"),
  VERIFY_ORDER_CONFIRMED("Verify_Confirmed"),
  VERIFY_ORDER_FAILED("Verify_Failed"),

  OCR_OPEN("OCR_Open"),
  OCR_SCAN_SUCCESS("OCR_Scan_Success"),
  OCR_SCAN_FAIL("OCR_Scan_Fail"),
  OCR_CAMERA_ROLL("OCR_CameraRoll"),
  OCR_CAMERA_ROLL_SUCCESS("OCR_CameraRoll_Success"),
  OCR_HISTORY("OCR_History"),
  OCR_HISTORY_SUCCESS("OCR_History_Success"),
  OCR_MANUAL_ID_SUBMIT("OCR_Manual_ID_Submit"),

  CONTACT_CREATED("Contact_Created"),

  //Copy share events
  COPY_SHARE_ELEMENT_LONG_PRESS("Element_Long_Press"),
  COPY_SHARE_TEXT_COPIED("Text_Copied"),
  COPY_SHARE_TEXT_SHARED("Text_Shared"),

  //Wrapped
  UR_WRAPPED_LAUNCH("URWrapped_Launch"),

  // Rate Calendar
  VIEW_RATE_CALENDAR("Rate_Calendar_View"),

  // Settings
  EDIT_PROFILE("Edit_Profile"),

  //CAB Accounts
  ACCOUNT_SEARCH_START("Account_Search_Start"),
  ACCOUNT_SEARCHED_RESULT("Account_Searched_Result"),
  ACCOUNT_SEARCH_FILTER_APPLIED("Account_Search_Filter_Applied"),
  ACCOUNT_FAVORITED("Account_Favorited"),
  ACCOUNT_UNFAVORITED("Account_Unfavorited"),
  /**
   * These add-user and share-account strings are lower snake case, unlike the Account_ strings
   * just above.
   */
  ADD_NEW_USER_START("add_new_user_start"),
  USER_INFO_ADDED("user_info_added"),
  ADD_NEW_USER_SUCCESS("add_new_user_success"),
  SHARE_ACCOUNT("share_account"),

  //Dashboard
  DASHBOARD_EDIT_OPENED("Dashboard_Edit_Opened"),
  DASHBOARD_SAVED("Dashboard_Saved"),
  DASHBOARD_RESET("Dashboard_Reset"),
  DASHBOARD_FILTER_APPLIED("Dashboard_Filter_Applied"),
  MY_INVOICES("My_Invoices"),
  UPCOMING_EQUIPMENTS_OPENED("Upcoming_Equipments_Opened"),
  ALERTS_OPENED("Alerts_Opened"),

  VIEW_INSURANCE("View_Insurance"),
  VIEW_CAB_CARD("View_CAB_Card"),
  /**
   * The last constant has no trailing comma, so a new entry after it needs one, and adding members
   * to the enum body would also need a semicolon after the final entry.
   */
  VIEW_REGISTRATION("View_Registration")
}
