/*
 * Supplies the label texts for the next, back, done and submit navigation buttons.
 */
package com.elterel.unitedrentals.customviews

interface NavigationButtonsTextProvider {
    val nextButtonText: String
    val backButtonText: String
    val doneButtonText: String
    val submitButtonText: String
}
