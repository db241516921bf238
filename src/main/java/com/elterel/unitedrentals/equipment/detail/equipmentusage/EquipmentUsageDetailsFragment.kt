/*
 * Shows equipment usage details as a Compose screen inside MainActivity, built from data the
 * TelematicsViewModel creates when the view is made. Back and bottom tab taps are passed to the
 * activity, and the current tab is read from the main presenter. While the screen is resumed the
 * activity toolbar is hidden, and destroying the view tells the activity the fragment was popped.
 * A restored instance does not rebuild: it asks the activity to go back and returns an empty
 * ComposeView.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.AnimatedFragment
import com.elterel.unitedrentals.core.presenters.main.EquipmentUsageTabView
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.equipment.detail.equipmentusage.view.EquipmentUsageDetailsView
import com.elterel.unitedrentals.equipment.detail.telematics.TelematicsViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject

class EquipmentUsageDetailsFragment : AnimatedFragment(),
    EquipmentUsageTabView {

    private val viewModel by inject<TelematicsViewModel>()
    private val mainPresenter by inject<MainContract.Presenter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        if (savedInstanceState != null) {
            // On restore the screen is closed instead of rebuilt
            (activity as MainActivity).forceBackPressed()
            // An empty ComposeView is still returned because onCreateView must give back a
            // non-null View.
            return ComposeView(requireContext())
        }
        // The data is created once per view creation, outside setContent, so recomposition reuses
        // the same object instead of asking the view model again.
        val data = viewModel.createEquipmentUsageDetailsViewData()
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    // Both lambdas are remembered with the fragment as the key, so recomposition
                    // passes the same instances to EquipmentUsageDetailsView.
                    val onBack = remember(this@EquipmentUsageDetailsFragment) { { requireActivity().onBackPressed() } }
                    val onTabClick = remember(this@EquipmentUsageDetailsFragment) { { tab: String -> handleTabNavigation(tab) } }
                    EquipmentUsageDetailsView(
                        data = data,
                        backButtonClick = onBack,
                        tabButtonClick = onTabClick,
                        currentTab = (mainPresenter as MainPresenter).currentTab
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).onFragmentPopped()
    }

    override fun getParentTab(): Tab? {
        return MainTab.EQUIPMENT_DETAIL
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(visible = false)
    }

    private fun handleTabNavigation(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    companion object {

        fun newInstance(): EquipmentUsageDetailsFragment = EquipmentUsageDetailsFragment()

        const val INFO = "info"
    }
}
