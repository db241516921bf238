/*
 * Support phone numbers stored as ready-to-display strings, each in its own format.
 */
package com.elterel.unitedrentals.util

const val HELP_CENTER_PHONE_NUMBER = "(555) 010 0100"
const val CUSTOMER_CARE_CENTER_PHONE = "+1 555-010-0199"
const val TOTAL_CONTROL_SUPPORT_PHONE = "+1 555-010-0100"
const val INVOICES_SPECIALIST_CONTACT_NUMBER = "1-555-010-0142"
