/*
 * Log tag; private, so only code in this file can use it.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

private const val TAG = "EmployeeAccountSelectorVM"
