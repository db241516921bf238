/*
 * Maps a SharedTextProvider to the terms screen's view state by looking up each label by its text
 * key.
 */
package com.elterel.unitedrentals.urshared.ui.terms

import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider

internal fun SharedTextProvider.content(variant: TermsVariant): TermsViewState =
    TermsViewState(
        title = getText("terms_of_use_title"),
        mainHeader =
            when (variant) {
                TermsVariant.NEW_USER -> getText("terms_of_use_main_header_new_user")
                TermsVariant.TERMS_UPDATED -> getText("terms_of_use_main_header")
            },
        textContent = getText("terms_of_use_body"),
        viewTermsButtonText = getText("terms_of_use_view_button"),
        acceptButtonText = getText("terms_of_use_accept_button"),
        declineButtonText = getText("terms_of_use_decline_button"),
    )
