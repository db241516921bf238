/*
 * Reuses the rental detail screen inside the dashboard by reporting DASHBOARD as its parent tab.
 * newInstance takes no arguments and only constructs the fragment.
 */
package com.elterel.unitedrentals.dashboard.equipment

import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.equipment.detail.RentalDetailFragment
import com.elterel.unitedrentals.main.MainTab

class DashboardRentalDetailFragment : RentalDetailFragment() {

    override fun getParentTab(): Tab {
        return MainTab.DASHBOARD
    }

    companion object {
        fun newInstance(): DashboardRentalDetailFragment {
            return DashboardRentalDetailFragment()
        }
    }
}
