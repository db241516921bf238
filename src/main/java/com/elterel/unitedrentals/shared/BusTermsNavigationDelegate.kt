package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate

/**
 * Implementation of [TermsNavigationDelegate] that publishes an event
 * to [TermsRequiredBus] when terms-not-accepted errors are detected.
 */
class BusTermsNavigationDelegate(
    private val bus: TermsRequiredBus
) : TermsNavigationDelegate {

    /**
     * The event stays replayed to later collectors until a logout clears the bus.
     */
    override fun onTermsNotAccepted() {
        bus.publish()
    }
}
