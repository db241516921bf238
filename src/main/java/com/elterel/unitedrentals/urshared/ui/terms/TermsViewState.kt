/*
 * Holds the text shown on a terms-and-conditions screen, as one serializable value, plus a
 * filled-in sample instance.
 */
package com.elterel.unitedrentals.urshared.ui.terms

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer; since no property has a default,
 * decoding fails unless all six strings are present.
 */
@Serializable
data class TermsViewState(
    val title: String,
    val mainHeader: String,
    val textContent: String,
    val viewTermsButtonText: String,
    val acceptButtonText: String,
    val declineButtonText: String
) {
    companion object {
        /**
         * Each call builds a new instance with fixed English copy rather than returning a shared
         * one.
         */
        fun sample(): TermsViewState {
            return TermsViewState(
                title = "Terms & Conditions",
                mainHeader = "Terms & Conditions Have Been Updated",
                textContent = "By accessing and/or using the site, you accept and agree to these terms of use " +
                        "on your behalf and, if you are accessing or using the site on behalf of another person or organization, " +
                        "on behalf of such person or organization (collectively, \"you\"). If you do not agree, do not access or use the " +
                        "site and you must immediately cease all use of the site.",
                viewTermsButtonText = "View Terms & Conditions",
                acceptButtonText = "Accept Terms & Conditions",
                declineButtonText = "Decline"
            )
        }
    }
}
