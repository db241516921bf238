package com.elterel.unitedrentals.ui.shared

/**
 * Same log tag string the router passes to FS.log_d.
 */
private const val TAG = "SharedDeepLinkRouter"

/**
 * Same scheme that route() checks first.
 */
private const val URSHARED_PREFIX = "urshared://"
