/*
 * One-off outcomes of the terms screen: open a link, show an error, or report acceptance along
 * with the screen the authenticated user goes to next.
 */
package com.elterel.unitedrentals.urshared.ui.terms

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen

sealed interface TermsEvent {
    data class OpenUrl(val url: String): TermsEvent
    data class ShowError(val exception: UrException): TermsEvent
    data class Accepted(val initialScreen: AuthenticatedUserInitialScreen): TermsEvent
}
