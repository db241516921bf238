/*
 * Two terms-screen variants, NEW_USER and TERMS_UPDATED, carrying no data.
 */
package com.elterel.unitedrentals.urshared.ui.terms

enum class TermsVariant {
    NEW_USER,
    TERMS_UPDATED,
}
