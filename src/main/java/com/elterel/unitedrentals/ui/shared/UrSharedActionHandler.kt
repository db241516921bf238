package com.elterel.unitedrentals.ui.shared

/**
 * Implementations get the raw action URL string and report whether they consumed it.
 */
interface UrSharedActionHandler {
    /**
     * Handles a custom action URL.
     * @param url The action URL that was triggered
     * @return true if the action was handled, false otherwise
     */
    fun handleAction(url: String): Boolean
}
