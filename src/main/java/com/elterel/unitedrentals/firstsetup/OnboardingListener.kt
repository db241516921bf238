package com.elterel.unitedrentals.firstsetup

/**
 * Interface for communicating from the FirstSetup views
 */
interface OnboardingListener {
    /**
     * Triggered from AllSetLayout.viewDashboard after the presenter handles the button.
     */
    fun onViewDashboardClicked()
    fun onPageSelected(pagePosition: Int)
}
