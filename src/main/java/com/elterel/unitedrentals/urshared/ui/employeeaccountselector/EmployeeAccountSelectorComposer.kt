package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

/**
 * Private to this file, so other files cannot use this tag.
 */
private const val TAG = "EmployeeAccountComposer"

// Time-to-live of pulled favourites, in milliseconds.
private const val FAVOURITES_PULL_TTL_MS = 30_000L
