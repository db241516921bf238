/*
 * Lists the parameter keys that can accompany analytics events, with each constant holding its
 * exact key text in parameter. As with the event list, a constant's name and its key often differ
 * in case and wording, so code that needs the key must read parameter, not name.
 */
package com.elterel.unitedrentals.urshared.analytics

enum class AnalyticsEventParameter(val parameter: String) {
  AGE("age"),
  ADDRESS("address"),
  ALERT_TYPE("alert_type"),
  BALANCE("balance_value"),
  BRANCH_ID("branchId"),
  BRANCH_NAME("branchName"),
  BRANCH_NUMBER("branchNumber"),
  CONTEXT("context"),
  CONTRACT("Contract"),
  CREDIT_MEMO("credit_memo"),
  DAYS_TO_RETURN("days_to_return"),
  DISPLAYED_TITLE("displayed_title"),
  EQUIPMENT("equipment"),
  ERROR("error"),
  FAILED_ACCOUNT_ID("failedAccountID"),
  /**
   * This key contains a space, as does MILES_DRIVEN's, unlike the underscore style used by most
   * keys.
   */
  HOURS_USED("Hours Used"),
  HOST("host"),
  EQUIPMENT_ISSUE("Equipment_Issue"),
  EQUIPMENT_ID("equipmentID"),
  ID("id"),
  METHOD("method"),
  MILES_DRIVEN("Miles Driven"),
  MULTIPLE_ITEMS("multiple_items"),
  NAME("name"),
  NUMBER_OF_INVOICES("number_of_invoices"),
  OPERATOR_NAME("operator_name"),
  PATH("path"),
  PAYMENT_METHOD("payment_method"),
  PHOTOS_ATTACHED("Photos_Attached"),
  QUANTITY_TO_PICKUP("quantity_to_pickup"),
  REASON("reason"),
  RESPONSE("response"),
  SEARCH_INPUT("search_input"),
  SELECTED("selected"),

  /**
   * The four sign-in keys are PascalCase with no underscores, and the _PARAMETER_NAME suffix
   * exists only in the constant names.
   */
  SIGN_IN_PARAMETER_NAME("SignInPath"),
  SIGN_IN_SELECT_ACCOUNT_PARAMETER_NAME("AccountsListed"),
  SIGN_IN_START_ACTIVE_PASSWORD_PARAMETER_NAME("ActivePassword"),
  SIGN_IN_SUCCESS_BIOMETRIC_PARAMETER_NAME("Biometric"),
  STATUS("status"),
  TIMESTAMP("timestamp"),
  TYPE("type"),
  USERID("userId"),

  VIEW("view"),
  SCREEN ("screen"),
  CONTROLLER_MODE("Controller_Mode"),

  //Contacts
  ONSITE_CONTACT_SEND_NOTIFICATION("Onsite_Contact_Send_Notification"),
  SERVICEREQUEST_CONTACT_SEND_NOTIFICATION("ServiceRequest_Contact_Send_Notification"),
  SERVICEREQUEST_CONTACT_CREATED("ServiceRequest_Contact_Created"),
  ONSITE_CONTACT_CREATED("Onsite_Contact_Created"),
  ONSITE("Onsite"),
  SERVICE_REQUEST("Service_Request"),
  PICKUP_REQUEST("Pickup_Request"),
  /**
   * The rate-calendar prefix is only in the constant names; the keys are the bare words Rental,
   * Reservation and their _Details forms.
   */
  VIEW_RATE_CALENDAR_RENTAL("Rental"),
  VIEW_RATE_CALENDAR_RESERVATION("Reservation"),
  VIEW_RATE_CALENDAR_RENTAL_DETAILS("Rental_Details"),
  VIEW_RATE_CALENDAR_RESERVATION_DETAILS("Reservation_Details"),

  RESULT_DISPLAYED("result_displayed"), //EQ list
  FILTER_TYPE("filter_type"), //EQ list
  COPIED_TEXT("copied_text"), //copy share
  SHARED_TEXT("shared_text"), //copy share

  //Add new user
  USER_ALREADY_LINKED("user_already_linked"),

  //Dashboard
  WIDGETS_ACTIVE("widgets_active"),
  /**
   * The constant is WIDGETS_ORDER, but the key is just order.
   */
  WIDGETS_ORDER("order"),
  TIME_FRAME("time_frame")
}
